// Stand-in for Huawei Ads (PPS) (not served by any registry): answers on the main thread with one native
// ad per requested slot id, titled and labelled after its slot, whose image is the app's icon
// (nothing is fetched from a network); a request without slot ids fails.
package com.huawei.openalliance.ad.inter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.huawei.openalliance.ad.inter.data.INativeAd;
import com.huawei.openalliance.ad.inter.data.ImageInfo;
import com.huawei.openalliance.ad.inter.listeners.NativeAdListener;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NativeAdLoader {

    public static final int NO_AD = 204;

    private final Context context;
    private final String[] adIds;
    private NativeAdListener listener;
    private boolean directReturnVideoAd;

    public NativeAdLoader(Context context, String[] adIds) {
        this.context = context;
        this.adIds = adIds;
    }

    public void enableDirectReturnVideoAd(boolean enable) {
        directReturnVideoAd = enable;
    }

    public void setListener(NativeAdListener listener) {
        this.listener = listener;
    }

    public void loadAds(int deviceType, boolean test) {
        final Map<String, List<INativeAd>> ads = new HashMap<>();
        final String image = "android.resource://" + context.getPackageName() + "/drawable/ic_launcher";
        for (final String adId : adIds) {
            ads.put(adId, Collections.<INativeAd>singletonList(new INativeAd() {
                public String getTitle() {
                    return "广告 " + adId;
                }

                public String getLabel() {
                    return "广告位 " + adId;
                }

                public List<ImageInfo> getImageInfos() {
                    return Collections.singletonList(new ImageInfo(image));
                }
            }));
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (ads.isEmpty()) {
                    listener.onAdFailed(NO_AD);
                } else {
                    listener.onAdsLoaded(ads);
                }
            }
        });
    }
}
