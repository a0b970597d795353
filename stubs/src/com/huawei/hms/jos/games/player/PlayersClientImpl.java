// Stand-in for Huawei HMS games (not served by any registry).
package com.huawei.hms.jos.games.player;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.api.game.HuaweiGame;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;

public class PlayersClientImpl {

    private final AuthHuaweiId account;

    public PlayersClientImpl(AuthHuaweiId account) {
        this.account = account;
    }

    /** The account's player, named and identified by the account; fails without one. */
    public Task<Player> getCurrentPlayer() {
        if (account == null) {
            return Task.failure(new ApiException(new Status(HuaweiGame.NOT_SIGNED_IN)));
        }
        return Task.success(new Player(account.getDisplayName(), account.getOpenId()));
    }
}
