/*
 * Robolectric tests for the Huawei account and payment commands under mainCmdID 101: sign-in,
 * certification, login-success work, payment results and the exit dialog. Commands go in through
 * send(). Activity results come back as lines of the form "result <requestCode> <resultCode>
 * key=value...". Each reply to the game is read from Game.results(), and assertResult checks the
 * newest one.
 */
package com.game;

import android.app.AlertDialog;

import com.dorvovik.intface.JNIintface;
import com.huawei.hms.iap.IapClient;
import com.huawei.hms.jos.JosAppsClient;
import com.huawei.hms.support.hwid.service.HuaweiIdAuthService;

import device.Device;
import device.Game;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AccountPayTest {

    private Device device;

    @Before
    public void start() throws Exception {
        device = Game.start();
    }

    private void send(int sub, String data) throws Exception {
        device.line("{\"mainCmdID\":101,\"subCmdID\":" + sub + ",\"Data\":" + data + "}");
    }

    /**
     * Starts a sign-in, which must show the waiting toast and launch the SIGN_IN intent. It then
     * answers with request code 3000 and result -1, which is Activity.RESULT_OK, plus the given
     * extras.
     */
    private void signIn(String extras) throws Exception {
        send(1, "{}");
        assertEquals("请稍后，正在启动登陆中...", ShadowToast.getTextOfLatestToast());
        assertEquals("com.huawei.hms.account.SIGN_IN", device.started.get(device.started.size() - 1).getAction());
        device.line("result 3000 -1 " + extras);
    }

    /**
     * Checks only the newest result; the data is compared as re-serialised JSON text.
     */
    private static void assertResult(int sub, String data) throws Exception {
        JSONObject result = Game.lastResult();
        assertEquals(101, result.getInt("mainCmdID"));
        assertEquals(sub, result.getInt("subCmdID"));
        assertEquals(new JSONObject(data).toString(), result.getJSONObject("data").toString());
    }

    @Test
    public void signInSendsTheCertifiedPlayersInfo() throws Exception {
        signIn("openId=p1 displayName=Tom avatarUri=http://a.b/c.png idToken=token41");

        // Sub 15 carries the openId as unicode and leaves openId empty; szNickName is the display
        // name in Base64, and the avatar URL is percent-encoded.
        assertResult(15, "{\"openId\":\"\",\"unicode\":\"p1\",\"wPlatformID\":\"3\",\"cbGender\":\"1\","
                + "\"szNickName\":\"VG9t\",\"szHeadUrl\":\"http%3A%2F%2Fa.b%2Fc.png\"}");
        // The identity token stays out of the system log.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            assertFalse(item.msg, item.msg.contains("token41"));
        }
    }

    @Test
    public void signInBranches() throws Exception {
        // A sign-in status of 2005 ends in a failure toast, with no result for the game.
        signIn("status=2005");
        assertEquals("Sign InResult idToken sign in failed :2005", ShadowToast.getTextOfLatestToast());
        assertNull(Game.lastResult());

        // realName -1 is reported under sub 8 as isCertification false.
        signIn("openId=p1 displayName=Tom avatarUri=a idToken=t realName=-1");
        assertResult(8, "{\"isCertification\":false}");

        // Nobody signed in: status 7001 starts the sign-in again.
        new HuaweiIdAuthService().signOut();
        // Cleared so that index 0 is the restarted sign-in.
        device.started.clear();
        GameCallback.getGameInstance().getCertificationInfo();
        device.timeMoves();
        assertEquals("com.huawei.hms.account.SIGN_IN", device.started.get(0).getAction());
    }

    @Test
    public void certificationStartsTheCertificationScreen() throws Exception {
        send(9, "{}");

        assertEquals(1, device.started.size());
        assertEquals("com.huawei.hms.games.CERTIFICATION", device.started.get(0).getAction());
    }

    @Test
    public void loginSuccessChecksUpdatesAndReportsTheFirstOwnedPurchase() throws Exception {
        JosAppsClient.initialized = false;
        IapClient.ownedPurchases.add("{\"purchaseToken\":\"owned1\"}");
        IapClient.ownedPurchases.add("{\"purchaseToken\":\"owned2\"}");
        // The property supplies the version the update check finds, so the new-version dialog
        // appears; it is cleared in finally so later tests find no update.
        System.setProperty("hms.update.version", "1.7");
        try {
            send(23, "{}");
        } finally {
            System.clearProperty("hms.update.version");
        }

        assertTrue(JosAppsClient.initialized);
        assertEquals("发现新版本 1.7", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage());
        // Of the two owned purchases, only the first is reported, as the single result, under sub
        // 24.
        assertEquals(1, Game.results().size());
        assertResult(24, "{\"purchaseToken\":\"owned1\"}");
    }

    @Test
    public void payIsCancelledByDefault() throws Exception {
        signIn("openId=p1 displayName=Tom avatarUri=a idToken=t");
        send(2, "{\"productId\":\"gold\"}");

        // The product id reaches the pay intent; answering 6666 with no extras reports under sub
        // 25 with an empty message.
        assertEquals("gold", device.started.get(device.started.size() - 1).getStringExtra("productId"));
        device.line("result 6666 -1");
        assertResult(25, "{\"showString\":\"\"}");
    }

    @Test
    public void payBranches() throws Exception {
        // Not signed in: the sign-in resolution is started for the pay result.
        send(2, "{\"productId\":\"gold\"}");
        assertEquals("com.huawei.hms.account.SIGN_IN", device.started.get(0).getAction());

        signIn("openId=p1 displayName=Tom avatarUri=a idToken=t");
        IapClient.ownedPurchases.add("{\"purchaseToken\":\"owned1\"}");
        int before = Game.results().size();
        send(2, "{\"productId\":\"gold\"}");
        // returnCode -1 gives two results: a failure message first, then the owned purchase under
        // sub 24.
        device.line("result 6666 -1 returnCode=-1");
        assertEquals(before + 2, Game.results().size());
        assertEquals("{\"showString\":\"支付失败\"}", Game.results().get(before).getJSONObject("data").toString());
        assertResult(24, "{\"purchaseToken\":\"owned1\"}");

        send(2, "{\"productId\":\"gold\"}");
        // returnCode 1 ends with the failure reply under sub 25.
        device.line("result 6666 -1 returnCode=1");
        assertResult(25, "{\"showString\":\"支付失败\"}");

        // A paid purchase set beforehand is reported under sub 24 when the result carries no
        // returnCode.
        IapClient.setPaidPurchase("{\"purchaseToken\":\"paid1\"}");
        send(2, "{\"productId\":\"gold\"}");
        device.line("result 6666 -1");
        assertResult(24, "{\"purchaseToken\":\"paid1\"}");
    }

    @Test
    public void exitAsksAndOnlyConfirmTellsTheGame() throws Exception {
        // In this exit dialog the confirm label sits on the negative button, so pressing positive
        // sends nothing.
        send(20, "{}");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("是否确认退出游戏?", shadowOf(dialog).getMessage());
        assertEquals("确定", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText());
        device.line("press positive");
        assertNull(Game.lastResult());

        send(21, "{}");
        device.line("press negative");
        // Confirming sends sub 19 with no data.
        assertEquals("{\"mainCmdID\":101,\"subCmdID\":19}", Game.lastResult().toString());
        // Exit alone: no certification screen, no login-success work.
        assertEquals(0, device.started.size());
        assertEquals(1, Game.results().size());
    }
}
