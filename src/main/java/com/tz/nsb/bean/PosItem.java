/*
 * Read-only record of one order's trade data, exposing ordersn, shopid, shopuserid, fee, ackamt,
 * supportfee, tradestate, tradedate, ordertype and orderfund through getters only. No setter or
 * constructor here assigns a field, so a field left unset reads 0.0 for doubles and null
 * otherwise.
 */
package com.tz.nsb.bean;

public class PosItem {

	private String ordersn;

	private Integer shopid;

	private Integer shopuserid;
	private double fee;
	private double ackamt;
	private double supportfee;

	private String tradestate;

	private String tradedate;

	private String ordertype;

	private double orderfund;

	public double getAckamt() {
		return ackamt;
	}

	public double getFee() {
		return fee;
	}

	public double getOrderfund() {
		return orderfund;
	}

	public String getOrdersn() {
		return ordersn;
	}

	public String getOrdertype() {
		return ordertype;
	}

	public String getTradedate() {
		return tradedate;
	}

	public String getTradestate() {
		return tradestate;
	}

	public Integer getShopid() {
		return shopid;
	}

	public Integer getShopuserid() {
		return shopuserid;
	}

	public double getSupportfee() {
		return supportfee;
	}

}
