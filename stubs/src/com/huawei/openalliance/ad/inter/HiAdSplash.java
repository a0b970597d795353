// Stand-in for Huawei Ads (PPS) (not served by any registry): splash ad settings.
package com.huawei.openalliance.ad.inter;

import android.content.Context;

import com.huawei.openalliance.ad.beans.parameter.AdSlotParam;

public class HiAdSplash {

    private static final HiAdSplash INSTANCE = new HiAdSplash();
    private int sloganDefTime;

    public static HiAdSplash getInstance(Context context) {
        return INSTANCE;
    }

    public void setSloganDefTime(int time) {
        sloganDefTime = time;
    }

    /** How long, in ms, the slogan shows before the splash is dismissed. */
    public int getSloganDefTime() {
        return sloganDefTime;
    }

    /** A splash ad is available when the slot names an ad id. */
    public boolean isAvailable(AdSlotParam param) {
        return param.getAdIds() != null && !param.getAdIds().isEmpty() && !param.getAdIds().get(0).isEmpty();
    }
}
