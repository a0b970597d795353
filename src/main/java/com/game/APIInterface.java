/*
 * Wires the game's SDK integrations when the application starts, and forwards activity lifecycle
 * events and results to the GameCallback singleton. initSdkApplication fills the static slots of
 * APIComInterface in a fixed order: the user-operation handler, then crash reporting, then the
 * game SDK instance, then the ad bridge. After a 500 ms delay it initialises the HMS JOS apps
 * client. Ad playback results come back through a callback registered with AdInterface, are packed
 * into one JSON command, and are passed to native code through JNIintface.OperationResult.
 * onActivityResult sends sign-in results (request code 3000) and payment results (6666) back to
 * GameCallback.
 */
package com.game;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.widget.FrameLayout;

import com.example.bugly.buglyInterface;
import com.huawei.hms.iap.util.IapClientHelper;
import com.huawei.hms.jos.JosApps;
import com.huawei.hms.jos.JosAppsClient;
import com.dorvovik.api.APIComInterface;
import com.dorvovik.intface.Config;
import com.dorvovik.intface.GameConstants;
import com.dorvovik.intface.JNIintface;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONException;
import org.json.JSONObject;

public class APIInterface {

    //开放平台申请的appID
    public static final String OPENADSDK_APPID = "YOUR_ADSDK_APP_ID";
    // 开屏广告
    public static final String CODEID_SPLASH = "o5k5a10rcw";
    // banner 横幅广告
    public static final String CODEID_BANNER = "b8b318cd3d6f4e2b957b3a5c6f35d457";
    // 全屏视频广告
    public static final String CODEID_FULL_SCREEN_VIDEO = "945284072";
    // 互动广告(信息流模版)
    public static final String CODEID_INTERACTION_NATIVE = "945282772";
    // 模板广告
    public static final String NATIVE_BANNER = "922325790";
    // 激励视频（纵版）
    public static final String REWARD_VERTICALVIDEO = "b1di3ijnfg";
    // 激励视频（横版）
    public static final String REWARD_LANDSCAPEVIDEO = "k94hyjzek7";
    // 信息流
    public static final String INFOMATION = "y47qxdddsf";

    public static void initSdkApplication(Application app)
    {
        // The user handler is installed first, so user operations from the game can reach
        // APIUserClass as soon as the other SDKs are set up.
        APIComInterface._userApi = new APIUserClass();
        /*******初始化Bugly***********/
        initBuglySdk(app);
        /*******初始化游戏sdk***********/
        GameCallback gamecallback = GameCallback.getGameInstance();
        gamecallback.initSDKInstance(app);

        /*******初始化广告sdk***********/
        initAdSdk(app);


        // The no-argument Handler binds to the calling thread's Looper, so this method must run on
        // a thread that has one. The client is built 500 ms later from whatever
        // Config.getMainActivity() returns at that moment.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                JosAppsClient josAppsClient = JosApps.getJosAppsClient(Config.getMainActivity(),null);
                josAppsClient.init();
            }
        },500);
    }

    public static void initBuglySdk(Application app)
    {
        buglyInterface.initBuglySdk(app,"YOUR_BUGLY_APP_ID",Config.AndroidTerraceType,Config.AndroidTerraceName);
        // The bridge reads Config.getMainContext() each time a report is sent, rather than keeping
        // the Application passed in here.
        APIComInterface._buglyApi = new APIComInterface.buglyApi() {
            @Override
            public void sendBuglyMessage(int srcode, String name) {
                buglyInterface.sendBugly(Config.getMainContext(),srcode,name);
            }
        };
    }

    public static void initAdSdk(Application app)
    {
        AdInterface.initSdkConfig(OPENADSDK_APPID, CODEID_SPLASH, CODEID_BANNER,
                CODEID_FULL_SCREEN_VIDEO, CODEID_INTERACTION_NATIVE,
                REWARD_VERTICALVIDEO, REWARD_LANDSCAPEVIDEO, INFOMATION);
        AdInterface.initTTAdConfig(app);

        // Before each ad call, this bridge refreshes AdInterface's static context and frame
        // layout. AdInterface uses that context to start its ad activities.
        APIComInterface._adInterface = new APIComInterface.adApi() {

            @Override
            public void initAdSdk(Context context) {

            }

            @Override
            public void OpenAdvertisement(int AdOpenType, String buff) {
                AdInterface.setConfig(Config.getMainContext(), Cocos2dxActivity.getFrameLayout());
                AdInterface.OpenAdvertisement(AdOpenType, buff);
            }

            @Override
            public boolean getShowTTSplashAd(Config.CallbackInterface fCallback, FrameLayout frameLayout) {

                AdInterface.setConfig(Config.getMainContext(), Cocos2dxActivity.getFrameLayout());
                // Adapts AdInterface's no-argument finish callback to the caller's
                // Config.CallbackInterface, which receives an empty string.
                return AdInterface.getShowTTSplashAd(new AdInterface.Interface() {
                    @Override
                    public void onFinished() {
                        fCallback.onCallbackFinished("");
                    }
                }, frameLayout);
            }
        };

        // Builds the command sent to native code. For example, a fully watched reward video with
        // ad id 3 comes from playVideoFinish with mainCmdId 6 and produces
        // {"mainCmdID":TAG_SHOW_ADVERTISEMENT,"subCmdID":6,"data":{"error":1,"isFullPlay":true,"isClickDown":...,"AdId":3}}.
        AdInterface.addPlayFinishedCallfun(new AdInterface.playInterface() {
            @Override
            public void onFinished(int mainCmdId, boolean isClickDown, boolean isFullPlay,int nAdId) {
                try {
                    JSONObject obj = new JSONObject();
                    // The error field is fixed at 1 whatever the play flags are.
                    obj.put("error",1);
                    obj.put("isFullPlay",isFullPlay);
                    obj.put("isClickDown",isClickDown);
                    obj.put("AdId",nAdId);

                    JSONObject jo = new JSONObject();
                    jo.put("mainCmdID",GameConstants.TAG_SHOW_ADVERTISEMENT);
                    jo.put("subCmdID",mainCmdId);
                    jo.put("data",obj);

                    String stData = jo.toString();

                    Log.d("com.pelronex.SSWGame","playVideoFinish:" + stData);
                    JNIintface.OperationResult(stData);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    //////////////////////////////////////////////////////////////////////////

    public static void onPause()
    {
        GameCallback gamecallback = GameCallback.getGameInstance();
        gamecallback.onPause();
    }

    public static void onResume()
    {
        GameCallback gamecallback = GameCallback.getGameInstance();
        gamecallback.onResume();
    }
    public static void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Request code 3000 is handled as a sign-in result. The login code must start its sign-in
        // activity with this same code.
        if(3000 == requestCode)
        {
            /** RequestCode为3000 代表登录操作 */
            GameCallback gamecallback = GameCallback.getGameInstance();
            // 成功拉起登录界面并获取登录结果
            gamecallback.handleSignInResult(data);
        }
        else if(6666 == requestCode)
        {
            // A payment result with null data is dropped silently, so checkPay never receives
            // null.
            if (data != null) {
                IapClientHelper.parseRespCodeFromIntent(data);
                GameCallback gamecallback = GameCallback.getGameInstance();
                gamecallback.checkPay(data);
            }
        }
        else {
            // Any other request code is only logged.
            Log.e("TAG", "unknown requestCode in onActivityResult");
        }
    }
    public static void appAttachBaseContext(Context context)
    {
    }

    public static void initCocos2dActivity(Activity activity)
    {
        GameCallback gamecallback = GameCallback.getGameInstance();
        gamecallback.initCocos2dActivity(activity);
    }
}
