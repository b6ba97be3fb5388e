/*
 * Response for a merchant's expired coupon list; it has the same shape as
 * ShoperSearchAllCouponResp, a list of CouponSearchByShopIDResp.CouponItem under data.
 */
package com.tz.nsb.http.resp.shop;

import com.app.xutils.http.annotation.HttpResponse;
import com.tz.nsb.http.common.JsonResponseParser;
import com.tz.nsb.http.resp.BaseResponse;

import java.util.List;

/**
 * 商家过期优惠券列表
 */
@HttpResponse(parser = JsonResponseParser.class)
public class ShoperSearchCouponHistroyResp extends BaseResponse {
	private List<CouponSearchByShopIDResp.CouponItem> data;
	public List<CouponSearchByShopIDResp.CouponItem> getData() {
		return data;
	}
	public void setData(List<CouponSearchByShopIDResp.CouponItem> data) {
		this.data = data;
	}
}
