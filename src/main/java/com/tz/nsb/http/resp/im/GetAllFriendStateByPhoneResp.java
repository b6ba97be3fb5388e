/*
 * Reply that gives, for each contact, a FriendState with a user id, phone number, nickname, logo
 * url and two state codes. data is null until set.
 */
package com.tz.nsb.http.resp.im;

import com.app.xutils.http.annotation.HttpResponse;
import com.tz.nsb.http.common.JsonResponseParser;
import com.tz.nsb.http.resp.BaseResponse;

import java.util.List;

/**
 * 通讯录好友状态
 */
@HttpResponse(parser = JsonResponseParser.class)
public class GetAllFriendStateByPhoneResp extends BaseResponse {
	private List<FriendState> data;
	public List<FriendState> getData() {
		return data;
	}
	public void setData(List<FriendState> data) {
		this.data = data;
	}
	public static class FriendState {
		/**
		 * Integer, so it is null when the reply has no user id. Unbox it only after a check.
		 */
		private Integer userid;
		private String phonenum;
		private String nickname;
		private String logourl;
		/**
		 * Both states are strings, so compare them with "1" or "3", not with ints. For example, a
		 * registered contact who is already a friend arrives with state1 "1" and state1_1 "3".
		 */
		private String state1;//0:未注册 1:已注册
		private String state1_1;//-1:非好友 0:待验证 3:好友
		public Integer getUserid() {
			return userid;
		}
		public void setUserid(Integer userid) {
			this.userid = userid;
		}
		public String getPhonenum() {
			return phonenum;
		}
		public void setPhonenum(String phonenum) {
			this.phonenum = phonenum;
		}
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
		public String getState1() {
			return state1;
		}
		public void setState1(String state1) {
			this.state1 = state1;
		}
		public String getState1_1() {
			return state1_1;
		}
		public void setState1_1(String state1_1) {
			this.state1_1 = state1_1;
		}
	}
}
