/*
 * Response to a user-info update; after a successful avatar upload, AcctFragment copies its
 * headimg into the stored user and into the avatar view.
 */
package com.tz.nsb.http.resp.uc;

import com.app.xutils.http.annotation.HttpResponse;
import com.tz.nsb.http.common.JsonResponseParser;
import com.tz.nsb.http.resp.BaseResponse;

/**
 * 修改用户信息
 */
@HttpResponse(parser = JsonResponseParser.class)
public class UserInfoUpdateResp extends BaseResponse {
	private String headimg;
	public String getHeadimg() {
		return headimg;
	}
	public void setHeadimg(String headimg) {
		this.headimg = headimg;
	}
}
