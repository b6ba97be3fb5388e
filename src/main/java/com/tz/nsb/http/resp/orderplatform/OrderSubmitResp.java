/*
 * Returns an order just submitted on the ordering platform. It gives both a numeric id, an Integer
 * that stays null when absent, and a String order number.
 */
package com.tz.nsb.http.resp.orderplatform;

import com.app.xutils.http.annotation.HttpResponse;
import com.tz.nsb.http.common.JsonResponseParser;
import com.tz.nsb.http.resp.BaseResponse;

/**
 * 订货平台提交订单
 */
@HttpResponse(parser = JsonResponseParser.class)
public class OrderSubmitResp extends BaseResponse {
	private Integer id;//订单ID
	private String ordersn;//订单号
	public Integer getId() {
		return id;
	}
	public void setId(Integer id) {
		this.id = id;
	}
	public String getOrdersn() {
		return ordersn;
	}
	public void setOrdersn(String ordersn) {
		this.ordersn = ordersn;
	}
}
