/*
 * Static helpers for the game's Android side. A single stored main Context is also used as an
 * Activity, and it backs UI-thread posting, toasts, permission checks, settings screens and URL
 * intents, so setMainContext has to run before most of them. sendUserOperation takes a JSON
 * command, reads mainCmdID and subCmdID, and routes the Data string to an API handler or toggles
 * full screen itself. switchAccount and exitGame go the other way: they build JSON and push it to
 * native code through JNIintface.OperationResult. callLuaGlobalFunctionWithString gets a string
 * back from Lua through msgData, which callStaticMethod fills.
 */
package com.dorvovik.intface;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.MainThread;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.dorvovik.api.APIComInterface;
import com.dorvovik.api.APISystemOperation;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;

import org.cocos2dx.cpp.AppActivity;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;

public class Config {
    /**
     * Set by setMainContext. Most helpers cast it to Activity, so it must be an Activity. Helpers
     * without a null check throw NullPointerException until it is set.
     */
    private static Context mainContext = null;
    /**
     * Result slot for callLuaGlobalFunctionWithString. It is cleared before each Lua call and
     * filled by callStaticMethod.
     */
    private static String msgData  = "";
    public static String szPlayerId   = "";
    public static String szPlayerName = "";
    public static String szloginfo    = "";
    //华为平台标识码
    public static final String AndroidTerraceName = "华为";
    /**
     * Returned by JNIintface.GetAndroidTerraceType as the platform code.
     */
    public static final String AndroidTerraceType = "3";
    /**
     * Request code a caller can pass to getPermissions as typeCode. The user's answer comes back
     * with this code in the activity's permission result callback.
     */
    public static final int APPLY_PERMISSIONS = 1;
    public static final int REQUEST_CODE_WRITE_SETTINGS = 2;   //改变系统设置请求码

    /**
     * Runs the callback with an empty string on the main activity's UI thread. It does nothing if
     * setMainContext has not been called. runOnUiThread runs the callback at once when already on
     * the UI thread; otherwise it posts it.
     */
    public static void sendMainThreadOperation(final CallbackInterface fCallback) {
        if (mainContext == null) {
            return;
        }
        Activity mainActivity = (Activity) mainContext;

        mainActivity.runOnUiThread(new Runnable() {
            @MainThread
            public void run() {
                fCallback.onCallbackFinished("");
            }
        });
    }

