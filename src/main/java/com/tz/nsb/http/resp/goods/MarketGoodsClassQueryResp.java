/*
 * Market category reply that uses GoodsClassQueryResp.ClassData as its data. Its categories are
 * read the same way, through getCategoryList, and any change to ClassData alters both replies.
 */
package com.tz.nsb.http.resp.goods;

import com.app.xutils.http.annotation.HttpResponse;
import com.tz.nsb.http.common.JsonResponseParser;
import com.tz.nsb.http.resp.BaseResponse;

/**
 * 市场商品分类查询
 */
@HttpResponse(parser = JsonResponseParser.class)
public class MarketGoodsClassQueryResp extends BaseResponse {
	private GoodsClassQueryResp.ClassData data;
	public GoodsClassQueryResp.ClassData getData() {
		return data;
	}
	public void setData(GoodsClassQueryResp.ClassData data) {
		this.data = data;
	}
}
