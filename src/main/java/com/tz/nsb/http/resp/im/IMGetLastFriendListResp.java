/*
 * Holds the recent contact list; each entry is a LastFriendItem that adds nothing to FriendItem,
 * so both share the same four fields and accessors.
 */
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
	/**
	 * Null until setData runs.
	 */
	private List<LastFriendItem> data;
	public List<LastFriendItem> getData() {
		return data;
	}
	public void setData(List<LastFriendItem> data) {
		this.data = data;
	}
	/** 与好友项同样的字段 */
	public static class LastFriendItem extends IMGetFriendListResp.FriendItem {
	}
}
