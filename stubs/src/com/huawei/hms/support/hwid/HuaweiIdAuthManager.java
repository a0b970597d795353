// Stand-in for Huawei HMS account kit (not served by any registry): sign-in, and the signed-in account
// that the games, real-name and billing stand-ins share.
package com.huawei.hms.support.hwid;

import android.app.Activity;
import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.hwid.request.HuaweiIdAuthParams;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;
import com.huawei.hms.support.hwid.service.HuaweiIdAuthService;

public class HuaweiIdAuthManager {

    public static final String ACTION_SIGN_IN = "com.huawei.hms.account.SIGN_IN";
    public static final int SIGN_IN_CANCELLED = 2012;

    /** The signed-in account, null while nobody is signed in. */
    public static AuthHuaweiId signedIn;

    public static HuaweiIdAuthService getService(Activity activity, HuaweiIdAuthParams params) {
        return new HuaweiIdAuthService();
    }

    /**
     * A result that carries an account (an openId extra) signs it in; any other fails with the
     * result's status extra, or cancelled where it gives none.
     */
    public static Task<AuthHuaweiId> parseAuthResultFromIntent(Intent data) {
        if (data.hasExtra("openId")) {
            signedIn = new AuthHuaweiId(data);
            return Task.success(signedIn);
        }
        int status = data.hasExtra("status") ? Integer.parseInt(data.getStringExtra("status")) : SIGN_IN_CANCELLED;
        return Task.failure(new ApiException(new Status(status)));
    }
}
