/*
 * Reply to the shop's goods list. The parser named in the annotation fills data with one
 * GoodsInfoItem per goods item, each with an id, name, image path, price, three counts and an
 * online state string. data is null until set.
 */
package com.tz.nsb.http.resp.goods;

import com.app.xutils.http.annotation.HttpResponse;
import com.tz.nsb.http.common.JsonResponseParser;
import com.tz.nsb.http.resp.BaseResponse;

import java.util.List;

/**
 * 店铺商品管理列表
 */
@HttpResponse(parser = JsonResponseParser.class)
public class BusinessGoodsQueryResp extends BaseResponse {
	private List<GoodsInfoItem> data;
	public List<GoodsInfoItem> getData() {
		return data;
	}
	public void setData(List<GoodsInfoItem> data) {
		this.data = data;
	}
	/**
	 * Every field is a wrapper type or a String, so each is null when the reply omits it. Unboxing
	 * goodsId, price or a count without a check throws NullPointerException.
	 */
	public static class GoodsInfoItem {
		private Integer goodsId;
		private String name;
		private String imgPath;
		private Double price;
		/**
		 * saleNum has no label and is a separate field from salesNum, so the two must not be
		 * merged or swapped.
		 */
		private Integer saleNum;
		private Integer salesNum;//销量
		private Integer currentsaleNum;//库存
		private String onlineState;//1:下架
		public Integer getGoodsId() {
			return goodsId;
		}
		public void setGoodsId(Integer goodsId) {
			this.goodsId = goodsId;
		}
		public String getName() {
			return name;
		}
		public void setName(String name) {
			this.name = name;
		}
		public String getImgPath() {
			return imgPath;
		}
		public void setImgPath(String imgPath) {
			this.imgPath = imgPath;
		}
		public Double getPrice() {
			return price;
		}
		public void setPrice(Double price) {
			this.price = price;
		}
		public Integer getSaleNum() {
			return saleNum;
		}
		public void setSaleNum(Integer saleNum) {
			this.saleNum = saleNum;
		}
		public Integer getSalesNum() {
			return salesNum;
		}
		public void setSalesNum(Integer salesNum) {
			this.salesNum = salesNum;
		}
		public Integer getCurrentsaleNum() {
			return currentsaleNum;
		}
		public void setCurrentsaleNum(Integer currentsaleNum) {
			this.currentsaleNum = currentsaleNum;
		}
		public String getOnlineState() {
			return onlineState;
		}
		public void setOnlineState(String onlineState) {
			this.onlineState = onlineState;
		}
	}
}
