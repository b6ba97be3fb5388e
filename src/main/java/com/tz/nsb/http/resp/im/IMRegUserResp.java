/*
 * Holds the chat token returned by the token request as a single string, null until setToken is
 * called.
 */
package com.tz.nsb.http.resp.im;

import com.app.xutils.http.annotation.HttpResponse;
import com.tz.nsb.http.common.JsonResponseParser;
import com.tz.nsb.http.resp.BaseResponse;

/**
 * 获取聊天token
 */
@HttpResponse(parser = JsonResponseParser.class)
public class IMRegUserResp extends BaseResponse {
	private String token;
	public String getToken() {
		return token;
	}
	public void setToken(String token) {
		this.token = token;
	}
}
