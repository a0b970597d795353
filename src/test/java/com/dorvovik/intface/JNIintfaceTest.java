/*
 * Robolectric tests for the static device calls the game makes through JNIintface. They cover
 * device identity, URL and location-settings intents, network and battery monitoring, copying and
 * deleting files, the clipboard, toasts, vibration and installed-app lookup. Calls back into the
 * game are captured in ShadowJNIintface.calls as space-joined strings, so putMobilePhoneStarts(a,
 * b, c) reads "putMobilePhoneStarts a b c". An empty third argument leaves a trailing space.
 */
package com.dorvovik.intface;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Vibrator;

import device.Device;
import device.Game;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.cocos2dx.lib.ShadowJNIintface;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The device calls that the game makes through JNIintface. */
@RunWith(RobolectricTestRunner.class)
public class JNIintfaceTest {

    /**
     * Gives each test its own directory for the file tests, removed afterwards.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private Device device;
    private Context game;

    @Before
    public void start() throws Exception {
        device = Game.start();
        game = device.top();
    }

    @Test
    public void deviceInformation() throws Exception {
        assertEquals("13800000000", JNIintface.GetPhoneNumber());
        assertEquals("860000000000001", JNIintface.getMachineID());
        assertEquals(Build.MODEL, JNIintface.getAndroidModel());
        assertEquals(Build.MODEL, JNIintface.GetDeviceName());
        assertEquals("1.6", JNIintface.getVersionName());
        assertTrue(JNIintface.getDownloadPath().endsWith("/Download"));
        assertEquals("3", JNIintface.GetAndroidTerraceType());

        LocationManager location = (LocationManager) game.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(location).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        // GetSystemIsOpen returns "1" when either GPS or network location is on: both off gives
        // "0", and network alone gives "1".
        assertEquals("0", JNIintface.GetSystemIsOpen(""));
        shadowOf(location).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        assertEquals("1", JNIintface.GetSystemIsOpen(""));
    }

    @Test
    public void urlAndLocationSettingsAreOpened() throws Exception {
        device.line("openURL http://example.com/a");
        device.line("OpenSystemScene gps");

        assertEquals(Intent.ACTION_VIEW, device.started.get(0).getAction());
        assertEquals("http://example.com/a", device.started.get(0).getDataString());
        assertEquals("android.settings.LOCATION_SOURCE_SETTINGS", device.started.get(1).getAction());
    }

    @Test
    public void networkAndBatteryAreReportedWhileRegistered() throws Exception {
        // Registering produces an immediate network report and an immediate battery report:
        // mobile, and 80 percent while charging.
        assertTrue(JNIintface.registerMonitor("0"));
        assertEquals(Arrays.asList("putMobilePhoneStarts network mobile ", "putMobilePhoneStarts battery 80 1"), ShadowJNIintface.calls);

        ConnectivityManager connectivity = (ConnectivityManager) game.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Switching the active network to connected wifi makes the next connectivity broadcast
        // register the RSSI receiver.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        game.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        device.react();
        // -50 dBm maps to level 4; the battery intent carries no status extra, so the status
        // defaults to unknown and the charging flag is "0".
        game.sendBroadcast(new Intent(WifiManager.RSSI_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NEW_RSSI, -50));
        game.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 30)
                .putExtra(BatteryManager.EXTRA_SCALE, 100));
        device.react();
        // Entries 2 to 4 are the three reports that follow the two from registration.
        assertEquals(Arrays.asList("putMobilePhoneStarts network wifi ", "putMobilePhoneStarts wifi 4 -50",
                "putMobilePhoneStarts battery 30 0"), ShadowJNIintface.calls.subList(2, 5));

        // registerMonitor("1") unregisters the receivers and clears WifiStreng, so the broadcasts
        // below add nothing and the count stays at 5.
        assertTrue(JNIintface.registerMonitor("1"));
        assertNull(networkMonitoring.WifiStreng);
        game.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        game.sendBroadcast(new Intent(WifiManager.RSSI_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NEW_RSSI, -50));
        device.react();
        assertEquals(5, ShadowJNIintface.calls.size());
    }

    @Test
    public void filesAreDeletedAndCopied() throws Exception {
        // A directory that does not exist makes deleteDirectory return false.
        assertFalse(JNIintface.deleteDirectory(folder.getRoot() + "/missing", "x"));

        File dir = folder.newFolder("res");
        Files.write(new File(dir, "a_x.lua").toPath(), "a".getBytes());
        Files.write(new File(dir, "b.lua").toPath(), "b".getBytes());
        JNIintface.copyFile(dir + "/b.lua", folder.getRoot() + "/copy.lua");
        assertEquals("b", new String(Files.readAllBytes(new File(folder.getRoot(), "copy.lua").toPath())));
        // deleteDirectory removes a_x.lua, which matches "x", yet returns false while b.lua keeps
        // the directory non-empty.
        assertFalse(JNIintface.deleteDirectory(dir.getPath(), "x"));
        assertFalse(new File(dir, "a_x.lua").exists());
        assertTrue(JNIintface.deleteFile(dir + "/b.lua"));
        // Deleting the same file a second time returns false.
        assertFalse(JNIintface.deleteFile(dir + "/b.lua"));
        // Once the directory is empty, it is removed itself and true is returned.
        assertTrue(JNIintface.deleteDirectory(dir.getPath(), "x"));
        assertFalse(dir.exists());
    }

    @Test
    public void clipboardTextGoesToTheGameBelow256Characters() throws Exception {
        device.line("setStringToClipboard abc");
        assertEquals("abc", ((ClipboardManager) game.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText());
        device.line("getStringToClipboard");
        // Reading the clipboard sends its text to the game as CopyString.
        assertEquals(Arrays.asList("CopyString abc"), ShadowJNIintface.calls);

        // A 256-character text brings no new CopyString call, so only text shorter than that
        // reaches the game.
        char[] text = new char[256];
        Arrays.fill(text, 'a');
        JNIintface.setStringToClipboard(new String(text));
        JNIintface.getStringToClipboard();
        device.react();
        assertEquals(1, ShadowJNIintface.calls.size());
    }

    @Test
    public void toastVibrationAndInstalledApps() throws Exception {
        device.line("sendMainThreadShowData 你好");
        assertEquals("你好", ShadowToast.getTextOfLatestToast());

        Vibrator vibrator = (Vibrator) game.getSystemService(Context.VIBRATOR_SERVICE);
        // Mode "0" starts no vibration, while "2" uses a four-step pattern that alternates 1000 ms
        // and 500 ms.
        JNIintface.openVibrator("0");
        assertFalse(shadowOf(vibrator).isVibrating());
        JNIintface.openVibrator("2");
        assertArrayEquals(new long[] {1000, 500, 1000, 500}, shadowOf(vibrator).getPattern());

        // The app's own package is found; a package name that is not installed is not.
        assertTrue(JNIintface.searchAppIsHave(game.getPackageName()));
        assertFalse(JNIintface.searchAppIsHave("com.example.missing"));
    }
}
