package com.tz.nsb.utils;

import android.util.Log;

/**
 * log 封装 包含D(debug),V(verbose),I(info),W(warn),E(error)
 * 
 */
public class LogUtils {

	/**
	 * Every tag starts with this prefix, so filtering on it catches all module tags.
	 */
	public static final String Log_Tag = "NSB02";
	public static final String Log_Tag_KD = Log_Tag + "-kd";
	public static final String Log_Tag_IM = Log_Tag + "-im";
	public static final String Log_Tag_Msg = Log_Tag + "-msg";
	public static final String Log_Tag_Version = Log_Tag + "-version";
	public static final String Log_Tag_Xing = Log_Tag + "-xing";

	// 全局开关
	private final static boolean LOGSWITCH = false;

	// 局部开关
	private final static boolean LOGD = LOGSWITCH ? true : true; // 开关
	private final static boolean LOGV = LOGSWITCH ? true : true;
	private final static boolean LOGI = LOGSWITCH ? true : true;
	private final static boolean LOGW = LOGSWITCH ? true : true;

	public static void D(String tag, String msg) {
		if (LOGSWITCH && LOGD) {
			Log.d(tag, msg);
		}
	}

	public static void V(String tag, String msg) {
		if (LOGSWITCH && LOGV) {
			Log.v(tag, msg);
		}
	}

	public static void I(String tag, String msg) {
		if (LOGSWITCH && LOGI) {
			Log.i(tag, msg);
		}
	}

	public static void W(String tag, String msg) {
		if (LOGSWITCH && LOGW) {
			Log.w(tag, msg);
		}
	}

	// error 日志始终输出
	public static void E(String tag, String msg) {
		Log.e(tag, msg);
	}
}
