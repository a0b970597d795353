// Stand-in for Huawei HMS in-app purchases (not served by any registry).
package com.huawei.hms.iap.util;

import android.content.Intent;

public class IapClientHelper {

    public static final int ORDER_STATE_CANCEL = 60000;

    /** The result code that the checkout screen's result carries, cancelled where it gives none. */
    public static int parseRespCodeFromIntent(Intent data) {
        return data.hasExtra("returnCode") ? Integer.parseInt(data.getStringExtra("returnCode")) : ORDER_STATE_CANCEL;
    }
}
