/*
 * Robolectric tests for start-up. They follow the path from the splash screens to AppActivity and
 * check the contexts and SDK state set along the way. They also cover the permission request, the
 * back-key exit dialog, and the ad splash's skip and ten-second timeout paths. Static flags such
 * as JosAppsClient.initialized are reset first where a test must see start-up set them.
 */
package com.dorvovik.intface;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;

import com.game.adSplashActivity;
import com.huawei.hms.jos.JosAppsClient;
import com.huawei.hms.jos.games.BuoyClient;
import com.huawei.openalliance.ad.inter.listeners.AdListener;
import com.huawei.openalliance.ad.views.PPSSplashView;
import com.pelronex.SSWChannelsGame.R;
import com.tencent.bugly.crashreport.CrashReport;

import device.Device;
import device.Game;

import java.time.Duration;

import org.cocos2dx.cpp.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import android.os.Looper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void startEndsOnTheGameScreenWithItsContextsAndSdks() throws Exception {
        // Reset so the assert below proves that this start-up initialised the client.
        JosAppsClient.initialized = false;
        Device device = Game.start();

        Activity game = device.top();
        assertTrue(game instanceof AppActivity);
        // Only the game screen is still live at the end of start-up.
        assertEquals(1, device.live.size());
        assertSame(game, Config.getMainContext());
        // JNIintface keeps its context in a static field named context, which is read here by
        // reflection.
        assertSame(game, ReflectionHelpers.getStaticField(JNIintface.class, "context"));
        // Bugly receives the channel and the version name during start-up.
        assertEquals("channel: 3(华为)", CrashReport.getAppChannel());
        assertEquals("1.6", CrashReport.getAppVer());
        assertTrue(BuoyClient.floatWindowShown);
        assertTrue(JosAppsClient.initialized);

        // Pausing the game screen hides the buoy float window and resuming shows it again, through
        // APIInterface.onPause and onResume.
        device.live.get(0).pause();
        assertFalse(BuoyClient.floatWindowShown);
        device.live.get(0).resume();
        assertTrue(BuoyClient.floatWindowShown);
    }

    @Test
    public void splashAsksForEveryMissingPermissionAndASecondSplashCloses() throws Exception {
        Device device = new Device();
        // All of these are granted except ACCESS_FINE_LOCATION, which the timeout test adds, so
        // the splash still finds a permission to request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE, Manifest.permission.SEND_SMS,
                Manifest.permission.READ_SMS, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_APN_SETTINGS);
        device.boot();
        Activity splash = device.top();
        assertTrue(splash instanceof SplashActivity);
        assertNotNull(shadowOf(splash).getLastRequestedPermission());

        // A second SplashActivity finishes itself at once while the first one stays open.
        Activity second = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertTrue(second.isFinishing());
        assertFalse(splash.isFinishing());
    }

    @Test
    public void backKeyOnTheSplashAsksAndCancelStays() throws Exception {
        Device device = new Device();
        device.boot();
        Activity splash = device.top();

        // The back key on the splash opens the exit dialog; its negative button dismisses it and
        // leaves the splash running.
        device.line("back");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("是否确认退出游戏?", shadowOf(dialog).getMessage());
        assertEquals("确定", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText());
        device.line("press negative");

        assertFalse(dialog.isShowing());
        assertFalse(splash.isFinishing());
        assertSame(splash, device.top());
    }

    @Test
    public void splashAdIsSkippedWhenItsPermissionsAreMissing() throws Exception {
        Game.start();
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_PHONE_STATE);

        // With READ_PHONE_STATE denied, the ad splash requests just that permission and finishes
        // before any ad view exists.
        Activity adSplash = Robolectric.buildActivity(adSplashActivity.class).setup().get();

        assertArrayEquals(new String[] {Manifest.permission.READ_PHONE_STATE},
                shadowOf(adSplash).getLastRequestedPermission().requestedPermissions);
        assertTrue(adSplash.isFinishing());
        assertNull(adSplash.findViewById(R.id.splash_ad_view));
    }

    @Test
    public void splashAdTimesOutAfterTenSecondsAndTheGameOpens() throws Exception {
        Device device = new Device();
        // Granting every start-up permission, ACCESS_FINE_LOCATION included, lets boot reach the
        // ad splash.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.SEND_SMS, Manifest.permission.READ_SMS,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_APN_SETTINGS);
        device.boot();
        Activity adSplash = device.top();
        assertTrue(adSplash instanceof adSplashActivity);
        // An ad that is never dismissed.
        ((PPSSplashView) adSplash.findViewById(R.id.splash_ad_view)).setAdListener(new AdListener() {
            // These callbacks do nothing, so only the timeout can close the splash.
            public void onAdFailedToLoad(int errorCode) {
            }

            public void onAdLoaded() {
            }

            public void onAdDismissed() {
            }
        });

        // At 9.9 s the splash is still up; another 0.2 s passes the 10 s timeout, the splash
        // finishes, and the game screen opens.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(9900));
        assertFalse(adSplash.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(adSplash.isFinishing());
        device.react();
        assertTrue(device.top() instanceof AppActivity);
    }
}
