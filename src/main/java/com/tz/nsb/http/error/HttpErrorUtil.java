/*
 * Maps a BaseResponse's return code to true only when it equals HttpErrorConstant's ok code, and a
 * null response gives false. The Context overload also acts on failure: the no-login code logs the
 * user out and starts LoginActivity. Any other code shows the response message as a toast, or a
 * fixed error text when that message is null or empty. The single-argument overload has no side
 * effects.
 */
package com.tz.nsb.http.error;

import android.content.Context;
import android.content.Intent;

import com.tz.nsb.http.resp.BaseResponse;
import com.tz.nsb.ui.user.LoginActivity;
import com.tz.nsb.utils.ToastUtils;
import com.tz.nsb.utils.UserUtil;

public class HttpErrorUtil {
	
	public static boolean processHttpError(Context context, BaseResponse baseResp){
		boolean isOk = false;
		
		if(baseResp != null){
			if(HttpErrorConstant.Http_Ret_Code_Ok.equals(baseResp.getRetCode())){
				isOk = true;
			}else if(HttpErrorConstant.Http_Ret_Code_No_Login.equals(baseResp.getRetCode())){
				UserUtil.logout(context);
				context.startActivity(new Intent(context, LoginActivity.class));
			}else{
				if(baseResp.getRetMsg() != null && !"".equals(baseResp.getRetMsg())){
					ToastUtils.show(context, baseResp.getRetMsg());
				}else{
					ToastUtils.show(context, "系统处理错误");
				}
			}
		}
		
		return isOk;
	}
	
	public static boolean processHttpError(BaseResponse baseResp){
		boolean isOk = false;
		
		if(baseResp != null){
			if(HttpErrorConstant.Http_Ret_Code_Ok.equals(baseResp.getRetCode())){
				isOk = true;
			}
		}	
		return isOk;
	}
}
