/*
 * Wraps a single order number; both poverty payment requests here carry lists of these.
 */
package com.tz.nsb.http.req.poverty;

/**
 * 扶贫订单号
 */
public class PovertyOrder {
	private String orderSn;//订单号
	public String getOrderSn() {
		return orderSn;
	}
	public void setOrderSn(String orderSn) {
		this.orderSn = orderSn;
	}
}
