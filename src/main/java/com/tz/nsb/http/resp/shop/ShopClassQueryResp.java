/*
 * Response for querying shop categories; it defines no item class of its own and holds a list of
 * the ClassItem type nested in GoodsClassQueryResp.
 */
package com.tz.nsb.http.resp.shop;

import com.app.xutils.http.annotation.HttpResponse;
import com.tz.nsb.http.common.JsonResponseParser;
import com.tz.nsb.http.resp.BaseResponse;
import com.tz.nsb.http.resp.goods.GoodsClassQueryResp;

import java.util.List;

/**
 * 店铺分类查询
 */
@HttpResponse(parser = JsonResponseParser.class)
public class ShopClassQueryResp extends BaseResponse {
	/**
	 * A null list and an empty list stay distinct here; nothing turns one into the other.
	 */
	private List<GoodsClassQueryResp.ClassItem> data;
	public List<GoodsClassQueryResp.ClassItem> getData() {
		return data;
	}
	public void setData(List<GoodsClassQueryResp.ClassItem> data) {
		this.data = data;
	}
}
