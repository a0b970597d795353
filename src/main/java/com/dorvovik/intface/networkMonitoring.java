/*
 * Turns connectivity broadcasts into a network-type report for the game and, when wifi is seen
 * while no RSSI receiver is held, builds and registers a second receiver that reports wifi signal
 * strength. That receiver is kept in the static field WifiStreng, which JNIintface also uses. A
 * non-null field is what stops later wifi broadcasts from registering another one.
 */
package com.dorvovik.intface;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

/**
 * Reports CONNECTIVITY_ACTION to the game: putMobilePhoneStarts("network", "wifi" | "mobile" |
 * "none", ""). On wifi, WifiStreng is registered for RSSI changes and reports
 * putMobilePhoneStarts("wifi", signal level 0-4, rssi in dBm); JNIintface.registerMonitor("1")
 * unregisters it.
 */
public class networkMonitoring extends BroadcastReceiver {

    /**
     * Set here and left non-null, so later wifi broadcasts skip registration; it must go back to
     * null before a new receiver can be made.
     */
    public static BroadcastReceiver WifiStreng;

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // No active network and a network that is not yet connected both count as "none".
        if (info == null || !info.isConnected()) {
            JNIintface.putMobilePhoneStarts("network", "none", "");
        } else if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            JNIintface.putMobilePhoneStarts("network", "wifi", "");
            if (WifiStreng == null) {
                WifiStreng = new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        // -127 is the default when the extra is absent; calculateSignalLevel with
                        // 5 levels maps RSSI to 0-4, so -50 dBm gives 4.
                        int rssi = intent.getIntExtra(WifiManager.EXTRA_NEW_RSSI, -127);
                        JNIintface.putMobilePhoneStarts("wifi",
                                String.valueOf(WifiManager.calculateSignalLevel(rssi, 5)), String.valueOf(rssi));
                    }
                };
                // JNIintface unregisters it from the same game context.
                Config.getMainContext().registerReceiver(WifiStreng, new IntentFilter(WifiManager.RSSI_CHANGED_ACTION));
            }
        } else {
            // Every connected type other than wifi, not only cellular, is reported as "mobile".
            JNIintface.putMobilePhoneStarts("network", "mobile", "");
        }
    }
}
