/*
 * When its animation ends, it waits 2000 ms through Config.delayedCallFun, then
 * SplashDelayedCallback calls the activity's toggleBright to fade the splash image and start the
 * ad step.
 */
package com.dorvovik.intface;

import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;

class SplashAnimationListener implements AnimationListener {

	final SplashActivity	activity;

	SplashAnimationListener(final SplashActivity splashActivity) {
		activity = splashActivity;
	}

	@Override
	public void onAnimationEnd(final Animation animation) {
		Config.delayedCallFun(new SplashDelayedCallback(this), 2000);
	}

	@Override
	public void onAnimationRepeat(final Animation animation)
	{
	}

	@Override
	public void onAnimationStart(final Animation animation)
	{
	}
}
