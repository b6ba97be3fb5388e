/*
 * Wraps a seller's order list as OrderQueryItem entries under data. The buyer order query and the
 * refund query use the same element type.
 */
package com.tz.nsb.http.resp.order;

import com.app.xutils.http.annotation.HttpResponse;
import com.tz.nsb.http.common.JsonResponseParser;
import com.tz.nsb.http.resp.BaseResponse;

import java.util.List;

/**
 * 卖家订单查询
 */
@HttpResponse(parser = JsonResponseParser.class)
public class ShopOrderQueryResp extends BaseResponse {
	private List<OrderQueryItem> data;
	public List<OrderQueryItem> getData() {
		return data;
	}
	public void setData(List<OrderQueryItem> data) {
		this.data = data;
	}
}
