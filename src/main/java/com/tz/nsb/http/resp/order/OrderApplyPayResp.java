/*
 * Holds the payment number produced by a payment request as one string, null until setPaySn runs.
 */
package com.tz.nsb.http.resp.order;

import com.app.xutils.http.annotation.HttpResponse;
import com.tz.nsb.http.common.JsonResponseParser;
import com.tz.nsb.http.resp.BaseResponse;

/**
 * 订单申请支付
 */
@HttpResponse(parser = JsonResponseParser.class)
public class OrderApplyPayResp extends BaseResponse {
	private String paySn;//支付单号
	public String getPaySn() {
		return paySn;
	}
	public void setPaySn(String paySn) {
		this.paySn = paySn;
	}
}
