// Stand-in for Huawei HMS games (not served by any registry): the signed-in player's real-name state.
package com.huawei.hms.support.api.game;

import com.huawei.hms.support.api.client.Status;

public class PlayerCertificationInfo {

    private final Status status;
    private final int adault;

    public PlayerCertificationInfo(Status status, int adault) {
        this.status = status;
        this.adault = adault;
    }

    public Status getStatus() {
        return status;
    }

    /** -1 when the player is not certified. */
    public int hasAdault() {
        return adault;
    }
}
