// Stand-in for Huawei HMS (not served by any registry): a client of HMS Core, which connects for an activity.
package com.huawei.hms.api;

import android.app.Activity;

public class HuaweiApiClient {

    /** Connects for the given activity; there is nothing to connect for without one. */
    public boolean connect(Activity activity) {
        return activity != null;
    }
}
