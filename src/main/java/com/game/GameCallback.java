/*
 * Connects the native game layer to the HMS account, games and update SDKs. It signs the player
 * in, fetches the current player, checks real-name certification and sends the results to native
 * code as JSON through JNIintface.OperationResult. State is mostly static and shared by the
 * instance methods: the singleton YSDK, the main activity mainAct, the signed-in account
 * _authHuaweiId and _PlayerId. On success, handleSignInResult calls getCurrentPlayer, which calls
 * getCertificationInfo; that last step sends the user info, reports an uncertified user, or
 * restarts sign-in through welogin. initCocos2dActivity must run first, because exit, the buoy
 * hooks, loginSuccess and the sign-in failure toast all use mainAct.
 */
package com.game;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.Base64;
import android.util.Log;
import android.widget.Toast;

import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.api.HuaweiMobileServicesUtil;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.jos.AppUpdateClient;
import com.huawei.hms.jos.JosApps;
import com.huawei.hms.jos.JosAppsClient;
import com.huawei.hms.jos.games.Games;
import com.huawei.hms.jos.games.player.Player;
import com.huawei.hms.jos.games.player.PlayersClientImpl;
import com.huawei.hms.support.api.client.PendingResult;
import com.huawei.hms.support.api.client.ResultCallback;
import com.huawei.hms.support.api.game.CertificateIntentResult;
import com.huawei.hms.support.api.game.HuaweiGame;
import com.huawei.hms.support.api.game.PlayerCertificationInfo;
import com.huawei.hms.support.hwid.HuaweiIdAuthManager;
import com.huawei.hms.support.hwid.request.HuaweiIdAuthParams;
import com.huawei.hms.support.hwid.request.HuaweiIdAuthParamsHelper;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;
import com.huawei.hms.support.hwid.service.HuaweiIdAuthService;
import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;
import com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack;
import com.dorvovik.huawei.common.ConnectClientSupport;
import com.dorvovik.intface.Config;
import com.dorvovik.intface.GameConstants;
import com.dorvovik.intface.JNIintface;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.net.URLEncoder;
import java.util.Map;

import org.cocos2dx.cpp.AppActivity;
import org.json.JSONException;
import org.json.JSONObject;

public class GameCallback {

	/**
	 * Set only by the first initSDKInstance call; later calls keep the first context.
	 */
	public  Context context = null;

	/**
	 * Lazily created singleton; getGameInstance returns null until initSDKInstance has run once.
	 */
	public static GameCallback YSDK = null;
	/**
	 * Empty until getCurrentPlayer succeeds, and cleared by handleSignInResult before each new
	 * fetch so an earlier player's id is not reused.
	 */
	public static String _PlayerId = "";

	/**
	 * Later calls return the existing instance and ignore their argument. The first call casts the
	 * context to Application, so passing an Activity or another non-Application context throws
	 * ClassCastException.
	 */
	public static GameCallback initSDKInstance(Context context) {
		if (null != YSDK) {
			return YSDK;
		}
		YSDK = new GameCallback();

		Log.d("YSDKCallback", "initSDKInstance()");
		YSDK.context = context;
		HuaweiMobileServicesUtil.setApplication((Application)context);

		return YSDK;
	}

	public static GameCallback getGameInstance() {
		return YSDK;
	}


	/**
	 * Null until handleSignInResult succeeds; sendThirdUserInfo, getCurrentPlayer and loginSuccess
	 * all read it and need it set.
	 */
	public static AuthHuaweiId _authHuaweiId;
	/**
	 * Requests default auth parameters plus an ID token, finds the foreground activity by
	 * reflection, and starts the sign-in screen from it. The reflective exceptions from
	 * getGlobleActivity propagate to the caller.
	 */
	public static void welogin() throws ClassNotFoundException, InvocationTargetException, NoSuchFieldException
			, NoSuchMethodException, IllegalAccessException {
		//定义参数
		HuaweiIdAuthParams authParams = new HuaweiIdAuthParamsHelper(HuaweiIdAuthParams.DEFAULT_AUTH_REQUEST_PARAM).setIdToken().createParams();
		final Activity act = getGlobleActivity();
		//获取帐号登录实例类

		HuaweiIdAuthService mAuthManager = HuaweiIdAuthManager.getService(act,authParams);
		// Android returns the sign-in result to this activity's onActivityResult with request code
		// 3000.
		act.startActivityForResult(mAuthManager.getSignInIntent(),3000);

	}

