/*
 * Holds order data prepared from chosen goods before the order is placed, grouped by shop. data
 * holds one OrderData per shop, and each shop's detailList holds OrderDetailData lines with goods,
 * specification, unit price and quantity. No totals are computed here. A shop subtotal is the sum
 * of price times goodsNum, e.g. 12.5 x 2 plus 3.0 x 1 gives 28.0.
 */
package com.tz.nsb.http.resp.order;

import com.app.xutils.http.annotation.HttpResponse;
import com.tz.nsb.http.common.JsonResponseParser;
import com.tz.nsb.http.resp.BaseResponse;

import java.math.BigDecimal;
import java.util.List;

/**
 * 按商品生成待下单数据
 */
@HttpResponse(parser = JsonResponseParser.class)
public class UserApplyOrderResp extends BaseResponse {
	private List<OrderData> data;
	public List<OrderData> getData() {
		return data;
	}
	public void setData(List<OrderData> data) {
		this.data = data;
	}
	public static class OrderData {
		/**
		 * The shop id is an int here, unlike the String shopId in ShopCartQueryResp.ShopCartItem.
		 */
		private int shopId;//店铺ID
		private String shopname;//店铺名称
		private String logoPath;//店铺头像
		private List<OrderDetailData> detailList;//商品列表
		public int getShopId() {
			return shopId;
		}
		public void setShopId(int shopId) {
			this.shopId = shopId;
		}
		public String getShopname() {
			return shopname;
		}
		public void setShopname(String shopname) {
			this.shopname = shopname;
		}
		public String getLogoPath() {
			return logoPath;
		}
		public void setLogoPath(String logoPath) {
			this.logoPath = logoPath;
		}
		public List<OrderDetailData> getDetailList() {
			return detailList;
		}
		public void setDetailList(List<OrderDetailData> detailList) {
			this.detailList = detailList;
		}
	}
	public static class OrderDetailData {
		/**
		 * The goods id is a BigDecimal, unlike the int goodsId of cart lines. Compare it with
		 * compareTo or intValue, because BigDecimal.equals also compares scale, so 1 and 1.0 are
		 * not equal.
		 */
		private BigDecimal goodsId;//商品ID
		private String goodsName;//商品名称
		private String goodsPic;//商品图片
		private int standardId;//规格ID
		private String standardName;//规格名称
		/**
		 * The unit price is a double while goodsId is a BigDecimal, so price times goodsNum gives
		 * a double that may need rounding for display.
		 */
		private double price;//单价
		private int goodsNum;//数量
		public BigDecimal getGoodsId() {
			return goodsId;
		}
		public void setGoodsId(BigDecimal goodsId) {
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
	}
}
