/*
 * Carries one friend's profile as plain fields: nickname, logo URL, a state string and a friend
 * flag, each read and written through its own getter and setter.
 */
package com.tz.nsb.http.resp.im;

import com.app.xutils.http.annotation.HttpResponse;
import com.tz.nsb.http.common.JsonResponseParser;
import com.tz.nsb.http.resp.BaseResponse;

/**
 * 好友信息
 */
@HttpResponse(parser = JsonResponseParser.class)
public class GetOneFriendResp extends BaseResponse {
	private String nickname;
	private String logourl;
	private String state;
	/**
	 * Primitive boolean, so it reads false when never set, which callers cannot tell apart from an
	 * explicit false.
	 */
	private boolean friend;
	public String getNickname() {
		return nickname;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	public String getLogourl() {
		return logourl;
	}
	public void setLogourl(String logourl) {
		this.logourl = logourl;
	}
	public String getState() {
		return state;
	}
	public void setState(String state) {
		this.state = state;
	}
	public boolean isFriend() {
		return friend;
	}
	public void setFriend(boolean friend) {
		this.friend = friend;
	}
}
