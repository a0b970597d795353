// Stand-in for Huawei HMS account kit (not served by any registry): a signed-in account, read from the
// extras of the sign-in screen's result (README).
package com.huawei.hms.support.hwid.result;

import android.content.Intent;

public class AuthHuaweiId {

    private final String displayName;
    private final String avatarUri;
    private final String idToken;
    private final String openId;
    private final int realName;

    public AuthHuaweiId(Intent data) {
        displayName = data.getStringExtra("displayName");
        avatarUri = data.getStringExtra("avatarUri");
        idToken = data.getStringExtra("idToken");
        openId = data.getStringExtra("openId");
        realName = data.hasExtra("realName") ? Integer.parseInt(data.getStringExtra("realName")) : 1;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getAvatarUriString() {
        return avatarUri;
    }

    public String getIdToken() {
        return idToken;
    }

    public String getOpenId() {
        return openId;
    }

    /** The real-name state: -1 when not certified. */
    public int getRealName() {
        return realName;
    }
}
