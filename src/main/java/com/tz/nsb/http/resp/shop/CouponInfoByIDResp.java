/*
 * Response for one coupon's detail; it reuses CouponSearchByShopIDResp.CouponItem as its data, so
 * a field added to that class also shows up here.
 */
package com.tz.nsb.http.resp.shop;

import com.app.xutils.http.annotation.HttpResponse;
import com.tz.nsb.http.common.JsonResponseParser;
import com.tz.nsb.http.resp.BaseResponse;

/**
 * 优惠券详情
 */
@HttpResponse(parser = JsonResponseParser.class)
public class CouponInfoByIDResp extends BaseResponse {
	private CouponSearchByShopIDResp.CouponItem data;
	public CouponSearchByShopIDResp.CouponItem getData() {
		return data;
	}
	public void setData(CouponSearchByShopIDResp.CouponItem data) {
		this.data = data;
	}
}
