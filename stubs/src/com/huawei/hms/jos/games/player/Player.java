// Stand-in for Huawei HMS games (not served by any registry): the signed-in account's player.
package com.huawei.hms.jos.games.player;

public class Player {

    private final String displayName;
    private final String playerId;
    private final String signTs;

    public Player(String displayName, String playerId) {
        this.displayName = displayName;
        this.playerId = playerId;
        this.signTs = String.valueOf(System.currentTimeMillis());
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getPlayerId() {
        return playerId;
    }

    public int getLevel() {
        return 0;
    }

    public String getSignTs() {
        return signTs;
    }

    /** No signing server here: the sign is empty. */
    public String getPlayerSign() {
        return "";
    }
}
