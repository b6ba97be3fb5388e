/*
 * Response for looking up a user by id, carrying the id, nickname and avatar image address.
 */
package com.tz.nsb.http.resp.uc;

import com.app.xutils.http.annotation.HttpResponse;
import com.tz.nsb.http.common.JsonResponseParser;
import com.tz.nsb.http.resp.BaseResponse;

/**
 * 根据ID查询用户
 */
@HttpResponse(parser = JsonResponseParser.class)
public class GetUserByIdResp extends BaseResponse {
	/**
	 * userId is a primitive int, so an absent id reads 0 rather than null.
	 */
	private int userId;
	private String nickname;
	private String headImg;
	public int getUserId() {
		return userId;
	}
	public void setUserId(int userId) {
		this.userId = userId;
	}
	public String getNickname() {
		return nickname;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	public String getHeadImg() {
		return headImg;
	}
	public void setHeadImg(String headImg) {
		this.headImg = headImg;
	}
}
