// Stand-in for Huawei HMS games (not served by any registry): real-name information of the signed-in
// account (status 7001 while nobody is signed in) and the certification screen.
package com.huawei.hms.support.api.game;

import android.content.Intent;

import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.support.api.client.PendingResult;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.hwid.HuaweiIdAuthManager;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;

public class HuaweiGame {

    public static final int NOT_SIGNED_IN = 7001;
    public static final String ACTION_CERTIFICATION = "com.huawei.hms.games.CERTIFICATION";

    public static class HuaweiGameApi {

        public static PendingResult<PlayerCertificationInfo> getPlayerCertificationInfo(HuaweiApiClient client) {
            AuthHuaweiId account = HuaweiIdAuthManager.signedIn;
            if (account == null) {
                return new PendingResult<>(new PlayerCertificationInfo(new Status(NOT_SIGNED_IN), -1));
            }
            return new PendingResult<>(new PlayerCertificationInfo(new Status(0), account.getRealName()));
        }

        public static PendingResult<CertificateIntentResult> getPlayerCertificationIntent(HuaweiApiClient client) {
            return new PendingResult<>(new CertificateIntentResult(new Status(0), new Intent(ACTION_CERTIFICATION)));
        }
    }
}
