/*
 * Holds one line of a poverty-relief order flow: goods name, quantity with its unit, unit price,
 * total and payment state, each in a private field with a plain getter and setter.
 */
package com.tz.nsb.http.resp.poverty;

/**
 * 扶贫订单流水
 */
public class PovertyFlowItem {
	private String goodsname;//商品名称
	private int num;//数量
	private String numunit;//单位
	private double price;//单价
	/**
	 * orderfund is stored on its own and is not computed from price and num here, so nothing in
	 * this class keeps it equal to their product.
	 */
	private double orderfund;//总价
	private String paystate;//支付状态
	public String getGoodsname() {
		return goodsname;
	}
	public void setGoodsname(String goodsname) {
		this.goodsname = goodsname;
	}
	public int getNum() {
		return num;
	}
	public void setNum(int num) {
		this.num = num;
	}
	public String getNumunit() {
		return numunit;
	}
	public void setNumunit(String numunit) {
		this.numunit = numunit;
	}
	public double getPrice() {
		return price;
	}
	public void setPrice(double price) {
		this.price = price;
	}
	public double getOrderfund() {
		return orderfund;
	}
	public void setOrderfund(double orderfund) {
		this.orderfund = orderfund;
	}
	public String getPaystate() {
		return paystate;
	}
	public void setPaystate(String paystate) {
		this.paystate = paystate;
	}
}
