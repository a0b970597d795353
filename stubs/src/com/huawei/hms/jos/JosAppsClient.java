// Stand-in for Huawei HMS JOS (not served by any registry): the game service's start, as state only.
package com.huawei.hms.jos;

public class JosAppsClient {

    public static boolean initialized;

    public void init() {
        initialized = true;
    }
}
