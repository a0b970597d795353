// Stand-in for the Cocos2d-x engine's activity (not served by any registry): it only gives the
// game screen the frame layout that the engine's GL view and the game's overlays live in.
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

public class Cocos2dxActivity extends Activity {

    private static FrameLayout sFrameLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sFrameLayout = new FrameLayout(this);
        setContentView(sFrameLayout);
    }

    /** The game screen's frame layout, null before a game screen is created. */
    public static FrameLayout getFrameLayout() {
        return sFrameLayout;
    }
}
