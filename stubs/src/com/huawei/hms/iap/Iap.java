// Stand-in for Huawei HMS in-app purchases (not served by any registry).
package com.huawei.hms.iap;

import android.app.Activity;

public class Iap {

    public static IapClient getIapClient(Activity activity) {
        return new IapClient();
    }
}
