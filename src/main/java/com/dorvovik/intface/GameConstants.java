/*
 * Holds the fixed codes the rest of the program compares against: channel identifiers as strings,
 * a log tag, screen orientation values, top-level operation tags, and numbered codes for each kind
 * of operation. Codes in different groups reuse the same numbers (USER_WECHAT_LOGIN,
 * OPERATION_SEND_SMS and APPLY_PERMISSIONS are all 1), so a code only has meaning together with
 * the group or tag it is sent under. There are no methods or state; every member is a static final
 * compile-time constant, so Java inlines the values into the classes that use them, and changing
 * one means recompiling those classes.
 */
package com.dorvovik.intface;

public class GameConstants {

	//Bugly的AppID
    public final static String BUGLY_APPID = "YOUR_BUGLY_APPID";

	//渠道sdk信息配置文件对应值
    public static final String CHANNEL_MAIN = "0";
	/**
	 * The two YYB login variants use two-digit values, kept apart from the single-digit main
	 * channel codes that follow.
	 */
	public static final String CHANNELS_GAME_YYB_WX = "90";
    public static final String CHANNELS_GAME_YYB_QQ = "91";
	public static final String CHANNEL_YYB = "1";
    public static final String CHANNEL_VIVO = "2";
	public static final String CHANNEL_HUAWEI = "3";
    public static final String CHANNEL_360 = "4";
    public static final String CHANNEL_OPEN = "5";
    
    /**
     * Shared log tag string; SplashActivity declares its own private TAG instead.
     */
    public static final String TAG = "SSWChannelsGame";

    
    /**
     * Only two orientations are defined, 0 for landscape and 1 for portrait.
     */
    public static final int ORIENTATION_LANDSCAPE = 0; 
    public static final int ORIENTATION_PORTRAIT = 1; 

    //执行代码标签
    public static final int TAG_USER_OPERATION = 101;//用户操作
    /**
     * Tags step by 100 (101, 201, 301, 401), so each tag sits in its own range apart from the
     * small per-group codes below.
     */
    public static final int TAG_SHOW_ADVERTISEMENT = 201;//广告
    public static final int TAG_SYSTEM_OPERATION = 301;//系统操作
    public static final int TAG_BUGLY_OPERATION = 401;//Bugly操作

    //用户操作

    public static final int USER_WECHAT_LOGIN       =  1;//用户微信登陆
    /**
     * User operation codes run as one unbroken sequence from 1 to 25, and each value is used once
     * within this group.
     */
    public static final int USER_WECHAT_PAY         =  2;//用户微信充值
    public static final int USER_WECHAT_TEXT_SHARE  =  3;//用户微信文字分享
    public static final int USER_WECHAT_IMG_SHARE   =  4;//用户微信图片分享
    public static final int USER_WECHAT_URL_SHARE   =  5;//用户微信链接分享
    public static final int USER_WECHAT_OPEN_GZH    =  6;//用户微信公众号
    public static final int USER_USER_LOGIN         =  7;//用户登录游戏SDK
    public static final int USER_USER_INQUIRE_AUTHENTICATION =  8;//用户询问是否实名认证
    public static final int USER_USER_CERTIFICATION =  9;//用户实名认证
    public static final int USER_SWITCH_ACCOUNT     =  10;//用户切换账号
    public static final int USER_LOGOUT_LOGIN       =  11;//用户登出
    public static final int USER_USER_SHARE         =  12;//用户消息分享
    public static final int USER_LOGIN_YYB_QQ         =  13;

    public static final int USER_LOGIN_YYB_WX         =  14;
    public static final int USER_LOGIN_INFO         =  15;//登录信息
    public static final int USER_LOGIN_CODE         =  16;//登录失败原因
    public static final int USER_ADDICTION_TIME_START =  17;//开始计时
    public static final int USER_ADDICTION_TIME_END   =  18;
    public static final int USER_EXIT_GAME            =  19;

    public static final int USER_ANDROIDSTATUS    =  20;//android app 状态

    public static final int USER_EXIT    =  21;//退出
    public static final int USER_GAMEEXIT             =  22;//游戏是否要退出
    public static final int USER_LOGINSUCCESS    =  23;//登陆成功

    public static final int USER_PAYSUCCESS = 24;//支付成功
    public static final int USER_FAILE = 25;//失败


    
   
    
    /**
     * System operation codes start again at 1, so they overlap the user codes and must be read
     * together with TAG_SYSTEM_OPERATION.
     */
    public static final int OPERATION_SEND_SMS = 1;//发送短信
    public static final int OPERATION_SWITCHOVER_ORIENTATION = 2;//切换横屏
    public static final int OPERATION_MESSAGEBOX = 3;//消息弹框

    /**
     * SplashActivity declares private fields with these same values (1 and 2) and matches
     * permission results against its own copies.
     */
    public static final int APPLY_PERMISSIONS = 1;//申请权限
    public static final int REQUEST_CODE_WRITE_SETTINGS = 2;//修改设置权限
}
