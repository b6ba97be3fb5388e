/*
 * One platform order as a record of its fields: button, deposit, remainder and shipping states as
 * strings, money amounts as doubles, and its goods list. The class has only getters and setters.
 * It does not derive one amount from another, so nothing here checks that the deposit and
 * remainder add up to totalfund. The state strings are stored as given and not read or compared in
 * this class.
 */
package com.tz.nsb.bean;

import java.util.List;

public class PlatformOrder {
	private String buttonstate;  // 按钮状态
	private String depositState; // 定金状态
	private double logisticsfund;//物流费用
	private String ordersn; //订单号
	private String orderstate;  // 订单状态
	private String remainPayState; // 余款支付状态
	private String sendState; // 物流状态
	/**
	 * The money fields are primitives, so a value that is never set reads 0.0 and looks the same
	 * as a real zero.
	 */
	private double totaldepositfund; //定金总和
	private double totalfund;  //商品总合
	private double totalremainfund;  //余款总和
	private double paiddelivery;	//已付配送费用
	/**
	 * Stays null until setGoodsList is called. The getter returns the same list, not a copy.
	 */
	private List<PlatformOrderGood> goodsList;
	
	public String getButtonstate() {
		return buttonstate;
	}
	public void setButtonstate(String buttonstate) {
		this.buttonstate = buttonstate;
	}
	public String getDepositState() {
		return depositState;
	}
	public void setDepositState(String depositState) {
		this.depositState = depositState;
	}
	public double getLogisticsfund() {
		return logisticsfund;
	}
	public void setLogisticsfund(double logisticsfund) {
		this.logisticsfund = logisticsfund;
	}
	public String getOrdersn() {
		return ordersn;
	}
	public void setOrdersn(String ordersn) {
		this.ordersn = ordersn;
	}
	public String getOrderstate() {
		return orderstate;
	}
	public void setOrderstate(String orderstate) {
		this.orderstate = orderstate;
	}
	public String getRemainPayState() {
		return remainPayState;
	}
	public void setRemainPayState(String remainPayState) {
		this.remainPayState = remainPayState;
	}
	public String getSendState() {
		return sendState;
	}
	public void setSendState(String sendState) {
		this.sendState = sendState;
	}
	public double getTotaldepositfund() {
		return totaldepositfund;
	}
	public void setTotaldepositfund(double totaldepositfund) {
		this.totaldepositfund = totaldepositfund;
	}
	public double getTotalfund() {
		return totalfund;
	}
	public void setTotalfund(double totalfund) {
		this.totalfund = totalfund;
	}
	public double getTotalremainfund() {
		return totalremainfund;
	}
	public void setTotalremainfund(double totalremainfund) {
		this.totalremainfund = totalremainfund;
	}
	public double getPaiddelivery() {
		return paiddelivery;
	}
	public void setPaiddelivery(double paiddelivery) {
		this.paiddelivery = paiddelivery;
	}
	public List<PlatformOrderGood> getGoodsList() {
		return goodsList;
	}
	public void setGoodsList(List<PlatformOrderGood> goodsList) {
		this.goodsList = goodsList;
	}
	
	
}
