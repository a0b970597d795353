// Stand-in for Huawei Ads (PPS) (not served by any registry): the native ad's container view.
package com.huawei.openalliance.ad.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.huawei.openalliance.ad.inter.data.INativeAd;

public class PPSNativeView extends LinearLayout {

    private INativeAd nativeAd;
    private AppDownloadButton downloadButton;
    private boolean closed;

    public PPSNativeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void register(INativeAd nativeAd) {
        this.nativeAd = nativeAd;
    }

    /** Takes the download button of the registered ad. */
    public boolean register(AppDownloadButton downloadButton) {
        this.downloadButton = downloadButton;
        return nativeAd != null;
    }

    public void onClose() {
        closed = true;
    }
}
