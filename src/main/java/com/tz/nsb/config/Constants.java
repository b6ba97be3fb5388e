/*
 * Central app-wide values: handler message codes, app identity, CMS and advert codes, push channel
 * codes, broadcast action names and flag values compared against server fields. Fields declared
 * without final, APP_Version among them, can be reassigned at run time, so every reader sees the
 * latest value.
 */
package com.tz.nsb.config;

public class Constants {
	/**
	 * Message codes for a handler's what field; 1, 2, 3, 4 and 7 are all distinct, so a switch on
	 * them can tell the sources apart, and any new code must avoid these values.
	 */
	public static final int Base_HandlerWhat_IM = 1;
	public static final int Base_HandlerWhat_PUSH = 2;
	public static final int Base_HandlerWhat_Version = 3;
	public static final int Base_HandlerWhat_Goods = 4;
	public static final int Base_HandlerWhat_Notify=7;

	public static	String APP_Name = "NSB2";
	public static	String APP_Version = "1.0.0";
	public static	String APP_Platform = "1";

	public static String ServicePhoneNumber = "4000000000";

	//CMS模板标识
	public static  String CMS_Page_Index = "indexpage";
	public static  String CMS_WX_Index = "wxindex1";

	//广告模板的siteCode
	public static  String AD_SiteCode_Index = "adcellcode";
	/**
	 * Shares the string wxindex1 with CMS_WX_Index, so the WeChat page template and its advert
	 * site use the same code.
	 */
	public static  String AD_SiteCode_Index_WX = "wxindex1";
	public static  String AD_SiteCode_Gong_Index = "_g_ad";	//前缀公众
	public static  String AD_SiteCode_Gong_All_Index = "gong_ad";	//广告--公众耐生保首页广告位后缀
	public static  String AD_SiteCode_Xiao_Index = "_x_ad";	//前缀小耐
	public static  String AD_SiteCode_Xiao_All_Index = "xiao_ad";	//广告--小耐耐生保首页广告位后缀

	//用户模块的
	public static  String UC_BindInfo_Channel_RY = "1";//融云
	public static  String UC_BindInfo_Channel_GT = "2";//个推
	public static  String UC_BindInfo_Channel_JG = "3";//极光推送

	/**
	 * Overwrites the static version for every later reader of APP_Version or getAppVersion; the
	 * value is not checked.
	 */
	public static void setAppVersion(String appVersion) {
		Constants.APP_Version = appVersion;
	}

	public static String getAppVersion() {
		return APP_Version;
	}

	//======== 消息相关 ======
	public static final String Action_Login_WX_SUCESS = "com.tz.nsb.wxapi.sharesuccess";//微信微信登陆成功广播action
	//======== 消息相关 ======
	//======== 微信登陆相关 ======
	public static final String NSB_WX_APP_ID = "YOUR_WX_APP_ID";
	//======== 微信登陆相关 ======
	//======== 分享相关 ======
	public static final String Action_Share_WX_SUCESS = "com.tz.nsb.share.wxapi.sharesucsee";//享朋友圈分享成功广播action
	public static final String Action_Share_WX_Fail = "com.tz.nsb.share.wxapi.sharefail";//享朋友圈分享失败广播action

	public static final String CMS_AD_ContentType_APP = "3";//广告素材内容类型：APP标识前和标识后
	public static final String CMS_AD_ContentType_HTMLURL = "2";//广告素材内容类型：HTML标识前
	public static final String CMS_AD_ContentType_HTML = "1";//广告素材内容类型：HTML标识后

	public static final  String CMS_Content_Type_goods = "1";//CMS内容类型:商品
	public static final  String CMS_Content_Type_shop = "2";//CMS内容类型:内部shop

	//CMS内容类型:外部微商城Weixin
	public static final  String CMS_Content_Type_WX_good = "3";//CMS内容类型:商品
	//是否需要修改密码
	public static final  String UC_IS_EditPW_Y = "1";
	//是否版本更新
	public static final  String Version_Is_UP_Y = "1";
	//是否强制版本更新
	public static final  String Version_Is_Must_UP_Y = "1";
	//JSBridge通信编码方式
	public static String Xing_Encode_Base64 = "TZB64";
}
