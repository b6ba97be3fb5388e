package com.tz.nsb.http.resp.im;

import com.app.xutils.http.annotation.HttpResponse;
import com.tz.nsb.http.common.JsonResponseParser;
import com.tz.nsb.http.resp.BaseResponse;

import java.util.List;

/**
 * 最近联系人列表
 */
@HttpResponse(parser = JsonResponseParser.class)
public class IMGetLastFriendListResp extends BaseResponse {
	private List<LastFriendItem> data;
	public List<LastFriendItem> getData() {
		return data;
	}
	public void setData(List<LastFriendItem> data) {
		this.data = data;
	}
	public static class LastFriendItem {
		private int id;
		private int friendid;
		private String nickname;
		private String logourl;
		public int getId() {
			return id;
		}
		public void setId(int id) {
			this.id = id;
		}
		public int getFriendid() {
			return friendid;
		}
		public void setFriendid(int friendid) {
			this.friendid = friendid;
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
	}
}
