/*
 * One shopping-cart line: product and cart-item IDs, spec, unit price, quantity, stock and status,
 * plus a selection flag. Only count and choosed can change after construction. choosed starts
 * false because the constructor does not set it. It is Serializable so it can be carried inside
 * OrderInfo.
 */
package com.tz.nsb.bean;

import java.io.Serializable;

/**
 * 购物车中的商品
 */
public class GoodInfo implements Serializable {
	private int goodId;//商品ID
	private int id;//购物车项ID
	private double price;//单价
	private String describe;//规格名称
	private String gName;//商品名称
	private String goodsImg;//商品图片
	private int count;//购买数量
	private int standardId;//规格ID
	private String goodsState;//商品状态 0有效
	private int curstock;//库存
	/**
	 * Defaults to false; the cart sets it through setChoosed.
	 */
	private boolean choosed;//是否选中
	public GoodInfo(int goodId, int id, double price, String describe, String gName, String goodsImg, int count, int standardId, String goodsState, int curstock) {
		this.goodId = goodId;
		this.id = id;
		this.price = price;
		this.describe = describe;
		this.gName = gName;
		this.goodsImg = goodsImg;
		this.count = count;
		this.standardId = standardId;
		this.goodsState = goodsState;
		this.curstock = curstock;
	}
	public int getGoodId() {
		return goodId;
	}
	public int getId() {
		return id;
	}
	public double getPrice() {
		return price;
	}
	public String getDescribe() {
		return describe;
	}
	public String getgName() {
		return gName;
	}
	public String getGoodsImg() {
		return goodsImg;
	}
	public int getCount() {
		return count;
	}
	/**
	 * Stores the new quantity as given, without checking it against curstock or against zero or
	 * negative values.
	 */
	public void setCount(int count) {
		this.count = count;
	}
	public int getStandardId() {
		return standardId;
	}
	public String getGoodsState() {
		return goodsState;
	}
	public int getCurstock() {
		return curstock;
	}
	public boolean isChoosed() {
		return choosed;
	}
	public void setChoosed(boolean choosed) {
		this.choosed = choosed;
	}
}
