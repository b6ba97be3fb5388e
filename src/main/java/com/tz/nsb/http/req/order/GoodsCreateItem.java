/*
 * Describes one goods entry by goods ID, quantity, spec ID and spec name as a Serializable bean,
 * with no request annotation and no IBaseRequest fields of its own.
 */
package com.tz.nsb.http.req.order;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 下单的商品项
 */
public class GoodsCreateItem implements Serializable {
	/**
	 * goodsId is a BigDecimal while standardId is an int, so the two IDs default differently when
	 * unset: null versus 0.
	 */
	private BigDecimal goodsId;//商品ID
	private int buyNum;//购买数量
	private int standardId;//规格ID
	private String numNuit;//规格名称
	public BigDecimal getGoodsId() {
		return goodsId;
	}
	public void setGoodsId(BigDecimal goodsId) {
		this.goodsId = goodsId;
	}
	public int getBuyNum() {
		return buyNum;
	}
	public void setBuyNum(int buyNum) {
		this.buyNum = buyNum;
	}
	public int getStandardId() {
		return standardId;
	}
	public void setStandardId(int standardId) {
		this.standardId = standardId;
	}
	public String getNumNuit() {
		return numNuit;
	}
	public void setNumNuit(String numNuit) {
		this.numNuit = numNuit;
	}
}
