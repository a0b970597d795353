package org.cocos2dx.cpp;

import android.content.Intent;
import android.os.Bundle;

import com.dorvovik.intface.Config;
import com.dorvovik.intface.GameConstants;
import com.dorvovik.intface.JNIintface;
import com.game.APIInterface;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The game screen. The contexts that Config and JNIintface hand to the game are set to it before
 * the channel SDK attaches to it.
 */
public class AppActivity extends Cocos2dxActivity {

    public static final String TAG = GameConstants.TAG;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Config.setMainContext(this);
        JNIintface.setContext(this, true);
        APIInterface.initCocos2dActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        APIInterface.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        APIInterface.onPause();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        APIInterface.onActivityResult(requestCode, resultCode, data);
    }
}
