// Stand-in for Huawei Ads (PPS) (not served by any registry): a splash view that shows its slogan, reports
// the ad loaded, and is dismissed once HiAdSplash's slogan time has passed.
package com.huawei.openalliance.ad.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.huawei.openalliance.ad.beans.parameter.AdSlotParam;
import com.huawei.openalliance.ad.inter.HiAdSplash;
import com.huawei.openalliance.ad.inter.listeners.AdListener;

public class PPSSplashView extends FrameLayout {

    private AdSlotParam adSlotParam;
    private int sloganResId;
    private View logo;
    private int logoResId;
    private int mediaNameResId;
    private AdListener adListener;

    public PPSSplashView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdSlotParam(AdSlotParam adSlotParam) {
        this.adSlotParam = adSlotParam;
    }

    public void setSloganResId(int sloganResId) {
        this.sloganResId = sloganResId;
    }

    public void setLogo(View logo) {
        this.logo = logo;
    }

    public void setLogoResId(int logoResId) {
        this.logoResId = logoResId;
    }

    public void setMediaNameResId(int mediaNameResId) {
        this.mediaNameResId = mediaNameResId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * No ad is fetched here: the slogan shows, loaded is reported at once and dismissal follows
     * the slogan time, while the real view loads and shows an ad.
     */
    public void loadAd() {
        setBackgroundResource(sloganResId);
        adListener.onAdLoaded();
        postDelayed(new Runnable() {
            @Override
            public void run() {
                adListener.onAdDismissed();
            }
        }, HiAdSplash.getInstance(getContext()).getSloganDefTime());
    }
}
