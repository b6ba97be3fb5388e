/*
 * retCodeProcess ignores both of its arguments and returns false on every call.
 */
package com.tz.nsb.http.constant;

import android.content.Context;

import com.tz.nsb.http.resp.BaseResponse;

public class HttpRespRetCodeUtil {
	public static boolean retCodeProcess(Context context, BaseResponse baseResp){
		boolean isOk = false;
		return isOk;
	}
}
