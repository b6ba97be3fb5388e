/*
 * Holds the gift coupons offered for the current order as a list of GiftCouponItem, a top-level
 * class in the same package.
 */
package com.tz.nsb.http.resp.order;

import com.app.xutils.http.annotation.HttpResponse;
import com.tz.nsb.http.common.JsonResponseParser;
import com.tz.nsb.http.resp.BaseResponse;

import java.util.List;

/**
 * 本单可用礼品券
 */
@HttpResponse(parser = JsonResponseParser.class)
public class GiftCardQueryResp extends BaseResponse {
	private List<GiftCouponItem> data;
	public List<GiftCouponItem> getData() {
		return data;
	}
	public void setData(List<GiftCouponItem> data) {
		this.data = data;
	}
}
