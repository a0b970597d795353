/*
 * An activity that shows one pre-loaded rewarded video ad and reports back only when the reward is
 * granted. The static loadAd fetches one ad per call into the shared adList. It is first called
 * from outside with the main activity, and onCreate calls it again with null to refill the list.
 * onCreate reads "AdId" from the "buff" intent extra, resets _isOver and shows the newest ad
 * through addRewardAdView. goMain finishes the activity and passes the id to
 * AdInterface.playVideoFinish only when onRewarded has set _isOver. At least one loadAd call must
 * have completed before this activity opens, or it closes with a failure toast.
 */
package com.game;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;

import com.huawei.openalliance.ad.inter.HiAd;
import com.huawei.openalliance.ad.inter.RewardAdLoader;
import com.huawei.openalliance.ad.inter.data.IRewardAd;
import com.huawei.openalliance.ad.inter.listeners.IRewardAdStatusListener;
import com.huawei.openalliance.ad.inter.listeners.RewardAdListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class adRewardVideo extends Activity {
    private static final String TAG = adRewardVideo.class.getSimpleName();
    /**
     * Assigned only while still null, so the first activity passed to loadAd stays in use. Later
     * null arguments do not replace it.
     */
    private static Activity mainAct = null;
    private static int _AdId;
    private static boolean _isOver;
    private static ArrayList<IRewardAd> adList;
    /**
     * Points one past the last ad shown; addRewardAdView resets it before each use.
     */
    private static int lookIndex = 0;
    private static int PHONE_INT = 4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            String data = getIntent().getStringExtra("buff");

            Log.d("com.pelronex.SSWGame", "data:" + data);

            JSONObject json = new JSONObject(data);
            _AdId = json.getInt("AdId");
            _isOver = false;
            // Shows an ad already in the list first. The load started on the next line only
            // prepares an ad for a later opening.
            addRewardAdView();
            adRewardVideo.loadAd(null);

        } catch (JSONException e) {
            // A missing or malformed "buff" extra skips both showing and reloading.
            Log.d("com.pelronex.SSWGame", "adRewardVideo onCreate:");
        }

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);

    }

    /*
    激励视频相关
     */
    public static void loadAd(Activity act) {
        if (adList == null) {
            adList = new ArrayList<IRewardAd>();
        }
        if (mainAct == null) {
            mainAct = act;
        }

        HiAd.getInstance(mainAct).enableUserInfo(true);
        final RewardAdLoader rewardAdLoader = new RewardAdLoader(mainAct, new String[]{AdInterface.REWARD_LANDSCAPEVIDEO});
        rewardAdLoader.setListener(new RewardAdListener() {
            @Override
            public void onAdFailed(int errorCode) {
                Log.e(TAG, "RewardAdListener.onAdFailed, errorCode:" + errorCode);
            }

            @Override
            public void onAdsLoaded(Map<String, List<IRewardAd>> adDatas) {
                if (adDatas == null || adDatas.size() == 0) {
                    return;
                }
                final List<IRewardAd> rewardAdList = adDatas.get(AdInterface.REWARD_LANDSCAPEVIDEO);
                if (rewardAdList != null && !rewardAdList.isEmpty()) {
                    Log.d(TAG, "addRewardAdView, add one");
                    // Only the first ad of each batch is appended, and nothing here removes
                    // entries, so the list grows with every successful load.
                    adList.add(rewardAdList.get(0));
                } else {
                    Log.d(TAG, "addRewardAdView, rewardAdList is empty");
                }
            }
        });
        rewardAdLoader.loadAds(PHONE_INT, false);
    }

    private void addRewardAdView() {
        if (adList.size() == 0) {
            goMain();
            Toast.makeText(this, "获取广告失败", Toast.LENGTH_SHORT).show();
            return;
        }
        // After each show lookIndex equals the list size, so this reset always picks the last
        // entry. For example, with 3 ads it shows index 2 and lookIndex becomes 3. On the next
        // opening 3 >= 3 resets it to 2, and the same ad is offered again unless a new one was
        // appended.
        if (adList.size() >= lookIndex) {
            lookIndex = adList.size() - 1;
        }

        final IRewardAd rewardAd = adList.get(lookIndex++);
        if (rewardAd == null) {
            goMain();
            return;
        }

        // An expired or invalid ad is not shown: the screen closes without a reward.
        if (rewardAd.isExpired() || !rewardAd.isValid()) {
            goMain();
            return;
        }
        rewardAd.setMute(true);
        rewardAd.show(this, new IRewardAdStatusListener() {
            @Override
            public void onRewarded() {
                Log.i(TAG, "adRewardVideo onRewarded");
                // The flag must be set before goMain, because goMain reports the reward only while
                // it is true.
                _isOver = true;
                goMain();
            }

            @Override
            public void onAdShown() {
                Log.i(TAG, "onAdShown");
            }

            @Override
            public void onAdClicked() {
                Log.i(TAG, "onAdClicked");
            }

            @Override
            public void onAdCompleted() {
                Log.i(TAG, "adRewardVideo onAdCompleted");
            }

            @Override
            public void onAdClosed() {
                Log.i(TAG, "onAdClosed");
                // When this runs after onRewarded, _isOver was already cleared by the first
                // goMain, so playVideoFinish is not called a second time.
                goMain();
            }

            @Override
            public void onAdError(int errorCode, int extraErrorCode) {
                // Errors are only logged; the activity stays open until the ad is closed.
                Log.i(TAG, "onAdFailedToLoad" + errorCode + " ======= " + extraErrorCode);
            }
        });

    }

    /**
     * playVideoFinish is called once, and only when onRewarded fired first. Closing without a
     * reward just finishes.
     */
    public void goMain() {
        finish();
        if (_isOver) {
            _isOver = false;
            AdInterface.playVideoFinish(true, true, _AdId);
        }
    }
}
