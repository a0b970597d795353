/*
 * Shows a native image ad as an overlay inside the current activity's content view, and removes it
 * again. init parses a JSON buffer that must hold an "adExData" key, keeps the given context as
 * the activity and starts a load through CreateTTFeed. When the loader's callback delivers an ad
 * with at least one image, createNativeView builds the view: title, label, download button and an
 * image fetched by loadImg through Glide. The shared static fields isshow, nativeAd and adview
 * carry the shown state from that callback to close, which detaches the view on the UI thread and
 * clears them. getGlobleActivity finds a non-paused activity by reading the framework's internal
 * activity records through reflection.
 */
package com.game;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.huawei.openalliance.ad.inter.HiAd;
import com.huawei.openalliance.ad.inter.NativeAdLoader;
import com.huawei.openalliance.ad.inter.data.INativeAd;
import com.huawei.openalliance.ad.inter.data.ImageInfo;
import com.huawei.openalliance.ad.inter.listeners.NativeAdListener;
import com.huawei.openalliance.ad.views.AppDownloadButton;
import com.huawei.openalliance.ad.views.PPSNativeView;
import com.pelronex.SSWChannelsGame.R;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TTFeedAdActivity {

    /**
     * Set only in init, by casting the passed context. close, onAdsLoaded and createNativeView all
     * use it, so init must run before any of them.
     */
    private static Activity _mContext;

    private static final String TAG = "TTFeedAdActivity: ";
    /**
     * True from the moment an ad view is attached until close runs. It stops both a new load and a
     * second insertion.
     */
    static boolean isshow = false;
    private static int PHONE_INT = 4;
    private FrameLayout mExpressContainer;
    private static INativeAd nativeAd;
    static View adview;


    /**
     * isshow is cleared at once, but the removal is posted to the UI thread and runs later. When
     * no view is attached, nothing is posted.
     */
    public static void close() {
        isshow = false;
        if (adview != null) {
            _mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The cast holds because onAdsLoaded adds the view to the activity's content
                    // FrameLayout.
                    FrameLayout parent = (FrameLayout) adview.getParent();
                    parent.removeView(adview);
                    nativeAd = null;
                    adview = null;
                }
            });
        }
    }


    public static void init(String buff, Context context) {
        try {
            JSONObject jsonobject = new JSONObject(buff);
            // The value is discarded. If the key is missing, getString throws JSONException, which
            // skips both the activity assignment and the load.
            jsonobject.getString("adExData");
            _mContext = (Activity) context;
            // Reflection errors from the activity lookup are printed and swallowed, so no ad is
            // loaded.
            CreateTTFeed();
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }


    public static void CreateTTFeed() throws ClassNotFoundException, InvocationTargetException, NoSuchFieldException, NoSuchMethodException, IllegalAccessException {
        // isshow is set only after the view is added in onAdsLoaded. Two calls made before the
        // first load returns will therefore both start a load; only the first ad to arrive is shown.
        if (isshow) return;
        // This reflectively found activity initialises the SDK and the loader. The view itself is
        // inserted into _mContext, which may be a different activity.
        Activity activity = getGlobleActivity();
        HiAd.getInstance(activity).enableUserInfo(true);
        // The single slot id passed here is also the key that onAdsLoaded uses to read the result
        // map.
        NativeAdLoader loader = new NativeAdLoader(activity, new String[]{"testy63txaom86"});
        loader.enableDirectReturnVideoAd(true);//允许直接返回原生视频广告
        loader.setListener(new NativeAdListener() {
            @Override
            public void onAdsLoaded(Map<String, List<INativeAd>> map) {
                Log.d(TAG, "onAdsLoaded");
                // Checked again because the load is asynchronous: a close, or an earlier result,
                // may have changed the state since the request went out.
                if (isshow) return;
                // Only the first ad in the returned list is used.
                nativeAd = map.get("testy63txaom86").get(0);
                // At least one image is required, because createNativeView reads
                // getImageInfos().get(0) without a size check.
                if (nativeAd != null && nativeAd.getImageInfos() != null && !nativeAd.getImageInfos().isEmpty()) {
                    Log.d(TAG, "create view");

                    //构造原生广告View，添加到Activity的内容布局中
                    FrameLayout mContent = _mContext.getWindow().getDecorView().findViewById(android.R.id.content);
                    View feedView = createNativeView(nativeAd, mContent);
                    mContent.addView(feedView);
                    // The state is set only after addView succeeds, so close finds a view with a
                    // parent.
                    isshow = true;
                    adview = feedView;
                    Log.d(TAG, "create view over");

                }
            }

            @Override
            public void onAdFailed(int i) {
                Log.d("TTFeedAdActivityFailed", String.valueOf(i));
            }
        });
        // Returns before any result arrives; the outcome comes later through the listener above.
        loader.loadAds(PHONE_INT, true);
        Log.d(TAG, "begin loadAds");
    }

    /**
     * Inflates the big-image layout, registers the ad with its PPSNativeView root and fills the
     * title, label, download button and image from the ad, then returns the view still detached
     * for the caller to add. A tap on the unlike icon notifies the SDK and then removes the
     * overlay through close.
     */
    private static View createNativeView(INativeAd ad, FrameLayout mExpressContainer) {

        // If the reflective lookup throws, activity stays null and is passed to the inflater as
        // is.
        Activity activity = null;
        try {
            activity = getGlobleActivity();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
        //创建需要展示的广告view
        View adView = LayoutInflater.from(activity).inflate(R.layout.ad_item_native_big_img, null);

        final PPSNativeView nativeView = adView.findViewById(R.id.ad_root_layout);//获取华为SDK的PPSNativeView视图

        nativeView.register(ad);//注册原生广告

        TextView adTitle = adView.findViewById(R.id.ad_title_tv);
        ImageView adImg = adView.findViewById(R.id.ad_img_iv);
        TextView tvLabel = adView.findViewById(R.id.ad_label_tv);

        AppDownloadButton downloadButton = adView.findViewById(R.id.ad_download_btn);

        ImageView unLike = adView.findViewById(R.id.unlike_iv);

        //构造广告标题,获取其中字段展示
        String title = ad.getTitle();
        adTitle.setText(title);


        //构造广告描述
        String desc = ad.getLabel();
        tvLabel.setText(desc);


        //构造广告图片
        ImageInfo imageInfo = ad.getImageInfos().get(0);
        // register reports whether the button could be bound to this ad. Only then is the button
        // shown and its status refreshed; otherwise it is hidden.
        if (nativeView.register(downloadButton)) {
            downloadButton.setVisibility(View.VISIBLE);
            downloadButton.refreshStatus();
        } else {
            downloadButton.setVisibility(View.GONE);
        }

        //点击不喜欢
        unLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                nativeView.onClose();
                close();
            }
        });
        loadImg(imageInfo, adImg);
        Log.d(TAG, "111111111111");
        // The top padding is half the screen height in pixels, so the ad content starts at the
        // midpoint. For example, a 1920 px tall screen gives 960 px of padding.
        adView.setPadding(0, (_mContext.getResources().getDisplayMetrics().heightPixels) / 2, 0, 0);
        Log.d(TAG, "222222222222");
        return adView;
    }

    /**
     * Takes the current ActivityThread and walks its private mActivities map, returning the
     * activity of the first record whose paused field is false. It returns null when every record
     * is paused. When several records are unpaused, the map's iteration order decides which one is
     * returned. Missing private members surface as the declared reflection exceptions.
     */
    public static Activity getGlobleActivity() throws ClassNotFoundException, IllegalArgumentException, SecurityException, IllegalAccessException, InvocationTargetException, NoSuchMethodException, NoSuchFieldException {
        Class activityThreadClass = Class.forName("android.app.ActivityThread");
        Object activityThread = activityThreadClass.getMethod("currentActivityThread").invoke(null);
        Field activitiesField = activityThreadClass.getDeclaredField("mActivities");
        activitiesField.setAccessible(true);
        Map activities = (Map) activitiesField.get(activityThread);
        for (Object activityRecord : activities.values()) {
            Class activityRecordClass = activityRecord.getClass();
            Field pausedField = activityRecordClass.getDeclaredField("paused");
            pausedField.setAccessible(true);
            if (!pausedField.getBoolean(activityRecord)) {
                Field activityField = activityRecordClass.getDeclaredField("activity");
                activityField.setAccessible(true);
                return (Activity) activityField.get(activityRecord);

            }
        }
        return null;
    }

    /**
     * Glide loads the URL into the ImageView with automatic disk caching. Both listener callbacks
     * return false, so Glide still applies its default handling of the result. Any exception
     * thrown while starting the request is swallowed, leaving the image empty.
     */
    public static void loadImg(ImageInfo img, ImageView adImg) {
        try {
            String url = img.getUrl();
            Context context = adImg.getContext();
            RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
            Glide.with(context).load(url).apply(options).listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object o, Target<Drawable> target, boolean b) {
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable drawable, Object o, Target<Drawable> target, DataSource dataSource, boolean b) {
                    return false;
                }
            }).into(adImg);
        } catch (Exception e) {
        }
    }

}
