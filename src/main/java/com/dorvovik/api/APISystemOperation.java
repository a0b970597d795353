/*
 * Dispatches a command id plus JSON payload to one device action: opening an SMS composer,
 * changing screen orientation or showing a toast. The payload is parsed before the switch, so each
 * case reads its own key from the same object. The result is "false" only when the SMS permissions
 * are missing; malformed JSON, a missing key and an unknown id all end in "true".
 */
package com.dorvovik.api;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.util.Log;

import com.dorvovik.intface.Config;
import com.dorvovik.intface.GameConstants;

import org.cocos2dx.cpp.AppActivity;
import org.json.JSONException;
import org.json.JSONObject;

public class APISystemOperation {

	public static String systemOperation(final int cmdID, final String jdata) {

		try {
			// Malformed jdata throws here, before any action runs, and falls through to the "true"
			// return.
			JSONObject json = new JSONObject(jdata);
			Intent intent = null;
			switch (cmdID){
				//1录入消息
			case GameConstants.OPERATION_SEND_SMS:
				// Both SEND_SMS and READ_SMS must be granted; if either is missing, the user sees
				// a toast and the caller gets "false".
				if (Config.isOwnPermissions(Manifest.permission.SEND_SMS) && Config.isOwnPermissions(Manifest.permission.READ_SMS)) {
					// An "smsto:" URI with no number opens a composer prefilled with the "exdata"
					// text, leaving the recipient to the user.
					intent  = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
					intent.putExtra("sms_body", json.getString("exdata"));
					Config.getMainContext().startActivity(intent);
				}else{
					Config.showToast(Config.getAppName(Config.getMainContext()), "允许通讯录功能才能使用此功能哦！", true);
					return "false";
				}
				break;
			case GameConstants.OPERATION_SWITCHOVER_ORIENTATION:
				// 0:横屏	1:竖屏
				int uiType = json.getInt("orientation");
				// Any other value leaves the current orientation unchanged.
				if (uiType == GameConstants.ORIENTATION_LANDSCAPE)
					Config.getMainActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				else if(uiType == GameConstants.ORIENTATION_PORTRAIT)
					Config.getMainActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				break;
				//消息框
			case GameConstants.OPERATION_MESSAGEBOX: {
				Config.showToast("SSWChannelsGame", json.getString("messageData"), true);
			}
				break;
			// Unknown ids are ignored but still report "true".
			default:
				break;
			}
		} catch (JSONException e) {
			Log.d(AppActivity.TAG, "systemOperation error:");
			e.printStackTrace();
		}
		
		return "true";
	}
}
