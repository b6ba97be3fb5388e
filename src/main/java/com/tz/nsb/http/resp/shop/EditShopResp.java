/*
 * Response for querying a shop's information, carried in a nested ShopInfo under data. ShopInfo
 * keeps three images (logo, cover and one more image), each twice: once as a path field and once
 * as a relative-path field. Each form is an independent string with its own setter, and nothing
 * here derives one from the other.
 */
package com.tz.nsb.http.resp.shop;

import com.app.xutils.http.annotation.HttpResponse;
import com.tz.nsb.http.common.JsonResponseParser;
import com.tz.nsb.http.resp.BaseResponse;

/**
 * 店铺信息查询
 */
@HttpResponse(parser = JsonResponseParser.class)
public class EditShopResp extends BaseResponse {
	/**
	 * data is null until set, so callers check it before reading any shop field.
	 */
	private ShopInfo data;
	public ShopInfo getData() {
		return data;
	}
	public void setData(ShopInfo data) {
		this.data = data;
	}
	public static class ShopInfo {
		private String shopname;
		private String description;
		private String logoPath;
		private String cover;
		private String imgPath;
		/**
		 * Each relative path sits beside its display path; updating one member of a pair here
		 * never touches the other.
		 */
		private String logoRelativePath;
		private String coverRelativePath;
		private String imgRelativePath;
		public String getShopname() {
			return shopname;
		}
		public void setShopname(String shopname) {
			this.shopname = shopname;
		}
		public String getDescription() {
			return description;
		}
		public void setDescription(String description) {
			this.description = description;
		}
		public String getLogoPath() {
			return logoPath;
		}
		public void setLogoPath(String logoPath) {
			this.logoPath = logoPath;
		}
		public String getCover() {
			return cover;
		}
		public void setCover(String cover) {
			this.cover = cover;
		}
		public String getImgPath() {
			return imgPath;
		}
		public void setImgPath(String imgPath) {
			this.imgPath = imgPath;
		}
		public String getLogoRelativePath() {
			return logoRelativePath;
		}
		public void setLogoRelativePath(String logoRelativePath) {
			this.logoRelativePath = logoRelativePath;
		}
		public String getCoverRelativePath() {
			return coverRelativePath;
		}
		public void setCoverRelativePath(String coverRelativePath) {
			this.coverRelativePath = coverRelativePath;
		}
		public String getImgRelativePath() {
			return imgRelativePath;
		}
		public void setImgRelativePath(String imgRelativePath) {
			this.imgRelativePath = imgRelativePath;
		}
	}
}
