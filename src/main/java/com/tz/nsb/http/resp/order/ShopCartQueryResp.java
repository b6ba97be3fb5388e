/*
 * Holds a shopping-cart query result as two levels. The top-level data list groups cart lines by
 * shop in ShopCartItem, and each shop's detailList holds GoodsDetailInfo lines for single goods
 * and specifications. The @HttpResponse annotation names JsonResponseParser as the parser for this
 * type. Nothing here computes totals. A shop subtotal is the sum of price times goodsNum over its
 * lines, e.g. lines of 3.5 x 2 and 10.0 x 1 give 17.0.
 */
package com.tz.nsb.http.resp.order;

import com.app.xutils.http.annotation.HttpResponse;
import com.tz.nsb.http.common.JsonResponseParser;
import com.tz.nsb.http.resp.BaseResponse;

import java.util.List;

/**
 * 购物车查询
 */
@HttpResponse(parser = JsonResponseParser.class)
public class ShopCartQueryResp extends BaseResponse {
	/**
	 * Stays null until set, so check it for null before iterating.
	 */
	private List<ShopCartItem> data;
	public List<ShopCartItem> getData() {
		return data;
	}
	public void setData(List<ShopCartItem> data) {
		this.data = data;
	}
	/**
	 * One shop's group of cart lines. Here shopId is a String, unlike the int shopId in
	 * UserApplyOrderResp.OrderData, so ids from the two need converting before they are compared.
	 */
	public static class ShopCartItem {
		private String shopId;//店铺ID
		private String shopname;//店铺名称
		private List<GoodsDetailInfo> detailList;//商品列表
		public String getShopId() {
			return shopId;
		}
		public void setShopId(String shopId) {
			this.shopId = shopId;
		}
		public String getShopname() {
			return shopname;
		}
		public void setShopname(String shopname) {
			this.shopname = shopname;
		}
		public List<GoodsDetailInfo> getDetailList() {
			return detailList;
		}
		public void setDetailList(List<GoodsDetailInfo> detailList) {
			this.detailList = detailList;
		}
	}
	/**
	 * One cart line. id identifies the cart line itself, while goodsId and standardId identify the
	 * goods and its specification.
	 */
	public static class GoodsDetailInfo {
		private int id;//购物车项ID
		private int goodsId;//商品ID
		private String goodsName;//商品名称
		private String goodsPic;//商品图片
		private int standardId;//规格ID
		private String standardName;//规格名称
		private double price;//单价
		private int goodsNum;//数量
		/**
		 * Kept as a String, so test for the valid state with "0".equals(goodsState) rather than a
		 * numeric compare; this also treats null as not valid.
		 */
		private String goodsState;//商品状态 0有效
		/**
		 * An int with no special marker for unlimited stock, and it reads 0 when unset.
		 */
		private int currentSaleNum;//库存
		public int getId() {
			return id;
		}
		public void setId(int id) {
			this.id = id;
		}
		public int getGoodsId() {
			return goodsId;
		}
		public void setGoodsId(int goodsId) {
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
		public int getStandardId() {
			return standardId;
		}
		public void setStandardId(int standardId) {
			this.standardId = standardId;
		}
		public String getStandardName() {
			return standardName;
		}
		public void setStandardName(String standardName) {
			this.standardName = standardName;
		}
		public double getPrice() {
			return price;
		}
		public void setPrice(double price) {
			this.price = price;
		}
		public int getGoodsNum() {
			return goodsNum;
		}
		public void setGoodsNum(int goodsNum) {
			this.goodsNum = goodsNum;
		}
		public String getGoodsState() {
			return goodsState;
		}
		public void setGoodsState(String goodsState) {
			this.goodsState = goodsState;
		}
		public int getCurrentSaleNum() {
			return currentSaleNum;
		}
		public void setCurrentSaleNum(int currentSaleNum) {
			this.currentSaleNum = currentSaleNum;
		}
	}
}
