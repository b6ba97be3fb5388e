/*
 * Reply to a goods category query. data is a single ClassData object, not a list, and the
 * categories sit one level deeper in its categoryList, so a reader calls
 * getData().getCategoryList(). MarketGoodsClassQueryResp reuses ClassData, so changing ClassData
 * changes that reply too.
 */
package com.tz.nsb.http.resp.goods;

import com.app.xutils.http.annotation.HttpResponse;
import com.tz.nsb.http.common.JsonResponseParser;
import com.tz.nsb.http.resp.BaseResponse;

import java.util.List;

/**
 * 商品分类查询
 */
@HttpResponse(parser = JsonResponseParser.class)
public class GoodsClassQueryResp extends BaseResponse {
	private ClassData data;
	public ClassData getData() {
		return data;
	}
	public void setData(ClassData data) {
		this.data = data;
	}
	public static class ClassData {
		private List<ClassItem> categoryList;
		public List<ClassItem> getCategoryList() {
			return categoryList;
		}
		public void setCategoryList(List<ClassItem> categoryList) {
			this.categoryList = categoryList;
		}
	}
	/**
	 * One category: a code, a display name and an image path, each null when absent.
	 */
	public static class ClassItem {
		private String code;
		private String name;
		private String imgPath;
		public String getCode() {
			return code;
		}
		public void setCode(String code) {
			this.code = code;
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
	}
}