    /**
     * Same as above but with an explicit activity, for callers that are not the stored main one. A
     * null activity drops the callback.
     */
    public static void sendMainThreadOperation(final CallbackInterface fCallback, Activity activity) {
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @MainThread
            public void run() {
                fCallback.onCallbackFinished("");
            }
        });
    }

    public static void setMainContext(Context context) {
        mainContext = context;
    }

    public static Context getMainContext() {
        return mainContext;
    }

    public static Activity getMainActivity() {
        return (Activity) mainContext;
    }

    /**
     * Despite the name, this overload only logs the message; nothing is shown on screen.
     */
    public static  void showToast(String debug, String msg){
        Log.d(debug, "Config showToast msg: " + msg);
    }

    /**
     * Logs, then shows the toast on the main activity's UI thread. Unlike sendMainThreadOperation,
     * it requires mainContext to be set, because it casts and dereferences it without a check.
     */
    public static void showToast(String debug, final String fdata, final boolean bLengthLong) {
        Log.d(debug, "Config showToast msg:" + fdata);

        Activity mainActivity = (Activity) mainContext;

        mainActivity.runOnUiThread(new Runnable() {
            @MainThread
            public void run() {
                Toast.makeText(mainContext, fdata, bLengthLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Always uses the long duration, and uses the given activity rather than mainContext.
     */
    public static void showToast(String debug, final String fdata, final Activity factivity) {
        Log.d(debug, "Config showToast msg:" + fdata);
        factivity.runOnUiThread(new Runnable() {
            @MainThread
            public void run() {
                Toast.makeText(factivity, fdata, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Reads this package's label resource id and resolves it to a string. Any failure is logged
     * and yields an empty string, for example a label given as plain text, where labelRes is 0 and
     * getString throws.
     */
    public static synchronized String getAppName(Context context) {
        String appName = "";
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(
                    context.getPackageName(), 0);
            int labelRes = packageInfo.applicationInfo.labelRes;
            appName = context.getResources().getString(labelRes);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return appName;
    }

    /**
     * Creates a FrameLayout of width by height, anchored bottom-center, and attaches it to the
     * Cocos2d-x root frame layout; the attached layout is returned for the caller to add views to.
     * It changes the view tree, so it has to be called on the UI thread.
     */
    public static FrameLayout createLayout(int width, int height) {
        FrameLayout framelayout = new FrameLayout(mainContext);
        FrameLayout.LayoutParams layerParams = new FrameLayout.LayoutParams(width, height);
        layerParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        framelayout.setLayoutParams(layerParams);

        FrameLayout mFrameLayout = Cocos2dxActivity.getFrameLayout();
        mFrameLayout.addView(framelayout);
        return framelayout;
    }

    /**
     * 申请权限
     */
    public static synchronized void getPermissions(String name, int typeCode) {

        // Requests the permission only when it is not already granted. The answer arrives later,
        // so callers must check again with isOwnPermissions rather than rely on this call having
        // granted it.
        Activity mActivity = (Activity) mainContext;

        if (ContextCompat.checkSelfPermission(mActivity.getApplication(), name) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(mActivity, new String[]{name}, typeCode);
        }
    }

    /**
     * 权限检测
     */
    public static synchronized boolean isOwnPermissions(String name) {
        boolean bOwn = false;
        // Checked against the application context of the main activity.
        if ((ContextCompat.checkSelfPermission(((Activity) mainContext).getApplication(), name) == PackageManager.PERMISSION_GRANTED)) {
            bOwn = true;
        }
        return bOwn;
    }

    /**
     * 权限的认知
     */
    public static synchronized boolean isPermissionRationale(String name) {

        // Per the support library, true only after an earlier denial without "don't ask again"; it
        // is false before the first request too.
        return ActivityCompat.shouldShowRequestPermissionRationale(((Activity) mainContext), name);
    }

    /**
     * Variant that takes an explicit activity instead of mainContext.
     */
    public static synchronized boolean isOwnPermissions(String name, Activity activity) {
        boolean bOwn = false;
        if ((ContextCompat.checkSelfPermission(activity.getApplication(), name) == PackageManager.PERMISSION_GRANTED)) {
            bOwn = true;
        }
        return bOwn;
    }

    /**
     * 获取app的安装信息
     */
    public static void gotoAppSetting() {
        //获取App SettingsIntent对象返回app的安装信息
        Intent intentApp = new Intent();
        // NEW_TASK lets startActivity succeed even when the context used is not an Activity.
        intentApp.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // From API 9, the public app-details action is used with a package: URI. Older versions
        // fall back to the settings app's InstalledAppDetails screen, with the package name passed
        // as an extra.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            intentApp.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            intentApp.setData(Uri.fromParts("package", mainContext.getPackageName(), null));
        } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
            intentApp.setAction(Intent.ACTION_VIEW);
            intentApp.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
            intentApp.putExtra("com.android.settings.ApplicationPkgName", mainContext.getPackageName());
        }

        // 启动该页面即可
        mainContext.startActivity(intentApp);
    }


    //两个按钮的框
    public static void setMessageBox(final Activity activity, final String szfRight, final String szfLeft, String message, final CallbackMessageBox fcallback){
        // The right label becomes the positive button and the left label the negative one. Each
        // click logs the label through showToast, then calls the matching callback. Dismissing the
        // dialog another way, such as with the back key, calls neither callback.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(message);
        builder.setPositiveButton(szfRight, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialoginterface, int i) {
                showToast(AppActivity.TAG, "点击了 " + szfRight);
                fcallback.onCallbackAffirmButton();
            }
        });

        builder.setNegativeButton(szfLeft, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialoginterface, int i) {
                showToast(AppActivity.TAG, "点击了 " + szfLeft);
                fcallback.onCallbackCancelButton();
            }
        });
        builder.show();
    }

    /**
     * Single-button variant; onCallbackCancelButton is never called from here.
     */
    public static void setMessageBox(final Activity activity, final String szfContentButton, String message, final CallbackMessageBox fcallback){
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(message);
        builder.setPositiveButton(szfContentButton, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialoginterface, int i) {
                showToast(AppActivity.TAG, "点击了 " + szfContentButton);
                fcallback.onCallbackAffirmButton();
            }
        });
        builder.show();
    }

    /**
     * new Handler() binds to the calling thread's Looper. This must therefore be called on a
     * thread with a Looper, and the callback runs on that same thread after dwTime milliseconds.
     */
    public static void delayedCallFun(final CallbackInterface fInterface, final int dwTime) {
        new Handler().postDelayed(new Runnable(){
            public void run() {
                fInterface.onCallbackFinished("");
            }
        }, dwTime);
    }

    /**
     * Looks for a running process whose name equals this package and whose importance is
     * IMPORTANCE_FOREGROUND. A null process list counts as not in the foreground.
     */
    public static boolean isAppOnForeground(Activity activity) {
        ActivityManager activityManager = (ActivityManager) activity.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = activity.getApplicationContext().getPackageName();

        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        if (appProcesses == null)
            return false;
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.processName.equals(packageName) && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }

    /**
     * Receives an empty string from the UI-thread and delayed helpers in this class.
     */
    public interface CallbackInterface {
        void onCallbackFinished(String value);
    }

    /**
     * In setMessageBox, affirm maps to the positive button and cancel to the negative one.
     */
    public interface CallbackMessageBox {
        void onCallbackAffirmButton();
        void onCallbackCancelButton();
    }

    /**
     * Looks up a class by its full name. A missing class is logged and gives null, which
     * getClassFunction accepts and turns into false.
     */
    public static Class getClass(String classname) {
        try {
            return Class.forName(classname);
        }catch (ClassNotFoundException e) {
            Log.d("errorBugLog", "error: getClass, classname: " + classname);
        }
        return null;
    }

    /**
     * Finds a public method named classfun that takes one String, and invokes it with o. The Class
     * object is passed as the receiver, which reflection ignores only for static methods. Any
     * failure is logged and returns false, including a missing method, an instance method, or an
     * exception thrown inside the method.
     */
    public static boolean getClassFunction(Class classdata, String classfun, Object o, Object... objects) {
        if (classdata == null) {
            return false;
        }
        try {
            Method method = classdata.getMethod(classfun, String.class);
            method.invoke(classdata, o);
            return true;
        } catch (Exception e) {
            Log.d("errorBugLog", "error: getClassFunction, classname: " + classfun);
        }
        return false;
    }

    /**
     * mainCmdID picks the handler; subCmdID and the Data string are passed on. Data becomes "{}"
     * when absent, and getString turns a nested object into its JSON text. For example,
     * {"mainCmdID":X,"subCmdID":3} sends 3 and "{}". Unknown ids are ignored. Parse and reflection
     * errors are printed, and the result is always an empty string.
     */
    public static String sendUserOperation(String szUserData) {
        try {
            Log.d(AppActivity.TAG, "sendUserOperation:" + szUserData);
            JSONObject jsonData = new JSONObject(szUserData);
            int mainId = jsonData.getInt("mainCmdID");
            int subId = jsonData.getInt("subCmdID");

            String dataJson;
            if (jsonData.has("Data")) {
                dataJson = jsonData.getString("Data");
            } else {
                dataJson = "{}";
            }

            switch (mainId) {
                case GameConstants.TAG_USER_OPERATION:
                    APIComInterface.userOperation(subId, dataJson);
                    break;
                case 20:
                {
                    // Found by reflection rather than from mainContext, so the flag applies to
                    // whichever activity is currently not paused. The flag is read from the
                    // top-level object, not from Data: "0" sets full screen and any other value
                    // clears it.
                    Activity currentActivity = getGlobleActivity();

                    String strFlag = jsonData.getString("flag");
                    if (strFlag.equals("0")) {
                        currentActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    }else{
                        currentActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    }
                }
                    break;
                case GameConstants.TAG_BUGLY_OPERATION:
                    APIComInterface.sendBuglyMessage(subId, dataJson);
                    break;
                case GameConstants.TAG_SYSTEM_OPERATION:
                    APISystemOperation.systemOperation(subId, dataJson);
                    break;
                case GameConstants.TAG_SHOW_ADVERTISEMENT:
                    APIComInterface.OpenAdvertisement(subId, dataJson);
                    break;
            }
        } catch (JSONException e) {
            Log.d(AppActivity.TAG, "sendUserOperation error:");
            e.printStackTrace();
        } catch (NoSuchMethodException ex) {
            ex.printStackTrace();
        } catch (ClassNotFoundException ex) {
            ex.printStackTrace();
        } catch (IllegalAccessException ex) {
            ex.printStackTrace();
        } catch (NoSuchFieldException ex) {
            ex.printStackTrace();
        } catch (InvocationTargetException ex) {
            ex.printStackTrace();
        }

        return "";
    }

    /**
     * Reads the framework's hidden ActivityThread.mActivities map by reflection. It returns the
     * activity of the first record whose paused field is false, or null when every record is
     * paused. Lookup failures surface as the declared exceptions.
     */
    public static Activity getGlobleActivity() throws ClassNotFoundException, IllegalArgumentException, SecurityException, IllegalAccessException,
            InvocationTargetException, NoSuchMethodException, NoSuchFieldException {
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
     * Opens the URL with whatever app handles ACTION_VIEW. A malformed URL or a missing handler is
     * caught and only printed.
     */
    public static void openURL(String url) {
        try {
            Uri uri = Uri.parse(url);
            Intent it = new Intent(Intent.ACTION_VIEW, uri);
            mainContext.startActivity(it);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Tells native code to switch account. bShowHint is true only for a non-empty strInfo, which
     * is also sent as szHint. For example, "" sends bShowHint false and szHint "".
     */
    public static void switchAccount(String strInfo) {
        try {
            JSONObject jsonData = new JSONObject();
            jsonData.put("bShowHint", !"".equals(strInfo));
            jsonData.put("szHint",strInfo);


            JSONObject infoData = new JSONObject();
            infoData.put("mainCmdID", GameConstants.TAG_USER_OPERATION);
            infoData.put("subCmdID", GameConstants.USER_SWITCH_ACCOUNT);
            infoData.put("data", jsonData);

            JNIintface.OperationResult(infoData.toString());
        } catch (JSONException e) {
            Log.d(AppActivity.TAG, "getCertificationInfo error:");
            e.printStackTrace();
        }
    }

    /**
     * Sends only the two command ids, with no data block.
     */
    public static void exitGame() {
        try {

            JSONObject infoData = new JSONObject();
            infoData.put("mainCmdID", GameConstants.TAG_USER_OPERATION);
            infoData.put("subCmdID", GameConstants.USER_EXIT_GAME);

            JNIintface.OperationResult(infoData.toString());
        } catch (JSONException e) {
            Log.d(AppActivity.TAG, "getCertificationInfo error:");
            e.printStackTrace();
        }
    }

    /**
     * Stores the value for callLuaGlobalFunctionWithString to return. A value stored outside such
     * a call is cleared by the next call.
     */
    public static void callStaticMethod(String data) {
        msgData = data;
    }

    /**
     * Clears msgData, calls the Lua global function, then returns whatever msgData holds
     * afterwards, which is empty if nothing was stored. A failing call only logs the function name
     * and argument.
     */
    public static String callLuaGlobalFunctionWithString(String func, String var) {
        msgData = "";
        try {
            Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString(func, var);
        }catch (Exception e) {
            showToast("callLuaGlobalFunctionWithString","className: " + func + " , value: " + var);
        }
        return msgData;
    }
}
