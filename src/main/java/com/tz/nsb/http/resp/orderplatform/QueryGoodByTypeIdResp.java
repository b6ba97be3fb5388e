/*
 * Lists ordering-platform goods for one category as MallGoodInfoItem entries. Each entry pairs
 * catalogue data with the quantity of that goods already in the cart.
 */
package com.tz.nsb.http.resp.orderplatform;

import com.app.xutils.http.annotation.HttpResponse;
import com.tz.nsb.http.common.JsonResponseParser;
import com.tz.nsb.http.resp.BaseResponse;

import java.util.List;

/**
 * 订货平台按分类查商品
 */
@HttpResponse(parser = JsonResponseParser.class)
public class QueryGoodByTypeIdResp extends BaseResponse {
	private List<MallGoodInfoItem> data;
	public List<MallGoodInfoItem> getData() {
		return data;
	}
	public void setData(List<MallGoodInfoItem> data) {
		this.data = data;
	}
	public static class MallGoodInfoItem {
		/**
		 * This field is spelled goodssaleid, matching CartGoodItem but not the goodsaleid of
		 * GoodDetailItem.
		 */
		private Integer goodssaleid;//商品销售ID
		private String goodsname;//商品名称
		private String indeximg;//商品图片
		/**
		 * price and commission are doubles here, while the cart types hold price as BigDecimal.
		 */
		private double price;//价格
		private double commission;//佣金
		private String goodunit;//单位编码
		/**
		 * A value of -1 means unlimited, so any stock check must test for -1 first. For example,
		 * stocknum -1 with carnum 10 still allows more, while stocknum 10 with carnum 10 is full.
		 */
		private int stocknum;//库存 -1不限
		/**
		 * An Integer, so it may be null when not set, and unboxing it into an int without a check
		 * throws NullPointerException.
		 */
		private Integer carnum;//购物车中数量
		public Integer getGoodssaleid() {
			return goodssaleid;
		}
		public void setGoodssaleid(Integer goodssaleid) {
			this.goodssaleid = goodssaleid;
		}
		public String getGoodsname() {
			return goodsname;
		}
		public void setGoodsname(String goodsname) {
			this.goodsname = goodsname;
		}
		public String getIndeximg() {
			return indeximg;
		}
		public void setIndeximg(String indeximg) {
			this.indeximg = indeximg;
		}
		public double getPrice() {
			return price;
		}
		public void setPrice(double price) {
			this.price = price;
		}
		public double getCommission() {
			return commission;
		}
		public void setCommission(double commission) {
			this.commission = commission;
		}
		public String getGoodunit() {
			return goodunit;
		}
		public void setGoodunit(String goodunit) {
			this.goodunit = goodunit;
		}
		public int getStocknum() {
			return stocknum;
		}
		public void setStocknum(int stocknum) {
			this.stocknum = stocknum;
		}
		public Integer getCarnum() {
			return carnum;
		}
		public void setCarnum(Integer carnum) {
			this.carnum = carnum;
		}
	}
}
