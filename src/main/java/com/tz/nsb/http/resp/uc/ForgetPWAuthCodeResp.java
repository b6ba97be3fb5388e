/*
 * Response to checking the verification code in the forgot-password flow; it adds a single String
 * key to BaseResponse.
 */
package com.tz.nsb.http.resp.uc;

import com.app.xutils.http.annotation.HttpResponse;
import com.tz.nsb.http.common.JsonResponseParser;
import com.tz.nsb.http.resp.BaseResponse;

/**
 * 忘记密码:校验验证码
 */
@HttpResponse(parser = JsonResponseParser.class)
public class ForgetPWAuthCodeResp extends BaseResponse {
	private String key;
	public String getKey() {
		return key;
	}
	public void setKey(String key) {
		this.key = key;
	}
}
