// Stand-in for Huawei Ads (PPS) (not served by any registry): the ad's download button.
package com.huawei.openalliance.ad.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class AppDownloadButton extends Button {

    private boolean statusRefreshed;

    public AppDownloadButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void refreshStatus() {
        statusRefreshed = true;
    }
}
