/*
 * Response for a shop's detail together with its goods: shop name, logo, address and description
 * in a nested ShopInfo under data, plus a separate goodsList of GoodsTypeData items from
 * GoodsQueryByGoodsTypeResp. The two parts are independent fields, so either can be null while the
 * other is set.
 */
package com.tz.nsb.http.resp.shop;

import com.app.xutils.http.annotation.HttpResponse;
import com.tz.nsb.http.common.JsonResponseParser;
import com.tz.nsb.http.resp.BaseResponse;
import com.tz.nsb.http.resp.goods.GoodsQueryByGoodsTypeResp.GoodsTypeData;

import java.util.List;

/**
 * 店铺详情及商品
 */
@HttpResponse(parser = JsonResponseParser.class)
public class ShopDetailGetResp extends BaseResponse {
	private ShopInfo data;
	/**
	 * goodsList sits beside data rather than inside ShopInfo, so code that reads the goods calls
	 * getGoodsList() on the response itself.
	 */
	private List<GoodsTypeData> goodsList;
	public ShopInfo getData() {
		return data;
	}
	public void setData(ShopInfo data) {
		this.data = data;
	}
	public List<GoodsTypeData> getGoodsList() {
		return goodsList;
	}
	public void setGoodsList(List<GoodsTypeData> goodsList) {
		this.goodsList = goodsList;
	}
	/**
	 * A different type from EditShopResp.ShopInfo despite the same simple name; the two cannot be
	 * used in place of each other.
	 */
	public static class ShopInfo {
		private String shopname;
		private String logoPath;
		private String addr;
		private String description;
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
		public String getAddr() {
			return addr;
		}
		public void setAddr(String addr) {
			this.addr = addr;
		}
		public String getDescription() {
			return description;
		}
		public void setDescription(String description) {
			this.description = description;
		}
	}
}
