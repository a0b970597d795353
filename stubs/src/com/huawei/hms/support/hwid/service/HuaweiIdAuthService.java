// Stand-in for Huawei HMS account kit (not served by any registry).
package com.huawei.hms.support.hwid.service;

import android.content.Intent;

import com.huawei.hms.support.hwid.HuaweiIdAuthManager;

public class HuaweiIdAuthService {

    /** The sign-in screen, which the device answers with the account or a status code. */
    public Intent getSignInIntent() {
        return new Intent(HuaweiIdAuthManager.ACTION_SIGN_IN);
    }

    public void signOut() {
        HuaweiIdAuthManager.signedIn = null;
    }
}
