// Stand-in for Huawei Ads (PPS) (not served by any registry): answers on the main thread with one reward
// ad per requested slot id; a request without slot ids fails. An ad is valid and never expires,
// and show plays it through at once: shown, completed, rewarded, then closed by the user.
package com.huawei.openalliance.ad.inter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.huawei.openalliance.ad.inter.data.IRewardAd;
import com.huawei.openalliance.ad.inter.listeners.IRewardAdStatusListener;
import com.huawei.openalliance.ad.inter.listeners.RewardAdListener;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RewardAdLoader {

    private final String[] adIds;
    private RewardAdListener listener;

    public RewardAdLoader(Context context, String[] adIds) {
        this.adIds = adIds;
    }

    public void setListener(RewardAdListener listener) {
        this.listener = listener;
    }

    public void loadAds(int deviceType, boolean test) {
        final Map<String, List<IRewardAd>> ads = new HashMap<>();
        for (String adId : adIds) {
            ads.put(adId, Collections.<IRewardAd>singletonList(new IRewardAd() {
                private boolean mute;

                public boolean isExpired() {
                    return false;
                }

                public boolean isValid() {
                    return true;
                }

                public void setMute(boolean mute) {
                    this.mute = mute;
                }

                public void show(Activity activity, IRewardAdStatusListener statusListener) {
                    statusListener.onAdShown();
                    statusListener.onAdCompleted();
                    statusListener.onRewarded();
                    statusListener.onAdClosed();
                }
            }));
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (ads.isEmpty()) {
                    listener.onAdFailed(NativeAdLoader.NO_AD);
                } else {
                    listener.onAdsLoaded(ads);
                }
            }
        });
    }
}
