/*
 * Search reply whose data list holds GoodsTypeData entries, each with a goods id, name, image path
 * and price. goodsId is a primitive int, so an entry without it reads 0, while price is a Double
 * and reads null. data itself is null until set.
 */
package com.tz.nsb.http.resp.goods;

import com.app.xutils.http.annotation.HttpResponse;
import com.tz.nsb.http.common.JsonResponseParser;
import com.tz.nsb.http.resp.BaseResponse;

import java.util.List;

/**
 * 按名称搜索商品
 */
@HttpResponse(parser = JsonResponseParser.class)
public class GoodsQueryByGoodsTypeResp extends BaseResponse {
	private List<GoodsTypeData> data;
	public List<GoodsTypeData> getData() {
		return data;
	}
	public void setData(List<GoodsTypeData> data) {
		this.data = data;
	}
	public static class GoodsTypeData {
		private int goodsId;
		private String name;
		private String imgPath;
		private Double price;
		public int getGoodsId() {
			return goodsId;
		}
		public void setGoodsId(int goodsId) {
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
	}
}
