/*
 * Holds what order submission returns: the order number, total payable, order number type and
 * payment use, each stored as a plain field.
 */
package com.tz.nsb.http.resp.order;

import com.app.xutils.http.annotation.HttpResponse;
import com.tz.nsb.http.common.JsonResponseParser;
import com.tz.nsb.http.resp.BaseResponse;

/**
 * 提交订单
 */
@HttpResponse(parser = JsonResponseParser.class)
public class OrderAddNewResp extends BaseResponse {
	private String orderSn;//订单号
	/**
	 * Primitive double; an unset total reads 0.0.
	 */
	private double totalPay;//应付总额
	/**
	 * The type field is spelled orderSNType while the number field is orderSn; each getter follows
	 * its field's casing.
	 */
	private String orderSNType;//订单号类型
	private String useWay;//支付用途
	public String getOrderSn() {
		return orderSn;
	}
	public void setOrderSn(String orderSn) {
		this.orderSn = orderSn;
	}
	public double getTotalPay() {
		return totalPay;
	}
	public void setTotalPay(double totalPay) {
		this.totalPay = totalPay;
	}
	public String getOrderSNType() {
		return orderSNType;
	}
	public void setOrderSNType(String orderSNType) {
		this.orderSNType = orderSNType;
	}
	public String getUseWay() {
		return useWay;
	}
	public void setUseWay(String useWay) {
		this.useWay = useWay;
	}
}
