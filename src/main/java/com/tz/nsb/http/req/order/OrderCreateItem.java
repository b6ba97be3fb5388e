/*
 * A plain holder for one shop's part of an order being placed: the shop ID, shipping fee, goods
 * list, message and delivery method. Unlike the request classes, it neither extends RequestParams
 * nor carries an @HttpRequest annotation.
 */
package com.tz.nsb.http.req.order;

import java.util.List;

/**
 * 下单时一个店铺的订单
 */
public class OrderCreateItem {
	private int shopId;//店铺ID
	/**
	 * A double that defaults to 0.0 when never set.
	 */
	private double dispatchFund;//物流费用
	private List<GoodsCreateItem> goodsItemList;//商品列表
	private String remark;//订单留言
	private String sendType;//配送方式
	public int getShopId() {
		return shopId;
	}
	public void setShopId(int shopId) {
		this.shopId = shopId;
	}
	public double getDispatchFund() {
		return dispatchFund;
	}
	public void setDispatchFund(double dispatchFund) {
		this.dispatchFund = dispatchFund;
	}
	public List<GoodsCreateItem> getGoodsItemList() {
		return goodsItemList;
	}
	public void setGoodsItemList(List<GoodsCreateItem> goodsItemList) {
		this.goodsItemList = goodsItemList;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public String getSendType() {
		return sendType;
	}
	public void setSendType(String sendType) {
		this.sendType = sendType;
	}
}
