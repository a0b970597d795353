/*
 * Wraps the Bugly CrashReport SDK for an app that also reports Lua script errors. initBuglySdk
 * stores the channel, channel name and version in static fields, builds a UserStrategy and starts
 * the SDK. sendBugly is a single entry point: it takes a type code and a JSON string and sends the
 * parsed fields to the user data, user id, Lua exception or Lua version helpers. All state is
 * static and shared by every caller.
 */
package com.example.bugly;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.util.Log;

import com.tencent.bugly.crashreport.CrashReport;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class buglyInterface {

    /**
     * Start empty and are set by initBuglySdk.
     */
    private static String _channel = "";
    private static String _channelName = "";
    private static String _AppVersion = "";
    private static Handler mHandler;

    public static final int BUGLY_CODE_LOG = 0x01;
    public static final int BUGLY_USERID = 0x02;
    public static final int BUGLY_ERROR_LOG = 0x03;
    public static final int BUGLY_LUA_ERROR = 0x04;
    public static final int BUGLY_LUA_VER = 0x05;

    /**
     * Passed to CrashReport.initCrashReport as its debug flag.
     */
    private static boolean isDebug = true;
    /**
     * Set only when getpackageName succeeds.
     */
    public static String sdkPackageName;

    /**
     * The type code decides which JSON keys are read. BUGLY_ERROR_LOG and unknown codes parse the
     * JSON but do nothing. Bad JSON or a missing key throws JSONException, which is logged and
     * dropped. The result is always an empty string.
     */
    public static String sendBugly(Context context, int type,String resource){
        try {
            Log.d("buglyInterface","sendBugly:" + resource);
            JSONObject jsonObject = new JSONObject(resource);
            switch (type){
                case BUGLY_CODE_LOG:
                    setBuglyUserData(context,jsonObject.getString("logkey"),jsonObject.getString("logvalue"));
                    break;
                case BUGLY_USERID:
                    setBuglyUserInfo(jsonObject.getString("userid"));
                    break;
                case BUGLY_LUA_ERROR:
                    // Passes an empty error type so that postException builds one from the
                    // traceback.
                    postException("",jsonObject.getString("msg"),jsonObject.getString("traceback"));
                    break;
                case BUGLY_LUA_VER:
                    setBuglyLuaRes(context, jsonObject);
                    break;
            }
        } catch (JSONException e) {
            Log.d("buglyInterface","sendBugly error:");
            e.printStackTrace();
        }
        return "";
    }

    public static void initBuglySdk(Context context,String buglyId,String channel,String channelName){
        _channel = channel;
        _channelName = channelName;
        _AppVersion = getVersionName(context);
        //初始化信息
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(context);
        // For example, channel "1" with name "main" gives "channel: 1(main)".
        strategy.setAppChannel(String.format("channel: %s(%s)",_channel,_channelName));  //设置渠道
        strategy.setAppVersion(_AppVersion);      //App的版本
        strategy.setAppPackageName(getpackageName(context));  //App的包名

        // Every crash gets an empty extra map and the same fixed extra bytes. The bytes become
        // null if encoding fails.
        strategy.setCrashHandleCallback(new CrashReport.CrashHandleCallback() {
            @Override
            public Map<String, String> onCrashHandleStart(int crashType, String errorType, String errorMessage, String errorStack) {
                return new LinkedHashMap<>();
            }
            @Override
            public byte[] onCrashHandleStart2GetExtraDatas(int crashType, String errorType, String errorMessage, String errorStack) {
                try {
                    return "Extra data.".getBytes("UTF-8");
                } catch (Exception e) {
                    return null;
                }
            }
        });

        CrashReport.initCrashReport(context,buglyId,isDebug,strategy);       //初始化SDK
    }

    public static void setBuglyUserData(Context context,String k,String v){
        Log.d("buglyInterface","setBuglyUserData " + k + ": " + v);
        CrashReport.putUserData(context, k, v);
    }

    /**
     * Appends each key and value to the current channel string and also stores each pair as user
     * data. For example, "channel: 1(main)" with {"ver":"2"} becomes "channel: 1(main), ver: 2".
     * Because it starts from the current channel, a second call appends to the first call's text.
     */
    public static void setBuglyLuaRes(Context context,JSONObject jsonObjectRes){
        try {
            String appChannel = CrashReport.getAppChannel();
            Iterator<String> iterator = jsonObjectRes.keys();
            while (iterator.hasNext()){
                String key = iterator.next();
                String value = jsonObjectRes.getString(key);
                appChannel = String.format("%s, %s: %s",appChannel,key,value);
                setBuglyUserData(context,key,value);
            }
            Log.d("buglyInterface","setBuglyLuaRes: " + appChannel);
            CrashReport.setAppChannel(context, appChannel);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void setBuglyUserInfo(String userid){
        CrashReport.setUserId(userid);      //设置用户id
    }

    /**
     * Worked example: stack "stack traceback:\nA\n[s]:3: f" loses its header to give "A\n[s]:3:
     * f". It then loses its first frame to give "[s]:3: f". With an empty errorType, the text up
     * to and including "]" becomes "[s]".
     */
    public static void postException(String errorType,String errorMessage,String stack){
        try {
            if (stack.startsWith("stack traceback")){
                stack = stack.substring(stack.indexOf("\n") + 1,stack.length()).trim();
            }
            // Runs only when a line break exists past position 0, and drops the first remaining
            // line.
            if (stack.indexOf("\n") > 0){
                stack = stack.substring(stack.indexOf("\n") + 1,stack.length());
            }
            String firstLine = stack.substring(0,stack.indexOf("\n")>0?stack.indexOf("\n"):stack.length());
            if (errorType == null || errorType.length() == 0){
                int i = firstLine.indexOf("]:");
                // With no "]:" on the first line, the message itself becomes the type.
                if (i == -1){
                    errorType = errorMessage;
                }else {
                    errorType = firstLine.substring(0,i+1);
                }
            }
        }catch (Throwable e){
           if (errorType == null || errorType.length() == 0){
               errorType = errorMessage;
           }
        }
        Log.d("postException","var1: " + errorType);
        Log.d("postException","var2: " + errorMessage);
        Log.d("postException","var3: " + stack);
        CrashReport.postException(6,errorType,errorMessage,stack,null);
    }

    /**
     * 获得当前版本号
     */
    public static String getVersionName(Context context){
        PackageManager manager = context.getPackageManager();
        // Stays empty if the package lookup fails.
        String name = "";
        try {
            name = manager.getPackageInfo(context.getPackageName(),0).versionName;
            Log.d("buglyInterface","versionName :" + name);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return name;
    }

    /**
     * 获得当前App的包名
     */
    public static String getpackageName(Context context){
        PackageManager manager = context.getPackageManager();
        String name = "";
        try {
            name = manager.getPackageInfo(context.getPackageName(),0).packageName;
            // Caches the name for other code to read.
            sdkPackageName = name;
            Log.d("buglyInterface","packageName :" + name);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return name;
    }
}
