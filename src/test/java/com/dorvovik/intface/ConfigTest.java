/*
 * Robolectric tests for Config's bridges between the game and Android: account and exit commands,
 * permission checks and requests, settings and URL intents, message boxes, layouts, and delayed
 * and main-thread callbacks. They also cover APIJson's fallback values. Each test starts from the
 * screen that Game.start() leaves on top. The callbacks built by callback() and box() append their
 * names to the told list, so a test can assert the order in which they fired.
 */
package com.dorvovik.intface;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.dorvovik.api.APIJson;

import device.Device;
import device.Game;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Config helpers for the game and Lua, and APIJson. */
@RunWith(RobolectricTestRunner.class)
public class ConfigTest {

    private Device device;
    private Activity game;
    /**
     * JUnit builds a new test instance for each test method, so every test starts with an empty
     * list.
     */
    private final List<String> told = new ArrayList<>();

    @Before
    public void start() throws Exception {
        device = Game.start();
        game = device.top();
    }

    private Config.CallbackInterface callback(final String name) {
        return new Config.CallbackInterface() {
            public void onCallbackFinished(String value) {
                told.add(name);
            }
        };
    }

    private Config.CallbackMessageBox box() {
        return new Config.CallbackMessageBox() {
            public void onCallbackAffirmButton() {
                told.add("affirm");
            }

            public void onCallbackCancelButton() {
                told.add("cancel");
            }
        };
    }

    @Test
    public void accountAndExitCommandsGoToTheGame() throws Exception {
        device.line("Config.switchAccount");
        Config.switchAccount("");
        Config.exitGame();

        // The first result is switchAccount with an empty hint, which gives bShowHint false;
        // exitGame then sends subCmdID 19 with no data.
        assertEquals("{\"mainCmdID\":101,\"subCmdID\":10,\"data\":{\"bShowHint\":false,\"szHint\":\"\"}}", Game.results().get(0).toString());
        assertEquals("{\"mainCmdID\":101,\"subCmdID\":19}", Game.results().get(1).toString());

        // A class's String method, called by its name.
        assertTrue(Config.getClassFunction(Config.getClass("com.dorvovik.intface.Config"), "switchAccount", "again"));
        // A non-empty hint, "again", turns bShowHint to true.
        assertEquals("{\"bShowHint\":true,\"szHint\":\"again\"}", Game.lastResult().getJSONObject("data").toString());
    }

    @Test
    public void permissionsAreCheckedAndAsked() throws Exception {
        assertTrue(Config.isOwnPermissions(Manifest.permission.READ_SMS));
        // READ_SMS is held until the shadow application denies it here.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_SMS);
        assertFalse(Config.isOwnPermissions(Manifest.permission.READ_SMS));
        assertFalse(Config.isPermissionRationale(Manifest.permission.READ_SMS));

        // SEND_SMS is still held, so no request is made; only the missing READ_SMS is requested,
        // and it carries the caller's code 5.
        Config.getPermissions(Manifest.permission.SEND_SMS, 5);
        assertNull(shadowOf(game).getLastRequestedPermission());
        Config.getPermissions(Manifest.permission.READ_SMS, 5);
        assertEquals(5, shadowOf(game).getLastRequestedPermission().requestCode);
    }

    @Test
    public void settingsAndUrlsAreOpened() throws Exception {
        Config.gotoAppSetting();
        Config.openURL("http://example.com");
        device.react();

        // Intents started by Config appear in device.started in the order they were called.
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", device.started.get(0).getAction());
        assertEquals("package:" + game.getPackageName(), device.started.get(0).getDataString());
        assertEquals("http://example.com", device.started.get(1).getDataString());
    }

    @Test
    public void messageBoxesWithOneAndTwoButtons() throws Exception {
        // With a single button, the positive button fires onCallbackAffirmButton.
        Config.setMessageBox(game, "好", "提示", box());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The two-button overload takes a second button label before the message; its negative
        // button fires onCallbackCancelButton.
        Config.setMessageBox(game, "是", "否", "继续?", box());
        AlertDialog two = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("继续?", shadowOf(two).getMessage());
        two.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        device.react();

        assertEquals(List.of("affirm", "cancel"), told);
    }

    @Test
    public void layoutsCallbacksAndAppState() throws Exception {
        FrameLayout frame = Config.createLayout(300, 100);
        // The new frame is attached to Cocos2dxActivity's frame layout and pinned to the bottom,
        // centred horizontally.
        assertEquals(Cocos2dxActivity.getFrameLayout(), frame.getParent());
        assertEquals(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, ((FrameLayout.LayoutParams) frame.getLayoutParams()).gravity);

        Config.delayedCallFun(callback("delayed"), 1000);
        Config.sendMainThreadOperation(callback("main"));
        // The main-thread callback has already run, while the 1000 ms delayed one waits until the
        // looper has idled for its full delay.
        assertEquals(List.of("main"), told);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(List.of("main", "delayed"), told);

        assertTrue(Config.isAppOnForeground(game));
        assertEquals("SSWChannelsGame", Config.getAppName(game));
    }

    @Test
    public void apiJsonFallsBackWhenAKeyIsMissingOrTheTextDoesNotParse() throws Exception {
        APIJson json = new APIJson("{\"n\":3,\"s\":\"x\",\"o\":{\"k\":1}}");
        assertEquals(3, json.getInt("n"));
        assertEquals("x", json.getString("s"));
        assertEquals(1, json.getJSONObject("o").getInt("k"));
        // An empty key returns the whole parsed object.
        assertEquals(json._result, json.getJSONObject(""));
        // Missing keys fall back to -1 for ints, "" for strings and null for objects.
        assertEquals(-1, json.getInt("m"));
        assertEquals("", json.getString("m"));
        assertNull(json.getJSONObject("m"));

        // Text that does not parse gives the same fallbacks through the static helpers.
        assertEquals(-1, APIJson.getIntVlaue("not json", "n"));
        assertEquals("", APIJson.getStringVlaue("not json", "s"));
        assertNull(APIJson.getJSONObjectVlaue("not json", "o"));
    }
}
