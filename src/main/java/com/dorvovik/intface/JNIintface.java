/*
 * Bridge between native game code and Android. The native methods declared here push results such
 * as JSON replies and clipboard text into native code. The static methods serve requests for
 * device info, files, location, broadcast receivers, vibration, the clipboard and app install.
 * setContext must be called first: it stores the Context that nearly every method uses and builds
 * the PhoneInfo behind GetPhoneNumber. Clipboard, toast and install work is posted as a Message to
 * a Handler created with the class, and clipboard text comes back later through CopyString rather
 * than as a return value.
 */
package com.dorvovik.intface;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.telephony.TelephonyManager;
import android.text.ClipboardManager;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Iterator;
import java.util.List;

public class JNIintface {

    /**
     * Receives the JSON built by Config.switchAccount and Config.exitGame; implemented in native
     * code.
     */
    public static native void OperationResult(String jsonData);

    public static native void putLoctionInfo(String szAddress,String szuirng,String szlongitude);

    public static native void putDistanceInfo(String distance, String szexplain);

    public static native void sendThirdUserInfo(String SzNickName, String SzprovinceName, String hisex, String szImageUrl, String openid, String City);

    public static native void putMobilePhoneStarts(String SzType, String SzFlag, String SzDetail);

    public static native void CalloffHook(String SzPhone);

    public static native void CallPayEnd(String jsondate);

    public static native void CallWeChatLogin(String openid);

    public static native void WeChatApiCall(String SzfinishURL,String params);

    public static native void WeChatApiCallFail(String SzfinishURL,String params);

    /**
     * Called by the clipboard-read handler with plain text shorter than 256 characters.
     */
    public static native void CopyString(String getCopyStr);



    // network  wifi 4G 信号
    static networkMonitoring  network = new networkMonitoring();
    /**
     * Held statically, together with network, so registerMonitor can unregister the same instances
     * it registered.
     */
    static Battery battery = new Battery();
    // 华为 渠道标示
    private static  String AndroidTerraceType = "";
    /**
     * Built by setContext; GetPhoneNumber returns "" until then.
     */
    public static  PhoneInfo siminfo;

    /**
     * Set by setContext. OpenSystemScene casts it to Activity, so it must be one there.
     */
    private static Context context;

    /**
     * Same as setContext(Context); when cocos is true, it also prints a console line.
     */
    public static void setContext(Context context, boolean cocos){
        setContext(context);
        if (cocos) {
            System.out.println( "\ufffd\ufffd\u0427\ufffd\u01f7\ufffd\ufffd\ufffd\ufffd\ufffd" +  cocos);
        }
    }

    /**
     * Each call rebuilds PhoneInfo from the new context.
     */
    public static void setContext(Context context){
        JNIintface.context = context;
        siminfo = new PhoneInfo(JNIintface.context);
    }

    //SIM卡设置
    public static String GetPhoneNumber() {
        if (siminfo != null) {
            return siminfo.getPhoneInfo();
        }
        return "";
    }

    /**
     * Deletes only the regular files directly inside strPath whose absolute path contains
     * strContent, stopping at the first failed delete; subdirectories are not visited. It then
     * tries to delete the directory itself, which fails while anything remains, because
     * File.delete only removes empty directories. For example, with "/a" and "log", /a/x.log is
     * removed but /a/y.txt stays, so the result is false.
     */
    public static boolean deleteDirectory(String strPath, String strContent) {
        // 如果dir不以文件分隔符结尾，自动添加文件分隔符
        String dirstr = strPath;
        if (!dirstr.endsWith(File.separator)) {
            dirstr = dirstr + File.separator;
        }

        File dirFile = new File(dirstr);
        // 如果dir对应的文件不存在，或者不是一个目录，则退出
        if (!dirFile.exists() || !dirFile.isDirectory()) {
            return false;
        }
        boolean flag = true;
        // 删除目录下路径包含指定内容的文件
        File[] files = dirFile.listFiles();
        for (int i = 0; i < files.length; i++) {
            if (files[i].isFile()) {
                String strFileName = files[i].getAbsolutePath();
                if(strFileName.indexOf(strContent) != -1){
                    flag = deleteFile(files[i].getAbsolutePath());
                    if (!flag) break;
                }
            }

        }
        if (!flag) return false;

        return dirFile.delete();
    }

