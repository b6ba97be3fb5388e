/*
 * Holds the customer service query result as a list of the same FriendItem entries the friend list
 * uses, built by the parser that the annotation names.
 */
package com.tz.nsb.http.resp.im;

import com.app.xutils.http.annotation.HttpResponse;
import com.tz.nsb.http.common.JsonResponseParser;
import com.tz.nsb.http.resp.BaseResponse;

import java.util.List;

/**
 * 客服查询
 */
@HttpResponse(parser = JsonResponseParser.class)
public class GetCustomerServiceResp extends BaseResponse {
	/**
	 * Stays null until setData runs, so check it before iterating.
	 */
	private List<IMGetFriendListResp.FriendItem> data;
	public List<IMGetFriendListResp.FriendItem> getData() {
		return data;
	}
	public void setData(List<IMGetFriendListResp.FriendItem> data) {
		this.data = data;
	}
}
