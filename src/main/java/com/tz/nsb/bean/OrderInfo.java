/*
 * Carries the selected cart items to the order page; the list is null until setGoodsList is
 * called.
 */
package com.tz.nsb.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 购物车提交到下单页的商品
 */
public class OrderInfo implements Serializable {
	private List<GoodInfo> goodsList;//选中的商品
	public List<GoodInfo> getGoodsList() {
		return goodsList;
	}
	public void setGoodsList(List<GoodInfo> goodsList) {
		this.goodsList = goodsList;
	}
}
