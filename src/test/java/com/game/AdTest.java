/*
 * Tests the game's ad handling by sending it JSON commands under main command 201. Each test
 * starts a fresh device through Game.start and sends sub commands through send: 10 shows a feed
 * ad, 0 sets its visibility, 9 removes it, and 6 plays a reward video. The tests then check
 * TTFeedAdActivity's static adview, the ad list in adRewardVideo, toasts, the top activity and the
 * OperationResult JSON from Game.
 */
package com.game;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.openalliance.ad.inter.data.IRewardAd;
import com.pelronex.SSWChannelsGame.R;

import device.Device;
import device.Game;

import java.lang.reflect.Proxy;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AdTest {

    private Device device;
    private Activity game;

    @Before
    public void start() throws Exception {
        // The flag is static, so it is set to false before each test.
        TTFeedAdActivity.isshow = false;
        device = Game.start();
        game = device.top();
    }

    /**
     * The data text is inserted as it is, so it must be valid JSON. For example, send(6,
     * "{\"AdId\":7}") sends {"mainCmdID":201,"subCmdID":6,"Data":{"AdId":7}}.
     */
    private void send(int sub, String data) throws Exception {
        device.line("{\"mainCmdID\":201,\"subCmdID\":" + sub + ",\"Data\":" + data + "}");
    }

    @Test
    public void feedAdShowsInTheLowerHalfAndUnlikeClosesIt() throws Exception {
        send(10, "{\"adExData\":\"x\"}");

        View ad = TTFeedAdActivity.adview;
        assertNotNull(ad.getParent());
        // Integer division of the screen height: a height of 1920 expects a top padding of 960,
        // which puts the ad in the lower half.
        assertEquals(game.getResources().getDisplayMetrics().heightPixels / 2, ad.getPaddingTop());
        assertEquals("广告 testy63txaom86", ((TextView) ad.findViewById(R.id.ad_title_tv)).getText());
        assertEquals("广告位 testy63txaom86", ((TextView) ad.findViewById(R.id.ad_label_tv)).getText());
        assertEquals(View.VISIBLE, ad.findViewById(R.id.ad_download_btn).getVisibility());
        ImageView image = ad.findViewById(R.id.ad_img_iv);
        // The image arrives asynchronously, so this polls at most 100 times 50 ms, which is about
        // five seconds, and idles the main looper each round so that posted work runs.
        for (int i = 0; i < 100 && image.getDrawable() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(image.getDrawable());

        ad.findViewById(R.id.unlike_iv).performClick();
        device.react();
        assertNull(ad.getParent());
        assertNull(TTFeedAdActivity.adview);
    }

    @Test
    public void feedAdWithoutAdExDataShowsNothing() throws Exception {
        send(10, "{}");

        assertNull(TTFeedAdActivity.adview);
    }

    @Test
    public void hideShowAndRemoveTheFeedAd() throws Exception {
        send(10, "{\"adExData\":\"x\"}");
        View ad = TTFeedAdActivity.adview;

        // A bshow of false hides the ad, a missing bshow leaves it hidden, and true shows it
        // again.
        send(0, "{\"AdRemoveType\":1,\"adId\":1,\"bshow\":false}");
        assertEquals(View.GONE, ad.getVisibility());
        send(0, "{\"AdRemoveType\":1,\"adId\":1}");
        assertEquals(View.GONE, ad.getVisibility());
        send(0, "{\"AdRemoveType\":1,\"adId\":1,\"bshow\":true}");
        assertEquals(View.VISIBLE, ad.getVisibility());

        // Without an adId the ad stays attached; with adId 1 it is detached.
        send(9, "{\"AdHideType\":1}");
        assertNotNull(ad.getParent());
        send(9, "{\"AdHideType\":1,\"adId\":1}");
        assertNull(ad.getParent());
    }

    @Test
    public void rewardVideoPlaysMutedAndReportsTheReward() throws Exception {
        send(6, "{\"AdId\":7}");

        // The JSON is compared as text, so its key order matters.
        assertEquals("{\"mainCmdID\":201,\"subCmdID\":6,\"data\":{\"error\":1,\"isFullPlay\":true,\"isClickDown\":true,\"AdId\":7}}",
                Game.lastResult().toString());
        // The user closes the ad after the reward: it is reported once.
        assertEquals(1, Game.results().size());
        assertEquals(1, device.live.size());
    }

    @Test
    public void rewardVideoWithAnExpiredAdClosesWithoutReward() throws Exception {
        List<IRewardAd> ads = ReflectionHelpers.getStaticField(adRewardVideo.class, "adList");
        // The proxy returns true for isExpired and false for every other call, so the added ad
        // reports itself as expired.
        ads.add((IRewardAd) Proxy.newProxyInstance(IRewardAd.class.getClassLoader(), new Class<?>[] {IRewardAd.class},
                (proxy, method, args) -> method.getName().equals("isExpired")));

        send(6, "{\"AdId\":7}");

        assertNull(Game.lastResult());
        // This is an identity check: the game activity must still be on top.
        assertTrue(device.top() == game);
    }

    @Test
    public void rewardVideoWithNoAdLoadedOnlyTellsTheUser() throws Exception {
        // A new process before its first ad has arrived.
        ((List<?>) ReflectionHelpers.getStaticField(adRewardVideo.class, "adList")).clear();
        // An empty list with an index of 0 is the state before any ad has loaded.
        ReflectionHelpers.setStaticField(adRewardVideo.class, "lookIndex", 0);

        send(6, "{\"AdId\":7}");

        assertEquals("获取广告失败", ShadowToast.getTextOfLatestToast());
        assertNull(Game.lastResult());
        assertTrue(device.top() == game);
    }
}
