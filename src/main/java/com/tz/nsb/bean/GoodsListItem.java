/*
 * A serializable goods row with an ID, a name, a spec, a price kept as text, an image URL and a
 * count. The ID can be set only through the five-argument constructor.
 */
package com.tz.nsb.bean;

import java.io.Serializable;

/**
 * 商品列表属性
 */
public class GoodsListItem implements Serializable{
	private int goodsId;   //选中的商品id
	private String goodsName; //商品名称
	private String goodsFormat; //商品规格
	/**
	 * Kept as a string, so nothing in this class parses it or does arithmetic with it.
	 */
	private String goodsPrice; //商品结算单价
	private String goodsImageUrl; //商品图片地址
	/**
	 * Neither constructor sets it, so it stays 0 until setGoodsCount is called.
	 */
	private int goodsCount=0;


	public GoodsListItem() {
	}

	public GoodsListItem(int goodsId, String goodsName,
						 String goodsFormat, String goodsPrice,
						 String goodsImageUrl) {
		super();
		this.goodsId=goodsId;
		this.goodsName = goodsName;
		this.goodsFormat = goodsFormat;
		this.goodsPrice = goodsPrice;
		this.goodsImageUrl = goodsImageUrl;
	}

	/**
	 * Returns goodsId. There is no other getter for the ID.
	 */
	public int getCountId() {
		return goodsId;
	}

	public String getGoodsName() {
		return goodsName;
	}

	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}

	public String getGoodsFormat() {
		return goodsFormat;
	}

	public void setGoodsFormat(String goodsFormat) {
		this.goodsFormat = goodsFormat;
	}

	public String getGoodsPrice() {
		return goodsPrice;
	}

	public void setGoodsPrice(String goodsPrice) {
		this.goodsPrice = goodsPrice;
	}

	public String getGoodsImageUrl() {
		return goodsImageUrl;
	}

	public void setGoodsImageUrl(String goodsImageUrl) {
		this.goodsImageUrl = goodsImageUrl;
	}

	public void setGoodsCount(int _count) {
		this.goodsCount = _count;
	}

	public int getGoodsCount() {
		return goodsCount;
	}

	@Override
	public String toString() {
		return "Goods goodsId=" + goodsId + ", goodsName=" + goodsName
				+ ", goodsFormat=" + goodsFormat + ", goodsPrice=" + goodsPrice
				+ ", goodsImageUrl=" + goodsImageUrl;
	}

}
