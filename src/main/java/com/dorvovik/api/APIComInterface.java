/*
 * Acts as a static switchboard that forwards ad, Activity-lifecycle, user and crash-report calls
 * to four pluggable implementations held in public static fields. Other code assigns those fields;
 * until one is set, every forwarder for that group returns at once, or returns false for the
 * splash-ad query, so calls made before registration are dropped rather than queued. Only
 * OpenAdvertisement defers its work, by wrapping it in a callback handed to
 * Config.sendMainThreadOperation.
 */
package com.dorvovik.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.FrameLayout;

import com.dorvovik.intface.Config;

//板块的操作接口
public class APIComInterface {
	/**
	 * Implemented by whatever object is stored in _adInterface; the static methods below are the
	 * only callers shown.
	 */
	public interface adApi 
	{
		void initAdSdk(Context context);
		void OpenAdvertisement(int fsubCmdID, String fdata);
		boolean getShowTTSplashAd(Config.CallbackInterface callback, FrameLayout adContainer);
	}
	/**
	 * Relays host Activity lifecycle events, so the Activity passes itself to each per-instance
	 * callback.
	 */
	public interface ActivityInterface 
	{
		void onCreate(Activity activity);
		void onDestroy(Activity activity);
		void onResume(Activity activity);
		void onPause(Activity activity);
		void onStop(Activity activity);
		void onRestart(Activity activity);
		void onNewIntent(Intent intent);
		void onActivityResult(int requestCode, int resultCode, Intent data);
	}
	public interface userApi
	{
		void userOperation(int subCmdId, String data);
	}
	public interface buglyApi
	{
		void sendBuglyMessage(int cmdId, String data);
	}
	
	/**
	 * Null means that feature is absent, and the matching forwarders silently do nothing.
	 */
	public static adApi _adInterface;
	public static ActivityInterface _ActivityInterface;
	public static userApi _userApi;
	public static buglyApi _buglyApi;
	
	public static void initAdSdk(Context context) 
	{
		if (_adInterface == null) 
			return;
		
		_adInterface.initAdSdk(context);
	}
	
	public static void OpenAdvertisement(final int fsubCmdID, final String fdata)
	{
		if (_adInterface == null) 
			return;

		// The parameters are final so the anonymous callback can capture them; the ad call runs
		// only when onCallbackFinished is invoked, and its message argument is ignored.
		Config.sendMainThreadOperation(new Config.CallbackInterface() {
			@Override
			public void onCallbackFinished(String message) {
				_adInterface.OpenAdvertisement(fsubCmdID, fdata);
			}
		});
	}
	
	/**
	 * Returns false when no ad implementation is registered, letting the caller skip the splash
	 * ad.
	 */
	public static boolean getShowTTSplashAd(Config.CallbackInterface callback, FrameLayout adContainer)
	{
		if (_adInterface == null)
			return false;

		return _adInterface.getShowTTSplashAd(callback, adContainer);
	}

	public static void onCreate(Activity activity)
	{
		if (_ActivityInterface == null)
			return;
		
		_ActivityInterface.onCreate(activity);
	}
	public static void onDestroy(Activity activity)
	{
		if (_ActivityInterface == null)
			return;
		
		_ActivityInterface.onDestroy(activity);
	}

	public static void onResume(Activity activity)
	{
	if (_ActivityInterface == null)
		return;

	_ActivityInterface.onResume(activity);
	}
	public static void onPause(Activity activity)
	{
		if (_ActivityInterface == null)
			return;
		
		_ActivityInterface.onPause(activity);
	}
	public static void onStop(Activity activity)
	{
		if (_ActivityInterface == null)
			return;

		_ActivityInterface.onStop(activity);
	}
	public static void onRestart(Activity activity)
	{
		if (_ActivityInterface == null)
			return;
		_ActivityInterface.onRestart(activity);
	}
	/**
	 * Unlike the lifecycle calls above, these two carry no Activity, so the implementation must
	 * already hold one.
	 */
	public static void onNewIntent(Intent intent)
	{
		if (_ActivityInterface == null)
			return;

		_ActivityInterface.onNewIntent(intent);
	}
	public static void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		if (_ActivityInterface == null)
			return;

		_ActivityInterface.onActivityResult(requestCode, resultCode, data);
	}
	public static void userOperation(int subCmdId, String data)
	{
		if (_userApi == null)
			return;
		_userApi.userOperation(subCmdId, data);
	}
	
	public static void sendBuglyMessage(int cmdId, String data)
	{
		if (_buglyApi == null)
			return;

		_buglyApi.sendBuglyMessage(cmdId, data);
	}
}