    /**
     * 删除单个文件
     * @param   filePath    被删除文件的文件名
     * @return 文件删除成功返回true，否则返回false
     */
    public static boolean deleteFile(String filePath) {
        // False for a missing path or a directory; otherwise the result of File.delete.
        File file = new File(filePath);
        if (file.isFile() && file.exists()) {
            return file.delete();
        }
        return false;
    }







    public static String getAndroidModel(){

        try{
            return   Build.MODEL;
        }catch(Exception ex){
            ex.printStackTrace();

            return "";
        }
    }

    /**
     * The suppression only silences the lint warning. At run time, getDeviceId still needs the
     * phone-state permission.
     */
    @SuppressLint("MissingPermission")
    public static String getMachineID(){

        return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
    }


    /**
     * Returns versionName from this package's PackageInfo. It is null if the manifest sets no
     * version name.
     */
    public static String getVersionName() throws PackageManager.NameNotFoundException {
        System.out.println("enter android java getVersionName");
        String packageName = context.getPackageName();

        PackageManager manager = context.getPackageManager();
        PackageInfo packageInfo = manager.getPackageInfo(packageName, 0);
        String version = packageInfo.versionName;

        System.out.println("" + packageName +" "+ version);
        return version;
    }

    public static void openURL(String url) {

        try
        {
            Uri uri = Uri.parse(url);
            Intent it = new Intent(Intent.ACTION_VIEW, uri);
            context.startActivity(it);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }


    }

