// Stand-in for Huawei HMS games (not served by any registry): the floating buoy, as state only.
package com.huawei.hms.jos.games;

public class BuoyClient {

    public static boolean floatWindowShown;

    public void showFloatWindow() {
        floatWindowShown = true;
    }

    public void hideFloatWindow() {
        floatWindowShown = false;
    }
}
