/*
 * Holds one goods line for a logistics-fee calculation: a sale ID, a quantity and a cart item ID,
 * each kept in a plain field with a getter and setter and no checks.
 */
package com.tz.nsb.http.req.orderplatform;

/**
 * 计算物流费用的商品项
 */
public class GoodList {
	private Integer goodsaleid;//商品销售ID
	/**
	 * A primitive int, so the quantity reads 0 until set, while the two Integer IDs stay null.
	 */
	private int goodsnum;//数量
	private Integer shopcarid;//购物车项ID
	public Integer getGoodsaleid() {
		return goodsaleid;
	}
	public void setGoodsaleid(Integer goodsaleid) {
		this.goodsaleid = goodsaleid;
	}
	public int getGoodsnum() {
		return goodsnum;
	}
	public void setGoodsnum(int goodsnum) {
		this.goodsnum = goodsnum;
	}
	public Integer getShopcarid() {
		return shopcarid;
	}
	public void setShopcarid(Integer shopcarid) {
		this.shopcarid = shopcarid;
	}
}
