/*
 * Holds the result of scanning a payment code: an order number and the amount paid, on top of
 * whatever BaseResponse already carries.
 */
package com.tz.nsb.http.resp.order;

import com.app.xutils.http.annotation.HttpResponse;
import com.tz.nsb.http.common.JsonResponseParser;
import com.tz.nsb.http.resp.BaseResponse;

/**
 * 扫描收款码
 */
@HttpResponse(parser = JsonResponseParser.class)
public class ScanPaymentCodeResp extends BaseResponse {
	private String sn;//订单号
	/**
	 * A primitive double, so an unset amount reads 0.0 and looks the same as a zero payment.
	 */
	private double fund;//支付金额
	public String getSn() {
		return sn;
	}
	public void setSn(String sn) {
		this.sn = sn;
	}
	public double getFund() {
		return fund;
	}
	public void setFund(double fund) {
		this.fund = fund;
	}
}
