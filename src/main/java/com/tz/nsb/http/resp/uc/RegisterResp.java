/*
 * Response to registering a user; it adds one boxed Integer id, which stays null when none is set.
 */
package com.tz.nsb.http.resp.uc;

import com.app.xutils.http.annotation.HttpResponse;
import com.tz.nsb.http.common.JsonResponseParser;
import com.tz.nsb.http.resp.BaseResponse;

/**
 * 1.注册用户
 */
@HttpResponse(parser = JsonResponseParser.class)
public class RegisterResp extends BaseResponse {
	private Integer id;//验证码ID
	public Integer getId() {
		return id;
	}
	public void setId(Integer id) {
		this.id = id;
	}
}
