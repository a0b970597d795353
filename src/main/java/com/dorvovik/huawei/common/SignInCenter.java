/*
 * Holds the signed-in Huawei account for the whole process through an eagerly created singleton.
 * The account field is static, so every caller shares it, and passing null to the update method
 * clears it.
 */
package com.dorvovik.huawei.common;

import com.huawei.hms.support.hwid.result.AuthHuaweiId;

/**
 * Sign in information manage
 *
 */
public class SignInCenter {

    private static SignInCenter INS = new SignInCenter();

    private static AuthHuaweiId currentAuthHuaweiId = null;

    public static SignInCenter get() {
        return INS;
    }

    public void updateAuthHuaweiId(AuthHuaweiId authHuaweiId) {
        SignInCenter.currentAuthHuaweiId = authHuaweiId;
    }

    public AuthHuaweiId getAuthHuaweiId() {
        return currentAuthHuaweiId;
    }

}
