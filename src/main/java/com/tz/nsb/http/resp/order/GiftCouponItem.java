/*
 * Describes one gift coupon: number, amount, name, validity start and end as strings, a usage
 * state and a flag for whether this order can use it.
 */
package com.tz.nsb.http.resp.order;

/**
 * 礼品券
 */
public class GiftCouponItem {
	private String cardNo;//券号
	private double amount;//金额
	private String remark;//名称
	/**
	 * Validity bounds stay as the raw strings from the reply; no date parsing or comparison
	 * happens here.
	 */
	private String begDT;//有效期开始
	private String endDT;//有效期结束
	/**
	 * Kept apart from isUse: useState is the coupon's own usage state, isUse whether it fits this
	 * order.
	 */
	private int useState;//使用状态
	private int isUse;//本单可用 1是
	public String getCardNo() {
		return cardNo;
	}
	public void setCardNo(String cardNo) {
		this.cardNo = cardNo;
	}
	public double getAmount() {
		return amount;
	}
	public void setAmount(double amount) {
		this.amount = amount;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public String getBegDT() {
		return begDT;
	}
	public void setBegDT(String begDT) {
		this.begDT = begDT;
	}
	public String getEndDT() {
		return endDT;
	}
	public void setEndDT(String endDT) {
		this.endDT = endDT;
	}
	public int getUseState() {
		return useState;
	}
	public void setUseState(int useState) {
		this.useState = useState;
	}
	public int getIsUse() {
		return isUse;
	}
	public void setIsUse(int isUse) {
		this.isUse = isUse;
	}
}
