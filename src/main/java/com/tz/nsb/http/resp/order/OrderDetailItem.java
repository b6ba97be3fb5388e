/*
 * Describes one product line of an order: id, name, picture, spec name, unit price and quantity;
 * order lists and refund details both hold lists of it.
 */
package com.tz.nsb.http.resp.order;

/**
 * 订单商品明细
 */
public class OrderDetailItem {
	/**
	 * Boxed Integer, so a missing id stays null; unboxing it into int throws NullPointerException.
	 */
	private Integer goodsId;//商品ID
	private String goodsName;//商品名称
	private String goodsPic;//商品图片
	private String standardName;//规格名称
	/**
	 * Unit price; a line's total would be goodsPrice times goodsNum, e.g. 12.5 times 3 gives 37.5,
	 * but nothing here computes it.
	 */
	private double goodsPrice;//单价
	private int goodsNum;//数量
	public Integer getGoodsId() {
		return goodsId;
	}
	public void setGoodsId(Integer goodsId) {
		this.goodsId = goodsId;
	}
	public String getGoodsName() {
		return goodsName;
	}
	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}
	public String getGoodsPic() {
		return goodsPic;
	}
	public void setGoodsPic(String goodsPic) {
		this.goodsPic = goodsPic;
	}
	public String getStandardName() {
		return standardName;
	}
	public void setStandardName(String standardName) {
		this.standardName = standardName;
	}
	public double getGoodsPrice() {
		return goodsPrice;
	}
	public void setGoodsPrice(double goodsPrice) {
		this.goodsPrice = goodsPrice;
	}
	public int getGoodsNum() {
		return goodsNum;
	}
	public void setGoodsNum(int goodsNum) {
		this.goodsNum = goodsNum;
	}
}
