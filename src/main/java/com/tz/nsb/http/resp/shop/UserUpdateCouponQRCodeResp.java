/*
 * Response to refreshing a coupon's QR code; besides the BaseResponse content it carries only the
 * new code text.
 */
package com.tz.nsb.http.resp.shop;

import com.app.xutils.http.annotation.HttpResponse;
import com.tz.nsb.http.common.JsonResponseParser;
import com.tz.nsb.http.resp.BaseResponse;

/**
 * 刷新优惠券二维码
 */
@HttpResponse(parser = JsonResponseParser.class)
public class UserUpdateCouponQRCodeResp extends BaseResponse {
	private String code;//二维码内容
	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
}
