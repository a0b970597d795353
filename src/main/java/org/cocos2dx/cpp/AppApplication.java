package org.cocos2dx.cpp;

import android.app.Application;
import android.content.Context;

import com.game.APIInterface;

/**
 * The application named in the manifest: it starts the channel SDKs once per process.
 */
public class AppApplication extends Application {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        APIInterface.appAttachBaseContext(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        APIInterface.initSdkApplication(this);
    }
}
