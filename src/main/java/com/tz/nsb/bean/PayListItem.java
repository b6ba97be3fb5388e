/*
 * Immutable row of the payment-method list: an int icon id, a label and extra text such as a
 * balance, all set in the constructor.
 */
package com.tz.nsb.bean;

/**
 * 支付方式列表项
 */
public class PayListItem {
	private int imageid;//图标
	private String text;//名称
	private String textex;//附加信息(余额)
	public PayListItem(int imageid, String text, String textex) {
		this.imageid = imageid;
		this.text = text;
		this.textex = textex;
	}
	public int getImageid() {
		return imageid;
	}
	public String getText() {
		return text;
	}
	public String getTextex() {
		return textex;
	}
}
