/*
 * Turns each battery-changed broadcast into one report to the game through
 * JNIintface.putMobilePhoneStarts, taking the charge percent from level and scale and a charging
 * flag from the status.
 */
package com.dorvovik.intface;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

/**
 * Reports ACTION_BATTERY_CHANGED to the game: putMobilePhoneStarts("battery", charge percent,
 * "1" while charging or full, else "0").
 */
public class Battery extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN);
        boolean charging = status == BatteryManager.BATTERY_STATUS_CHARGING
                || status == BatteryManager.BATTERY_STATUS_FULL;
        // Multiplies before dividing so the fraction survives the integer maths: level 3 on scale
        // 4 gives 300 / 4 = 75.
        JNIintface.putMobilePhoneStarts("battery", String.valueOf(level * 100 / scale), charging ? "1" : "0");
    }
}
