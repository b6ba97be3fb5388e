/*
 * Returns the id of a newly added address. The id is an Integer, so it stays null rather than 0
 * when the response carries none.
 */
package com.tz.nsb.http.resp.order;

import com.app.xutils.http.annotation.HttpResponse;
import com.tz.nsb.http.common.JsonResponseParser;
import com.tz.nsb.http.resp.BaseResponse;

/**
 * 新增收货地址
 */
@HttpResponse(parser = JsonResponseParser.class)
public class UserAddrAddResp extends BaseResponse {
	private Integer id;//新地址ID
	public Integer getId() {
		return id;
	}
	public void setId(Integer id) {
		this.id = id;
	}
}