	/**
	 * Builds the login message from _PlayerId and the stored account and hands it to native code.
	 * _authHuaweiId must be non-null. If either exception below is thrown, nothing is sent.
	 */
	@RequiresApi(api = Build.VERSION_CODES.FROYO)
	public static void sendThirdUserInfo(){
		Log.d("sendThirdUserInfo","登录成功");
		JSONObject userInfoJs = new JSONObject();

		try {
			userInfoJs.put("openId","");
			userInfoJs.put("unicode", _PlayerId);
			userInfoJs.put("wPlatformID", Config.AndroidTerraceType);
			userInfoJs.put("cbGender", "1");
			// NO_WRAP keeps the Base64 nickname on one line with no trailing newline, so any
			// characters in the name travel as one plain JSON string.
			userInfoJs.put("szNickName", Base64.encodeToString(_authHuaweiId.getDisplayName().getBytes(), Base64.NO_WRAP));
			userInfoJs.put("szHeadUrl", URLEncoder.encode(_authHuaweiId.getAvatarUriString(), "UTF-8"));

			// The same mainCmdID/subCmdID/data envelope is used by every message this class and
			// PayApi send to native code.
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("mainCmdID", GameConstants.TAG_USER_OPERATION);
			jsonObject.put("subCmdID", GameConstants.USER_LOGIN_INFO);
			jsonObject.put("data", userInfoJs);
			JNIintface.OperationResult( jsonObject.toString());

		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Only logs its arguments.
	 */
	public void share(String type, String title, String content, int shareType, String url) {

		Log.d("share","type:"+type+",title:"+title+",content:"+content+",shareType:"+shareType+",url:"+url);

	}


	  /**
	   * Returns the text after the first occurrence of key, skipping one separator character, up
	   * to the next '&' or the end. For example, key "b" in "a=1&b=22&c=3" is found at index 4,
	   * the text from index 6 is "22&c=3", and the result is "22". A missing key gives "". If the
	   * key ends the text, substring throws, the exception is printed and "" is returned.
	   */
	  String GetValue(String key, String text) {
		String value = "";
		try {
			int index = text.indexOf(key);
			if (index == -1)
				return "";
			// skip the key and the character following it
			text = text.substring(index + key.length() + 1, text.length());
			index = text.indexOf("&");
			value = text.substring(0, (index == -1) ? text.length() : index);
			System.out.print("key = " + key + ";value = " + value + "\n");
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return value;
	}


	/**
	 * Receives the button clicks of the dialogs built by setMessageBox.
	 */
	public interface CallbackMessageBox {

		void onCallbackAffirmButton();

		void onCallbackCancelButton();
	}

	/**
	 * btnOkText is placed on the negative button and btnNoText on the positive one. Clicking
	 * btnOkText still calls onCallbackAffirmButton, whichever side it appears on. Each click shows
	 * a toast before the callback runs. The dialog must be built on the UI thread, as exit does by
	 * posting to it.
	 */
	public static void setMessageBox(final Activity act, final String btnOkText, final String btnNoText, final String messageBoxStr, final CallbackMessageBox mCallbackMessageBox) {
		AlertDialog.Builder dialog = new AlertDialog.Builder(act);
		dialog.setMessage(messageBoxStr);
		dialog.setNegativeButton(btnOkText, new AlertDialog.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				Config.showToast(AppActivity.TAG, "点击了 " + btnOkText);

				mCallbackMessageBox.onCallbackAffirmButton();
			}
		});

		dialog.setPositiveButton(btnNoText, new AlertDialog.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				Config.showToast(AppActivity.TAG, "点击了 " + btnNoText);

				mCallbackMessageBox.onCallbackCancelButton();
			}
		});

