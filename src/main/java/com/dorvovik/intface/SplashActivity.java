/*
 * Startup screen that goes full screen in portrait, checks runtime permissions, may show a splash
 * ad in mSplashContainer, then starts the cocos2d-x AppActivity and finishes itself. A static
 * field holds the first instance; a later instance created while it is set only forwards its
 * intent to APIComInterface and finishes. Control runs initAppPermissions, then LauncherActivity
 * directly or the system permission dialog and onRequestPermissionsResult, then initSplashAd, then
 * goToMainActivity. That last step runs at once when getShowTTSplashAd returns false, otherwise
 * from its callback. Other classes drive the same path through toMainActivity and toggleBright.
 */
package com.dorvovik.intface;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.pelronex.SSWChannelsGame.R;
import com.dorvovik.api.APIComInterface;
import com.dorvovik.intface.Config.CallbackMessageBox;

import org.cocos2dx.cpp.AppActivity;

public class SplashActivity extends Activity {

    private static final String TAG = "SplashActivity.TAG";

    private ImageView mImageBack = null;
    private static SplashActivity activity;
    private FrameLayout mSplashContainer;
	
    /**
     * Clears the stored instance, so the next onCreate takes the first-launch branch again.
     */
    public static void init(){
    	activity = null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //去掉Activity上面的状态栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		mImageBack              = findViewById(R.id.imageback);
		mImageBack.setVisibility(View.INVISIBLE);
        Config.showToast(TAG,"onlySplashActivityLog onCreate!!!!");
		// Setup runs when no instance is stored yet or the stored one is this instance.
		if(activity==null || activity.equals(this)){ 
			activity = this;

	        //其他地方使用的mSplashContainer需要初始化，否则会出现空指针异常
	        mSplashContainer = findViewById(R.id.splash_container);

	        Config.setMainContext(this);
	        
	        Config.showToast(TAG,"开始获取权限");
	        initAppPermissions();
	        Config.showToast(TAG,"结束获取权限");

	        APIComInterface.onCreate(this);
	        APIComInterface.onNewIntent(getIntent());
		}else{
            APIComInterface.onNewIntent(getIntent());
            finish();
		}

    }
    
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        APIComInterface.onNewIntent(intent);
    }

	/**
	 * Hides the background image and starts the ad step from the callback passed to
	 * Config.sendMainThreadOperation rather than calling it directly.
	 */
	private void LauncherActivity(){		
		mImageBack.setVisibility(View.GONE);
		Config.showToast(TAG,"onlySplashActivityLog LauncherActivity");

		Config.sendMainThreadOperation(new Config.CallbackInterface() {
			@Override
			public void onCallbackFinished(String result) {
				initSplashAd();
	         }
		});
	} 

	/**
	 * Fades the splash image from fully opaque to transparent over 1000 ms; when the fade ends the
	 * image is hidden and the ad step starts.
	 */
	final void toggleBright() {
        final AlphaAnimation anim = new AlphaAnimation(1.0F, 0.0F);
        anim.setDuration(1000);
        mImageBack.startAnimation(anim);
        anim.setAnimationListener(new AnimationListener(){
			@Override
			public void onAnimationEnd(Animation arg0) {
				mImageBack.setVisibility(View.GONE);
				initSplashAd();
			}
			@Override
			public void onAnimationRepeat(Animation arg0) {
			}
			@Override
			public void onAnimationStart(Animation arg0) {
			}
		});
	}

    private void initSplashAd() {
     	// The code treats false as "no ad callback will come" and starts the main activity at
     	// once; otherwise the callback starts it once the ad is done.
     	if(APIComInterface.getShowTTSplashAd(new Config.CallbackInterface() {
			@Override
			public void onCallbackFinished(String result) {
				goToMainActivity();				
			}
		}, mSplashContainer) == false){
	     	goToMainActivity();	          
     	}
    }

    /**
     * Removes ad views from the container, starts AppActivity, then finishes so Back does not
     * return to the splash screen.
     */
    private void goToMainActivity() {
        mSplashContainer.removeAllViews();
        Intent intent = new Intent(this, AppActivity.class);
        startActivity(intent);
        this.finish();
    }

    /**
     * Needs a stored instance: after init() and before the next onCreate the field is null and
     * this call throws NullPointerException.
     */
    public static void toMainActivity(){ 
    	activity.goToMainActivity(); 
    }
    
    private final static int APPLY_PERMISSIONS = 1;

	/**
	 * 申请指定的Android运行操作
	 * @param permissions
	 * @param requestCode
	 */
	public void applyPermissions(final String[] permissions, final int requestCode) {  
        ActivityCompat.requestPermissions(this, permissions, requestCode);
	}
	
	/**
	 * If any one listed permission is missing, the whole array is requested again. Below API 23
	 * (M) permissions are granted at install, so the launch goes ahead without a request. Example:
	 * all held gives missingNum 0, and LauncherActivity runs.
	 */
	public void initAppPermissions() {
        String[] permissions = {
        		Manifest.permission.ACCESS_FINE_LOCATION,
        		Manifest.permission.ACCESS_COARSE_LOCATION,
        		Manifest.permission.WRITE_EXTERNAL_STORAGE,
        		Manifest.permission.READ_PHONE_STATE,
        		Manifest.permission.SEND_SMS,
        		Manifest.permission.READ_SMS,
        		Manifest.permission.READ_EXTERNAL_STORAGE,
        		Manifest.permission.WRITE_EXTERNAL_STORAGE,
        		Manifest.permission.WRITE_APN_SETTINGS,
        	};

        Config.showToast(TAG,"遍历是否拥有权限");
        int missingNum = 0;
        for(int i=0;i<permissions.length;i++){
            if(Config.isOwnPermissions(permissions[i],SplashActivity.this) == false){
	        	missingNum++;
	        }
        }

        if(missingNum <= 0 || Build.VERSION.SDK_INT < Build.VERSION_CODES.M){
        	LauncherActivity();
        }
        else{
            // The request runs in the background; its result comes back in
            // onRequestPermissionsResult with requestCode 1.
            applyPermissions(permissions, APPLY_PERMISSIONS);
        }
	}

	/*
	 * 动态获取android.permission.WRITE_SETTINGS权限
	 */
	private final static int REQUEST_CODE_WRITE_SETTINGS = 2;
	/**
	 * On API 23 and above, when the app cannot write system settings, a dialog offers the system
	 * settings page for this package (request code 2); cancelling finishes Config's main activity.
	 * In every other case it goes straight to LauncherActivity.
	 */
	public void initAppSpecialPermissions(){
        Log.d("onlySplashActivityLog","initAppSpecialPermissions");
		if((Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) && !Settings.System.canWrite(Config.getMainContext()))
        {
	        Log.d("aaaaa", "111");
        	Config.setMessageBox(this, "设置", "取消",
        		     "我们的应用需要您授权\"修改系统设置\"的权限,请点击\"设置\"确认开启", 
        		        new CallbackMessageBox(){
    					@Override
    					public void onCallbackAffirmButton() {
            				//打开android.permission.WRITE_SETTINGS权限设置界面
		                    Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse("package:" + getPackageName()));
		                    Config.getMainActivity().startActivityForResult(intent, REQUEST_CODE_WRITE_SETTINGS);
		                }

    					@Override
    					public void onCallbackCancelButton() {
    						Config.getMainActivity().finish();
		                }
		            });
        }
        else{
	        Log.d("aaaaa", "222");
        	LauncherActivity();
        }
	}
	
    /**
     * 动态获取权限的回调
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Config.showToast(TAG,"onRequestPermissionsResult requestCode:"+requestCode);
        // The grant results are not checked, so the ad step starts whether the user allowed or
        // denied. This path bypasses LauncherActivity, so mImageBack keeps the INVISIBLE state set
        // in onCreate.
        if(requestCode == APPLY_PERMISSIONS){
        	initSplashAd();
        	return;
        }
        if(requestCode == REQUEST_CODE_WRITE_SETTINGS){
        	LauncherActivity();
        	return;
        }
    }



    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the key-down event of Back opens the exit dialog, and returning true consumes it;
        // other keys and actions go to the default dispatch.
        if(event.getKeyCode() == KeyEvent.KEYCODE_BACK){
        	if (event.getAction() == KeyEvent.ACTION_DOWN) {	
        		Config.setMessageBox(SplashActivity.this, "确定", "取消",
     	     		     "是否确认退出游戏?", 
     	     		        new CallbackMessageBox(){
     						@Override
     						public void onCallbackAffirmButton() {
     					        // Confirming finishes the stored instance, runs onDestroy, and
     					        // then ends the whole process with System.exit(0).
     					        activity.finish();
     							onDestroy();
     		                    System.exit(0);
     		                }

     						@Override
     						public void onCallbackCancelButton() {

     		                }
     		            });
                return true;
         	}
        }

        return super.dispatchKeyEvent(event);
    }

	@Override
	protected void onDestroy() {
	    super.onDestroy();
        Log.d("onlySplashActivityLog","onDestroy");
	}
}
