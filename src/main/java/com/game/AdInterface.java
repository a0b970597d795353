/*
 * Keeps all ad state in static fields and routes ad requests by a numeric type. setConfig must run
 * before OpenAdvertisement or getShowTTSplashAd, because both use _Context to start activities or
 * build views. The splash flow stores the container and finish callback in getShowTTSplashAd,
 * launches adSplashActivity, and later relies on splashAdClose to clear the container and fire the
 * callback. Reward playback results reach the game only through the callback registered with
 * addPlayFinishedCallfun.
 */
package com.game;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.dorvovik.intface.Config;

import org.json.JSONException;
import org.json.JSONObject;

public class AdInterface {
    /**
     * Shared mutable state: each setConfig call overwrites these, and every later ad call uses the
     * latest values.
     */
    public static Context _Context;
    public static FrameLayout _frameLayout;
    /**
     * Set by getShowTTSplashAd and fired by splashAdClose. A new splash request replaces it, so
     * only the latest callback fires.
     */
    private static Interface _iface;
    public static playInterface _playfinishcallfun;

    /**
     * These ids stay empty strings until initSdkConfig runs.
     */
    public static String OPENADSDK_APPID = "";          //开放平台申请的appID
    public static String CODEID_SPLASH = "";            // 开屏广告
    public static String CODEID_BANNER = "";            // banner 横幅广告
    public static String CODEID_FULL_SCREEN_VIDEO = ""; // 全屏视频广告
    public static String CODEID_INTERACTION_NATIVE = "";// 互动广告(信息流模版)
    public static String NATIVE_BANNER = "";            // 模板广告
    public static String REWARD_VERTICALVIDEO = "";     // 激励视频（纵版）
    public static String REWARD_LANDSCAPEVIDEO = "";    // 激励视频（横版）
    public static String INFOMATION = "";               // 信息流

    /**
     * These values are the nOpenType codes accepted by OpenAdvertisement. Codes without a case
     * there, such as 101, fall to the default branch and do nothing.
     */
    public static final int HANDLER_HIDEADMANAGER = 0;         //广告管理.不显示广告
    public static final int HANDLER_TTFEEDAD = 1;              //信息流广告逻辑
    public static final int HANDLER_TTBANNER = 2;              //Banner广告逻辑
    public static final int HANDLER_TTSPLASHAD = 3;            //开屏广告逻辑
    public static final int HANDLER_TTINTERACTIONAD = 4;       //插屏广告逻辑
    public static final int HANDLER_TTNATIVEAD = 5;            //模板广告
    public static final int HANDLER_TTREWARDVIDEOAD = 6;       //视频广告
    public static final int HANDLER_TTFULLSCREENVIDEOAD = 7;   //全屏视频
    public static final int HANDLER_TTDRAWFEEDAD = 8;          //视频广告信息流

    public static final int HANDLER_REMOVEADMANAGER = 9;       //移除不显示信息流
    public static final int HANDLER_INFOMATION = 10;           //出现信息流
    public static final int HANDLER_PLAYVIDEO = 101;           //播放广告


    public interface Interface {
        void onFinished();
    }

