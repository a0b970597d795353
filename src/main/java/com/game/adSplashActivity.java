/*
 * A splash-screen activity that checks runtime permissions, then loads a splash ad into the
 * layout's PPSSplashView and leaves through jump. jump finishes the activity and calls
 * AdInterface.splashAdClose. The activity leaves early in multi-window mode, when the slot reports
 * no available ad, on a load failure, on dismissal, or when a 10-second timeout message fires.
 * hasPaused guards jump so splashAdClose runs once per stop/restart cycle: onStop sets it and
 * cancels the timeout, while onRestart clears it and jumps at once.
 */
package com.game;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;

import com.game.util.SharedInfoService;
import com.huawei.openalliance.ad.beans.parameter.AdSlotParam;
import com.huawei.openalliance.ad.inter.HiAd;
import com.huawei.openalliance.ad.inter.HiAdSplash;
import com.huawei.openalliance.ad.inter.listeners.AdListener;
import com.huawei.openalliance.ad.views.PPSSplashView;
import com.pelronex.SSWChannelsGame.R;

import java.util.ArrayList;
import java.util.List;

public class adSplashActivity extends Activity {
    private final static String TAG = "SplashActivity";

    private static final int REQUEST_PERMISSIONS_CODE = 100;
    /**
     * 10 * 1000 = 10000 ms, the delay before the timeout message is handled.
     */
    private static final int AD_TIMEOUT = 10 * 1000;
    private static final int MSG_AD_TIMEOUT = 1001;
    public static final String SPLASH_ADID = "YOUR_SPLASH_AD_ID";
    private List<String> mNeedRequestPMSList = new ArrayList<String>(); // 需要请求的权限清单。
    /**
     * Passed to the ad slot builder's setDeviceType in loadAd.
     */
    private int deviceType = 4;
    /**
     * Passed to the ad slot builder's setOrientation in loadAd.
     */
    private int orientation = 1;
    private int defaultSlogan = R.drawable.default_slogan;
    /**
     * Also serves as the already-left flag: once it is true, jump does nothing.
     */
    private boolean hasPaused = false;
    /**
     * Static so the ad listener can show its failure toast with this activity as the context.
     */
    private static Activity act;

    /**
     * 跳转主界面超时
     */
    private Handler timeoutHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // If the window lacks focus when the timeout fires, the message is consumed without
            // leaving. Exiting then depends on the other paths, such as onRestart.
            if (hasWindowFocus()) {
                jump();
            }
            return false;
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        act = this;


        // Runtime permissions apply only above LOLLIPOP_MR1, that is from API 23 on. Older devices
        // load the ad directly.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            checkAndRequestPermissions();
        } else {
            loadAd();
        }
    }

    private void loadAd() {
        PPSSplashView splashView;

        Log.d("SplashActivity", "loadAd");
        SharedInfoService.getInstance(this);
        setContentView(R.layout.activity_adsplash);

        // Checked before any SDK setup, so multi-window mode skips the ad entirely.
        if (isMultiWin()) {
            jump();
            return;
        }
        HiAd.getInstance(this).enableUserInfo(true);

        // 广告id
        List<String> tempList = new ArrayList<String>(1);
        tempList.add(AdInterface.CODEID_SPLASH);

        // 开屏广告参数配置
        AdSlotParam.Builder adSlotParamBuilder = new AdSlotParam.Builder();
        adSlotParamBuilder.setAdIds(tempList).setDeviceType(deviceType)
                .setOrientation(orientation)
                .setTest(false);

        // 开屏定屏时间设置和广告是否可用判断
        HiAdSplash.getInstance(this).setSloganDefTime(2000);
        // build() is called again later for the view, producing a second parameter object with the
        // same settings.
        if (!HiAdSplash.getInstance(this).isAvailable(adSlotParamBuilder.build())) {

            jump();
            return;
        }

        // PPSSplashView配置参数
        splashView = findViewById(R.id.splash_ad_view);
        splashView.setAdSlotParam(adSlotParamBuilder.build());
        // 设置默认slogan
        splashView.setSloganResId(defaultSlogan);
        splashView.setLogo(findViewById(R.id.logo));
        splashView.setLogoResId(R.drawable.ic_launcher);
        splashView.setMediaNameResId(R.string.app_name);

        // 设置开屏广告监听器，包括加载失败、加载成功和关闭
        splashView.setAdListener(new AdListener() {

            @Override
            public void onAdFailedToLoad(int errorCode) {
                Toast.makeText(act, "onAdFailedToLoad" + errorCode, Toast.LENGTH_SHORT).show();
                jump();
            }

            @Override
            public void onAdLoaded() {
                Log.d(TAG, "onAdLoaded");

            }

            @Override
            public void onAdDismissed() {
                Log.d(TAG, "onAdDismissed");
                jump();
            }
        });
        splashView.loadAd();

        // Clearing first leaves only one pending timeout, even if loadAd runs again.
        timeoutHandler.removeMessages(MSG_AD_TIMEOUT);
        timeoutHandler.sendEmptyMessageDelayed(MSG_AD_TIMEOUT, AD_TIMEOUT);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        super.onConfigurationChanged(newConfig);
        // Entering multi-window mode after the splash has started also leaves it.
        if (isMultiWin()) {
            jump();
            return;
        }

    }

    private void jump() {
        if (!hasPaused) {
            hasPaused = true;
            Log.d(TAG, "jump into application");
            this.finish();
            AdInterface.splashAdClose();
        }
    }

    @Override
    protected void onStop() {
        timeoutHandler.removeMessages(MSG_AD_TIMEOUT);
        // Setting the flag here stops callbacks that arrive while the activity is stopped from
        // calling splashAdClose.
        hasPaused = true;
        super.onStop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // After returning from the background the ad is not resumed: clearing the flag lets jump
        // leave at once.
        hasPaused = false;
        jump();
    }

    @TargetApi(Build.VERSION_CODES.N)
    private boolean isMultiWin() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (isInMultiWindowMode()) {
                return true;
            }
        }
        return false;
    }

    private void checkAndRequestPermissions() {
        int phoneStatePermission = ActivityCompat
                .checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE);
        int storagePermission = ActivityCompat
                .checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int locationPermission = ActivityCompat
                .checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);

        if (phoneStatePermission != PackageManager.PERMISSION_GRANTED) {
            mNeedRequestPMSList.add(Manifest.permission.READ_PHONE_STATE);
        }
        if (storagePermission != PackageManager.PERMISSION_GRANTED) {
            mNeedRequestPMSList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (locationPermission != PackageManager.PERMISSION_GRANTED) {
            mNeedRequestPMSList.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }
        // An empty list means all three permissions are already granted, so the ad loads
        // immediately.
        if (mNeedRequestPMSList.size() == 0) {
            loadAd();
        } else {
            String[] temp = new String[mNeedRequestPMSList.size()];
            mNeedRequestPMSList.toArray(temp);
            ActivityCompat.requestPermissions(this, temp, REQUEST_PERMISSIONS_CODE);

            // When any permission is missing, the request is shown but the activity leaves right
            // away, so no splash ad is loaded on this run.
            jump();
        }
    }
}