    /**
     * Opens the system location settings with startActivityForResult and request code 0, which
     * exists only on Activity. A failed cast or a missing settings screen is only printed.
     */
    public static void OpenSystemScene( String szScene ) {

        try {
            System.out.print("OpenSystemScene start:");
            Intent intentLocation = new Intent("android.settings.LOCATION_SOURCE_SETTINGS");
            ((Activity) context).startActivityForResult(intentLocation, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //判断定位是否开启
    public static String GetSystemIsOpen( String szScene ) {
        try {
            Log.d("GetSystemIsOpen:", szScene);
            LocationManager locationManager
                    = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

            // 通过GPS卫星定位，定位级别可以精确到街（通过24颗卫星定位，在室外和空旷的地方定位准确、速度快）
            boolean gps = locationManager
                    .isProviderEnabled(LocationManager.GPS_PROVIDER);

            // 通过WLAN或移动网络(3G/2G)确定的位置（也称作AGPS，辅助GPS定位。主要用于在室内或遮盖物（建筑群或茂密的深林等）密集的地方定位）
            boolean network = locationManager
                    .isProviderEnabled(LocationManager.NETWORK_PROVIDER);

            if (gps || network) {
                return "1";
            } else {
                return "0";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "0";
    }

    //注册/注销 广播
    public static boolean registerMonitor( String szScene ) {
        // "0" registers the network and battery receivers; the battery intent is sticky, so that
        // receiver gets the current state right away. Any other number unregisters both receivers
        // and, when present, networkMonitoring.WifiStreng, which is then cleared so it is not
        // unregistered twice. Calls must alternate, since unregistering a receiver that is not
        // registered throws IllegalArgumentException. A non-numeric szScene throws
        // NumberFormatException.
        if (Integer.parseInt(szScene) == 0) {
            context.registerReceiver(network,
                    new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
            context.registerReceiver(battery,
                    new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        }else{
            context.unregisterReceiver(network);
            context.unregisterReceiver(battery);
            if (networkMonitoring.WifiStreng != null) {
                context.unregisterReceiver(networkMonitoring.WifiStreng);
            }
            networkMonitoring.WifiStreng = null;
        }
        return true;
    }

    //复制文件
    public static void copyFile(String sourceFile,String targetFile) {

        // Copies the source into the target, creating or truncating the target, in chunks of up to
        // 99999 bytes, and prints the running byte total after each chunk. A missing source does
        // nothing, I/O errors are only printed, and try-with-resources closes both streams.
        try {
            File oldFile = new File(sourceFile);
            if (oldFile.exists()) {
                try (InputStream inStream = new FileInputStream(sourceFile);
                     FileOutputStream fs = new FileOutputStream(targetFile)) {
                    byte[] buffer = new byte[99999];
                    int byteread = 0;
                    int bytesCopied = 0;
                    while ((byteread = inStream.read(buffer)) != -1) {
                        bytesCopied += byteread;
                        System.out.println(bytesCopied);
                        fs.write(buffer, 0, byteread);
                    }
                }
            }
        }catch (Exception e) {
            e.printStackTrace();
        }


    }

    public static String sendUserOperation(String szUserData) {
        // Config.sendUserOperation always returns an empty string, so this does too.
        return Config.sendUserOperation(szUserData);
    }

    /**
     * what codes for the shared handler. They must stay distinct from the codes 1 to 3 declared
     * below, because one switch reads them all.
     */
    private static final int HANDLER_CLIPBOARD = 20;
    private static final int HANDLER_GETCOPYSTRING = 21;
    private static final int HANDLER_SHOWDATA = 22;
    private static final String PACKAGE_HEAD_NAME = "com.dorvovik";

    /**
     * Queues the text for the handler, which writes it to the clipboard. true only means the
     * message was queued; false means setContext has not run.
     */
    public static boolean setStringToClipboard(String strURL){

        if (context == null) {
            return false;
        }

        Message msgMessage = new Message();
        msgMessage.what = HANDLER_CLIPBOARD;
        Bundle bundle = new Bundle();
        bundle.putString("url", strURL);
        msgMessage.setData(bundle);
        handler.sendMessage(msgMessage);
        return true;
    }

    /**
     * Same queueing pattern; the handler shows the text as a short toast.
     */
    public static boolean sendMainThreadShowData(String szShowData){

        if (context == null) {
            return false;
        }

        Message msgMessage = new Message();
        msgMessage.what = HANDLER_SHOWDATA;
        Bundle bundle = new Bundle();
        bundle.putString("szShowData", szShowData);
        msgMessage.setData(bundle);
        handler.sendMessage(msgMessage);
        return true;
    }

    /**
     * Asks the handler to read the clipboard and returns "" at once. The text, if any, arrives
     * later through CopyString.
     */
    public static String getStringToClipboard(){

        if (context == null) {
            return "";
        }

        System.out.print("getStringToClipboard start 1111");
        Message msgMessage = new Message();
        msgMessage.what = HANDLER_GETCOPYSTRING;
        handler.sendMessage(msgMessage);

        System.out.print("getStringToClipboard start");

        return "";
    }

    public static boolean loginWechat() {
        return true;
    }

    /**
     * Queues a HANDLER_LOGIN_CANCLE message; returns false before setContext.
     */
    public static boolean longinCancle() {
        if (context == null) {
            return false;
        }

        Message msgMessage = new Message();
        msgMessage.what = HANDLER_LOGIN_CANCLE;
        handler.sendMessage(msgMessage);

        return true;
    }

    /**
     *
     * 是否安装微信
     */
    public static String isInstallWeChat() {

        return null;
    }

    public static final int HANDLER_LOGIN_CANCLE = 1;
    public static final int HANDLER_LOGINWECHAT = 2;
    public static final int HANDLER_INSTALLAPK = 3;
    /**
     * Vibrator treats even entries as pauses and odd entries as vibration times, and -1 means no
     * repeat. For example, "2" builds {1000, 500, 1000, 500}: wait 1 s, vibrate 0.5 s, twice.
     * Counts below 1 do nothing, and a non-number is caught and printed.
     */
    public static void openVibrator(String szTimes) {

        if (context == null) {
            return;
        }
        try {
            int dwTimes = Integer.parseInt(szTimes);

            if (dwTimes < 1) {
                return;
            }

            //获取手机震动服务
            // 参数1：震动的时长数组，参数2：重复的起始下标，-1为不重复
            Vibrator systemService = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            long[] dwPattern = new long[dwTimes * 2];

            for (int i = 0; i < dwTimes ; i++) {
                dwPattern[i * 2] = 1000;
                dwPattern[i * 2 + 1] = 500;
            }
            systemService.vibrate(dwPattern, -1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public  static String GetAndroidTerraceType() {
        // Returns Config's fixed platform code.
        return Config.AndroidTerraceType;
    }

    public static String getDownloadPath() throws PackageManager.NameNotFoundException{
        // External storage root plus "/Download"; nothing checks that the folder exists.
        String strsdCardPath= Environment.getExternalStorageDirectory()+"/";
        return strsdCardPath + "Download";
    }

    public static String GetDeviceName() throws PackageManager.NameNotFoundException{

        return Build.MODEL;
    }

    /**
     * Lists the launcher activities of installed apps. There is one entry per launcher activity,
     * so a package can appear more than once.
     */
    public static List<ResolveInfo> getAppList(){

        // 查询已安装应用list
        Intent intent = new Intent(Intent.ACTION_MAIN, null);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);

        return context.getPackageManager().queryIntentActivities(intent, PackageManager.GET_ACTIVITIES);

    }

    // 查询是否安装应用
    public static Boolean searchAppIsHave(final String packName) {

        // Compares packName with each launcher activity's package and prints every package seen.
        // An app without a launcher activity is therefore reported as absent.
        if (context == null) {
            return false;
        }

        List<ResolveInfo> list = getAppList();

        Iterator<ResolveInfo> iter = list.iterator( );
        while (iter.hasNext()) {
            ResolveInfo resolveInfo = iter.next();
            System.out.println("11111111111:" + resolveInfo.activityInfo.packageName);
            if (packName.equals(resolveInfo.activityInfo.packageName)) {
                return true;
            }

        }
        return false;
    }

    // 根据路径apk安装
    public static void installNewApk(String savePath,String  mstrApkName){

        // Queues the install; the handler joins savePath and mstrApkName with "/".
        if (context == null) {
            return;
        }

        Message msgMessage = new Message();
        msgMessage.what = HANDLER_INSTALLAPK;
        Bundle bundle = new Bundle();
        bundle.putString("mSavePath", savePath);
        bundle.putString("mstrApkName", mstrApkName);
        msgMessage.setData(bundle);
        handler.sendMessage(msgMessage);
    }

    /**
     * Created when the class loads, so it uses the Looper of the thread that loads it. Every case
     * below runs on that thread and uses context, so setContext must already have run.
     */
    private static Handler handler = new Handler () {

        public void handleMessage(Message msg) {

            switch (msg.what) {

                case HANDLER_CLIPBOARD:    {
                    System.out.println( msg.getData ().getString ("url"));
                    // Writing uses the older text-only clipboard manager.
                    ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    cmb.setText(msg.getData ().getString ("url"));
                }
                break;
                case HANDLER_SHOWDATA:{
                    String szShowData = msg.getData ().getString ("szShowData");
                    Toast.makeText(context, szShowData, Toast.LENGTH_SHORT).show();
                }
                break;
                case HANDLER_GETCOPYSTRING:    {
                    try{
                        android.content.ClipboardManager cmb = (android.content.ClipboardManager)
                                context.getSystemService(Context.CLIPBOARD_SERVICE);

                        // Only the first clip item is used, and only when the clip is described as
                        // plain text. It is forwarded to native code through CopyString only if it
                        // is under 256 characters; every other case ends silently.
                        if (!cmb.hasPrimaryClip()) {
                            return;

                        }

                        ClipData cd = cmb.getPrimaryClip();
                        if (cd == null || cd.getItemAt(0) == null || cd.getItemAt(0).getText() == null) {
                            return;
                        }
                        ClipDescription desc = cmb.getPrimaryClipDescription();

                        if (desc.hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN)) {
                            //粘贴为普通
                            String strContent = cd.getItemAt(0).getText().toString();
                            if(strContent.length() < 256){
                                CopyString(strContent);
                            }

                        }
                    }catch(Exception ex){
                        ex.printStackTrace();
                    }
                }
                break;
                case HANDLER_INSTALLAPK:    {
                    //获取文件路径
                    String filePath = msg.getData ().getString ("mSavePath") +
                            "/" +  msg.getData ().getString ("mstrApkName");

                    // Opens the package installer with a file: URI for the APK, then ends this
                    // process at once with System.exit(0).
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setDataAndType(Uri.fromFile(new File(filePath)), "application/vnd.android.package-archive");
                    context.startActivity(intent);
                    System.exit(0);
                }
                break;
                default:
                    break;
            }
        }
    };




}