    public static void OpenAdvertisement(int nOpenType, String buff) {
        Log.d("AdInterface","OpenAdvertisement nOpenType:" + nOpenType);
        switch (nOpenType) {
            case HANDLER_INFOMATION://开启信息流
                // TTFeedAdActivity is created with new and given buff and the stored context; it
                // is not started as an activity here.
                TTFeedAdActivity adactivity = new TTFeedAdActivity();
                adactivity.init(buff,_Context);
                break;
            case HANDLER_TTREWARDVIDEOAD://视频广告
                // The reward video runs as its own activity and receives the raw buff string as
                // the "buff" extra.
                Intent intent = new Intent(_Context, adRewardVideo.class);
                intent.putExtra("buff", buff);
                _Context.startActivity(intent);
                break;
            // Interaction and banner requests are accepted but do nothing.
            case HANDLER_TTINTERACTIONAD:
            case HANDLER_TTBANNER:
                break;
            case HANDLER_HIDEADMANAGER://不显示广告
                try {
                    // Example buff: {"AdRemoveType":0,"adId":2,"bshow":false} hides the feed view.
                    // A missing key throws JSONException, which is printed, and nothing changes.
                    JSONObject obj = new JSONObject(buff);
                    hideAdvertisement(obj.getInt("AdRemoveType"),obj.getInt("adId"),obj.getBoolean("bshow"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case HANDLER_REMOVEADMANAGER:
                try {
                    JSONObject obj = new JSONObject(buff);
                    // Requires both "AdHideType" and "adId" to be present. A missing key throws
                    // before the feed is closed.
                    removeAdvertisement(obj.getInt("AdHideType"),obj.getInt("adId"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    public static void playVideoFinish(boolean isClickDown, boolean isFullPlay,int nAdId)
    {
        // Reports the playback as type HANDLER_TTREWARDVIDEOAD (6). addPlayFinishedCallfun must
        // have been called first, because this field is used without a null check.
        _playfinishcallfun.onFinished(HANDLER_TTREWARDVIDEOAD,isClickDown,isFullPlay,nAdId);
    }

    public static void loadReward(Activity activity)
    {
        adRewardVideo.loadAd(activity);
    }

    public static void removeAdvertisement(int AdHideType,int adId) {
        TTFeedAdActivity.close();
    }

    // Hides or shows the feed ad's view, on the UI thread.
    public static void hideAdvertisement(int AdRemoveType,int adId,final boolean bshow) {
        // The null check covers calls made before any feed ad view exists. GONE also frees the
        // view's layout space, whereas INVISIBLE would keep it.
        Config.sendMainThreadOperation(new Config.CallbackInterface() {
            @Override
            public void onCallbackFinished(String value) {
                if (TTFeedAdActivity.adview != null) {
                    TTFeedAdActivity.adview.setVisibility(bshow ? View.VISIBLE : View.GONE);
                }
            }
        });
    }
    // 添加视频的回调函数
    public static void addPlayFinishedCallfun(playInterface playfinish) {
        // Only one callback is kept; a later registration replaces the earlier one.
        _playfinishcallfun = playfinish;
    }

    static private FrameLayout mSplashContainer;

    public static void initTTAdConfig(Context context) {}
    // 初始化配置

    public static void initSdkConfig(String Appid, String codeSplashAdId,
                                     String codeBannAdId, String codeFullScreenVideoId,
                                     String codeInteractionId, String codeVerticalVideoId,
                                     String codeLandscapeVideoId, String codeFeedAdId)
    {
        // Replaces all stored placement ids at once. NATIVE_BANNER is not one of the parameters,
        // so it keeps its current value.
        OPENADSDK_APPID = Appid; 	        // 应用id

        CODEID_SPLASH = codeSplashAdId;                     // 开屏广告
        CODEID_BANNER = codeBannAdId;                       // banner 横幅广告
        CODEID_FULL_SCREEN_VIDEO = codeFullScreenVideoId;   // 全屏视频广告
        CODEID_INTERACTION_NATIVE = codeInteractionId;      // 插页广告
        REWARD_VERTICALVIDEO = codeVerticalVideoId;         // 激励视频（纵版）
        REWARD_LANDSCAPEVIDEO = codeLandscapeVideoId;       // 激励视频（横版）
        INFOMATION = codeFeedAdId;                          // 信息流
    }

    /**
     * Returns true as soon as the splash activity is started, before the ad has loaded or shown.
     */
    public static boolean getShowTTSplashAd(Interface iface,FrameLayout frameLayout)
    {
        mSplashContainer = frameLayout;
        _iface = iface;
        // 跳转到广告界面
        Intent toMain = new Intent(_Context, adSplashActivity.class);
        _Context.startActivity(toMain);
        return true;
    }

    public static void splashAdClose()
    {
        // Both null checks let splashAdClose be called safely even when no splash request was
        // made.
        if (mSplashContainer != null) {
            mSplashContainer.removeAllViews();
        }
        if (_iface != null) {
            _iface.onFinished();
        }
    }

    public static void setConfig(Context context,FrameLayout frameLayout)
    {
        // Both values must be set before any ad is opened. _Context needs to be able to start
        // activities.
        _Context = context;
        _frameLayout = frameLayout;
    }

    public interface playInterface {
        void onFinished(int mainCmdId, boolean isClickDown, boolean isFullPlay,int nAdId);
    }
}
