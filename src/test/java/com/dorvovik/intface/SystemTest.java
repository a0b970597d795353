/*
 * Robolectric tests for game commands that arrive as JSON lines. mainCmdID 20 toggles fullscreen.
 * 401 feeds Bugly user data, the user id, resource versions and Lua errors. 301 runs system
 * operations such as composing an SMS, setting the orientation and showing a toast. send() builds
 * each line from the main and sub command IDs, with the payload under "Data".
 */
package com.dorvovik.intface;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.view.WindowManager;

import com.dorvovik.api.APISystemOperation;
import com.tencent.bugly.crashreport.CrashReport;

import device.Device;
import device.Game;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Fullscreen (20), Bugly (401) and system operations (301) from the game. */
@RunWith(RobolectricTestRunner.class)
public class SystemTest {

    private Device device;
    private Activity game;

    @Before
    public void start() throws Exception {
        device = Game.start();
        game = device.top();
    }

    private void send(int main, int sub, String data) throws Exception {
        device.line("{\"mainCmdID\":" + main + ",\"subCmdID\":" + sub + ",\"Data\":" + data + "}");
    }

    private boolean fullscreen() {
        return (game.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
    }

    @Test
    public void fullscreenFlagIsClearedAndSet() throws Exception {
        // The flag works the other way round: "1" clears FLAG_FULLSCREEN and "0" sets it. This
        // command carries flag at the top level rather than under Data.
        device.line("{\"mainCmdID\":20,\"subCmdID\":0,\"flag\":\"1\"}");
        assertEquals(false, fullscreen());
        device.line("{\"mainCmdID\":20,\"subCmdID\":0,\"flag\":\"0\"}");
        assertEquals(true, fullscreen());
    }

    @Test
    public void buglyKeepsUserDataUserIdAndLuaResources() throws Exception {
        send(401, 1, "{\"logkey\":\"scene\",\"logvalue\":\"hall\"}");
        assertEquals("hall", CrashReport.getUserData(game, "scene"));
        send(401, 2, "{\"userid\":\"u1\"}");
        assertEquals("u1", CrashReport.getUserId());
        // Sub 5 stores the resource and Lua versions as user data and appends them to the app
        // channel string.
        send(401, 5, "{\"res\":\"3\",\"lua\":\"7\"}");
        assertEquals("7", CrashReport.getUserData(game, "lua"));
        assertTrue(CrashReport.getAppChannel().endsWith(", res: 3, lua: 7"));
        // Sub 3 does not keep its key as user data.
        send(401, 3, "{\"logkey\":\"error\",\"logvalue\":\"x\"}");
        assertNull(CrashReport.getUserData(game, "error"));
    }

    @Test
    public void luaErrorTypeIsCutFromTheStack() throws Exception {
        // The last [string "..."] location in the traceback, b.lua, becomes var1; a traceback with
        // no such location falls back to the message. Entry 0 comes from the first post and entry
        // 3 from the second.
        send(401, 4, "{\"msg\":\"boom\",\"traceback\":\"stack traceback:\\n[string \\\"a.lua\\\"]:1: in f\\n[string \\\"b.lua\\\"]:2: in g\"}");
        send(401, 4, "{\"msg\":\"boom\",\"traceback\":\"no location here\"}");

        assertEquals("var1: [string \"b.lua\"]", ShadowLog.getLogsForTag("postException").get(0).msg);
        assertEquals("var1: boom", ShadowLog.getLogsForTag("postException").get(3).msg);
    }

    @Test
    public void smsIsComposedOnlyWithBothSmsPermissions() throws Exception {
        // The device's SMS app takes smsto: addresses; an intent that no app takes is refused.
        ComponentName sms = new ComponentName("com.android.mms", "com.android.mms.ui.ComposeMessageActivity");
        IntentFilter smsto = new IntentFilter(Intent.ACTION_SENDTO);
        smsto.addCategory(Intent.CATEGORY_DEFAULT);
        smsto.addDataScheme("smsto");
        shadowOf(game.getPackageManager()).addActivityIfNotPresent(sms);
        shadowOf(game.getPackageManager()).addIntentFilterForActivity(sms, smsto);
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);

        send(301, 1, "{\"exdata\":\"hi\"}");
        // With both SMS permissions held, sub 1 opens the composer with exdata as sms_body.
        assertEquals("hi", device.started.get(0).getStringExtra("sms_body"));

        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_SMS);
        // Without READ_SMS the call returns "false" and shows a toast, and started still holds
        // only the first intent.
        assertEquals("false", APISystemOperation.systemOperation(1, "{\"exdata\":\"hi\"}"));
        device.react();
        assertEquals("允许通讯录功能才能使用此功能哦！", ShadowToast.getTextOfLatestToast());
        assertEquals(1, device.started.size());
    }

    @Test
    public void orientationAndMessage() throws Exception {
        // Orientation 0 selects landscape and 1 selects portrait.
        send(301, 2, "{\"orientation\":0}");
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, game.getRequestedOrientation());
        send(301, 2, "{\"orientation\":1}");
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, game.getRequestedOrientation());
        send(301, 3, "{\"messageData\":\"来了\"}");
        assertEquals("来了", ShadowToast.getTextOfLatestToast());
    }
}