		dialog.show();
	}
	/**
	 * One-button variant with only the affirm callback. Dismissing the dialog with back, which
	 * AlertDialog allows by default, runs no callback.
	 */
	public static void setMessageBox(final Activity act, final String btnOkText, final String messageBoxStr, final CallbackMessageBox mCallbackMessageBox) {
		AlertDialog.Builder dialog = new AlertDialog.Builder(act);
		dialog.setMessage(messageBoxStr);
		dialog.setPositiveButton(btnOkText, new AlertDialog.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				Config.showToast(AppActivity.TAG, "点击了 " + btnOkText);

				mCallbackMessageBox.onCallbackAffirmButton();
			}
		});

		dialog.show();
	}



	/**
	 * Reads the hidden mActivities map of ActivityThread by reflection and returns the activity of
	 * the first record whose paused flag is false, in the map's iteration order. If a hidden field
	 * name is absent, the declared reflective exceptions are thrown.
	 */
	public static Activity getGlobleActivity() throws ClassNotFoundException, IllegalArgumentException, SecurityException, IllegalAccessException, InvocationTargetException, NoSuchMethodException, NoSuchFieldException {

		Class activityThreadClass = Class.forName("android.app.ActivityThread");

		Object activityThread = activityThreadClass.getMethod("currentActivityThread").invoke(null);

		Field activitiesField = activityThreadClass.getDeclaredField("mActivities");
		activitiesField.setAccessible(true);

		Map activities = (Map)activitiesField.get(activityThread);
		for (Object activityRecord : activities.values())
		{
			Class activityRecordClass = activityRecord.getClass();
			Field pausedField = activityRecordClass.getDeclaredField("paused");
			pausedField.setAccessible(true);
			if (!pausedField.getBoolean(activityRecord)) {
				Field activityField = activityRecordClass.getDeclaredField("activity");
				activityField.setAccessible(true);
				return (Activity)activityField.get(activityRecord);
			}
		}

		// Reached when every record is paused or the map is empty; mainAct may still be null here.
		return mainAct;
	}



	/**
	 * Parses a sign-in result Intent. On success it stores the account and starts the player
	 * fetch. On failure it toasts the ApiException status code on mainAct, so mainAct must be set.
	 */
	public void handleSignInResult(Intent data) {

		if (data == null) {
			Log.i("TAG", "signIn intent is null");
			return;
		}


		Task<AuthHuaweiId> authHuaweiIdTask = HuaweiIdAuthManager.parseAuthResultFromIntent(data);
		if (authHuaweiIdTask.isSuccessful())
		{
			_authHuaweiId = authHuaweiIdTask.getResult();
			Log.i(AppActivity.TAG, "Sign InResult idToken received");



			// Cleared before getCurrentPlayer so that only the id from this sign-in can reach
			// sendThirdUserInfo.
			_PlayerId = "";
			getCurrentPlayer();



		}
		else
		{
			Toast.makeText(mainAct,"Sign InResult idToken sign in failed :" + ((ApiException)authHuaweiIdTask.getException()).getStatusCode(),Toast.LENGTH_SHORT).show();

		}

	}

	/**
	 * Posts to mainAct's UI thread because AlertDialog needs a Looper thread. The label passed as
	 * btnOkText maps to onCallbackAffirmButton, which calls Config.exitGame.
	 */
	public void exit() throws ClassNotFoundException, InvocationTargetException, NoSuchFieldException
			, NoSuchMethodException, IllegalAccessException {
		// The confirmation shows on the game screen; only 确定 tells the game to exit.
		mainAct.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				setMessageBox(mainAct, "确定", "取消", "是否确认退出游戏?", new CallbackMessageBox() {
					@Override
					public void onCallbackAffirmButton() {
						Config.exitGame();
					}

					@Override
					public void onCallbackCancelButton() {
					}
				});
			}
		});
	}


	/**
	 * Connects a client on Config.getMainActivity() and queries the player's certification info
	 * asynchronously. A null client ends the call with no message to native code.
	 */
	public void getCertificationInfo(){
		Log.i(AppActivity.TAG, "getCertificationInfo getCertificationInfo");
		ConnectClientSupport.get().connect(Config.getMainActivity(), new ConnectClientSupport.IConnectCallBack() {
			@Override
			public void onResult(HuaweiApiClient client) {
				if (client == null) {
					return;
				}
				PendingResult<PlayerCertificationInfo> result = HuaweiGame.HuaweiGameApi.getPlayerCertificationInfo(client);

				result.setResultCallback(new ResultCallback<PlayerCertificationInfo>() {
					@Override
					public void onResult(PlayerCertificationInfo result) {

						if (result== null || result.getStatus() == null) {
							Config.showToast(AppActivity.TAG, "result is null");
							return;
						}


						// Only status 0 reads the adult flag. Status 7001 restarts sign-in, and
						// every other status is ignored.
						int statusCode = result.getStatus().getStatusCode();
						if (statusCode == 0) {
							int adult = result.hasAdault();
							// Any value other than -1 counts as certified and sends the full login
							// info.
							if(adult != -1){
								sendThirdUserInfo();
							} else {
								//-1 表示未实名
								try {

									// Only isCertification=false is sent, under
									// USER_USER_INQUIRE_AUTHENTICATION, so native code can react
									// to the missing certification.
									JSONObject userInfoJs = new JSONObject();

									userInfoJs.put("isCertification",false);
									JSONObject jsonObject = new JSONObject();
									jsonObject.put("mainCmdID", GameConstants.TAG_USER_OPERATION);
									jsonObject.put("subCmdID", GameConstants.USER_USER_INQUIRE_AUTHENTICATION);
									jsonObject.put("data", userInfoJs);
									JNIintface.OperationResult( jsonObject.toString());

								} catch (JSONException e) {
									Log.d(AppActivity.TAG,"getCertificationInfo error:");
									e.printStackTrace();
								}
							}
						}else if (statusCode == 7001){
							// welogin starts a fresh sign-in, whose success runs this whole chain
							// again; reflective lookup failures are only printed.
							try {
								welogin();
							} catch (ClassNotFoundException e) {
								e.printStackTrace();
							} catch (InvocationTargetException e) {
								e.printStackTrace();
							} catch (NoSuchFieldException e) {
								e.printStackTrace();
							} catch (NoSuchMethodException e) {
								e.printStackTrace();
							} catch (IllegalAccessException e) {
								e.printStackTrace();
							}

						}
					}
				});
			}
		});
	}

	/**
	 * Needs _authHuaweiId from a successful sign-in. On success it toasts the player summary,
	 * stores the player id and moves on to certification. On failure it toasts the status code,
	 * but only for ApiException.
	 */
	public  void getCurrentPlayer() {

		PlayersClientImpl client = (PlayersClientImpl)Games.getPlayersClient(Config.getMainActivity(), _authHuaweiId);

		Task<Player> task = client.getCurrentPlayer();



		task.addOnSuccessListener(new OnSuccessListener<Player>() {

			@Override
			public void onSuccess(Player result) {
				Log.d(AppActivity.TAG,"getCurrentPlayer onSuccess");

				String playerInfoStr = "display:"+result.getDisplayName();
				playerInfoStr = playerInfoStr+"\nplayerId:"+ result.getPlayerId();

				playerInfoStr = playerInfoStr+"\nplayerLevel:"+result.getLevel();

				playerInfoStr = playerInfoStr+"\ntimestamp:"+result.getSignTs();
				playerInfoStr = playerInfoStr+"\nplayerSign:"+result.getPlayerSign();
				Config.showToast(AppActivity.TAG,playerInfoStr);

				// Must be set before getCertificationInfo, because sendThirdUserInfo reads
				// _PlayerId later in the same chain.
				_PlayerId = result.getPlayerId();

				getCertificationInfo();
			}


		}).addOnFailureListener(new OnFailureListener() {

			@Override
			public void onFailure(Exception exception) {
				Log.d(AppActivity.TAG,"getCurrentPlayer onFailure");

				if (exception instanceof ApiException) {
					int rtnCode = ((ApiException) exception).getStatusCode();

					Config.showToast(AppActivity.TAG,"rtnCode:"+rtnCode);
				}
			}
		});
	}


	public void showToastTips(String tips){

	}
	/**
	 * Connects a client on the foreground activity and asks for the certification screen's Intent.
	 * It starts that screen only when the status is 0 and the Intent is non-null. startActivity
	 * returns no result to this class.
	 */
	void certification() throws ClassNotFoundException, InvocationTargetException, NoSuchFieldException,
			NoSuchMethodException, IllegalAccessException {



		final Activity act = getGlobleActivity();

		ConnectClientSupport.get().connect(act, new ConnectClientSupport.IConnectCallBack() {
			@Override
			public void onResult(HuaweiApiClient client) {
				if (client == null) {
					return;
				}

				PendingResult<CertificateIntentResult> result = HuaweiGame.HuaweiGameApi.getPlayerCertificationIntent(client);

				result.setResultCallback(new ResultCallback<CertificateIntentResult>() {
					@Override
					public void onResult(CertificateIntentResult result) {

						if (result== null || result.getStatus() == null) {

							return;
						}
						if (result.getStatus().getStatusCode() == 0) {

							Intent intent = result.getCertificationIntent();
							if (intent != null) {
								act.startActivity(intent);
							}
						}
					}
				});

			}
		});
	}
	/**
	 * Set by initCocos2dActivity; used for dialogs, toasts, the floating buoy and update checks.
	 */
	public static Activity mainAct = null;
	/**
	 * Needs mainAct to be an AppActivity and a signed-in account. It initialises the apps client,
	 * starts an update check, then calls makeUpOrder to report any owned consumable purchase.
	 */
	void loginSuccess(){
		JosAppsClient client = JosApps.getJosAppsClient(mainAct,_authHuaweiId);
		client.init();
		AppUpdateClient updateClient = JosApps.getAppUpdateClient(mainAct);
		updateClient.checkAppUpdate(mainAct, new UpdateCallBack((AppActivity)mainAct));
        PayApi.makeUpOrder();
	}

	/**
	 * Of its four callbacks, only onUpdateInfo acts, and only when the Intent carries an
	 * ApkUpgradeInfo.
	 */
	private static class UpdateCallBack implements CheckUpdateCallBack {

		private AppActivity apiActivity;

		private UpdateCallBack(AppActivity apiActivity){
			this.apiActivity = apiActivity;
		}

		/**
		 * Shows the update dialog for the ApkUpgradeInfo carried in the Intent. A null Intent or
		 * any other payload type does nothing.
		 */
		@Override
		public void onUpdateInfo(Intent intent) {
			if (intent != null) {
				// 获取更新状态码
				intent.getIntExtra("status", 1);
				intent.getIntExtra("failcause", 1);
				//failreason
				intent.getStringExtra("failreason");
				// 获取更新信息
				Serializable info = intent.getSerializableExtra("updatesdk_update_info");

				if (info instanceof ApkUpgradeInfo) {
					ApkUpgradeInfo appUpgradeInfo = (ApkUpgradeInfo) info;
					Activity activity = apiActivity;
					// Prefers the current foreground activity and keeps the constructor's activity
					// when reflection throws.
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
					AppUpdateClient client = JosApps.getAppUpdateClient(activity);
					
					// 弹窗显示更新信息
					client.showUpdateDialog(activity, appUpgradeInfo, true);
				}
			}
		}

		@Override
		public void onMarketInstallInfo(Intent intent) {

		}

		@Override
		public void onMarketStoreError(int i) {

		}

		@Override
		public void onUpdateStoreError(int i) {

		}
	}


	/**
	 * Hides the floating buoy; does nothing before initCocos2dActivity has set mainAct.
	 */
	public static void onPause() {
		if(mainAct != null)
		Games.getBuoyClient(mainAct).hideFloatWindow();
	}

	/**
	 * Shows the floating buoy; does nothing while mainAct is null.
	 */
	public static void onResume() {
		if(mainAct != null)
		Games.getBuoyClient(mainAct).showFloatWindow();
	}



	/**
	 * Must run before payments and the buoy hooks. It stores the activity, shows the buoy at once
	 * through onResume, gives PayApi the activity its IAP clients need, and preloads a reward ad.
	 */
	public static void initCocos2dActivity(Activity act){
		mainAct = act;
		onResume();
		PayApi.setActivity(mainAct);
		AdInterface.loadReward(mainAct);
	}
	/**
	 * A missing "productId" key throws JSONException to the caller before any purchase starts.
	 */
	void pay(JSONObject data) throws JSONException {
		PayApi.beginPay(data.getString("productId"));
	}
	/**
	 * Forwards a purchase result Intent to PayApi for parsing and reporting.
	 */
	void checkPay(Intent intent){
		PayApi.checkPay(intent);
	}

}
