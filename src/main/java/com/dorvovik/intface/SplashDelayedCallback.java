package com.dorvovik.intface;

import com.dorvovik.intface.Config.CallbackInterface;

/**
 * Delayed callback that reaches the activity through the listener it was built with and calls
 * toggleBright on it.
 */
class SplashDelayedCallback implements CallbackInterface {

	final SplashAnimationListener	listener;

	SplashDelayedCallback(final SplashAnimationListener animationListener) {
		listener = animationListener;
	}

	@Override
	public void onCallbackFinished(final String result) {
		listener.activity.toggleBright();
   }
}
