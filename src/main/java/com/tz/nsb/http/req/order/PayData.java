/*
 * An immutable pair of amount and account type for one account's share of a payment; both values
 * are set only in the constructor.
 */
package com.tz.nsb.http.req.order;

/**
 * 确认支付时一个账户的支付金额
 */
public class PayData {
	private double payFund;//支付金额
	private String acctType;//账户类型 1银行卡 2余额
	public PayData(double payFund, String acctType) {
		this.payFund = payFund;
		this.acctType = acctType;
	}
	public double getPayFund() {
		return payFund;
	}
	public String getAcctType() {
		return acctType;
	}
}
