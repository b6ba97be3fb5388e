/*
 * Reply to a lookup of one goods item by ID. Unlike the list replies beside it, its three parts
 * sit directly on the response instead of under data: baseInfo with the goods fields, galleryList
 * and standardList. The two lists reuse GoodsImage and GoodsStandard from the GoodsSaveReq request
 * class, so saving and reading a goods item use the same shapes. A change to those classes alters
 * both. Each part is null until set.
 */
package com.tz.nsb.http.resp.goods;

import com.app.xutils.http.annotation.HttpResponse;
import com.tz.nsb.http.common.JsonResponseParser;
import com.tz.nsb.http.req.goods.GoodsSaveReq;
import com.tz.nsb.http.resp.BaseResponse;

import java.util.List;

/**
 * 根据ID查询商品
 */
@HttpResponse(parser = JsonResponseParser.class)
public class GoodsGetByIdResp extends BaseResponse {
	private GoodsBaseInfo baseInfo;
	/**
	 * The element types come from GoodsSaveReq, so changing those nested classes changes what this
	 * reply can hold.
	 */
	private List<GoodsSaveReq.GoodsImage> galleryList;
	private List<GoodsSaveReq.GoodsStandard> standardList;
	public GoodsBaseInfo getBaseInfo() {
		return baseInfo;
	}
	public void setBaseInfo(GoodsBaseInfo baseInfo) {
		this.baseInfo = baseInfo;
	}
	public List<GoodsSaveReq.GoodsImage> getGalleryList() {
		return galleryList;
	}
	public void setGalleryList(List<GoodsSaveReq.GoodsImage> galleryList) {
		this.galleryList = galleryList;
	}
	public List<GoodsSaveReq.GoodsStandard> getStandardList() {
		return standardList;
	}
	public void setStandardList(List<GoodsSaveReq.GoodsStandard> standardList) {
		this.standardList = standardList;
	}
	/**
	 * In the goods fields, goodsId, logisTempId, shopId and shopUserId are primitive ints that
	 * read 0 when absent. maxNum and startNum are Integer and read null, so the two kinds need
	 * different checks.
	 */
	public static class GoodsBaseInfo {
		private int goodsId;
		private String name;
		private String goodsType;
		private String categoryCode;
		private String categoryName;
		/**
		 * Each id or code arrives with a display name beside it: logisTempId with logisTempName,
		 * and categoryCode with categoryName.
		 */
		private int logisTempId;
		private String logisTempName;
		private Integer maxNum;
		private Integer startNum;
		private String saleDuration;
		private String remark;
		/**
		 * isbuy and onlineState are strings that hold codes, so compare them with string literals
		 * such as "1".
		 */
		private String isbuy;
		private String onlineState;//1:下架
		private int shopId;
		private String shopName;
		private int shopUserId;//店主用户ID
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
		public String getGoodsType() {
			return goodsType;
		}
		public void setGoodsType(String goodsType) {
			this.goodsType = goodsType;
		}
		public String getCategoryCode() {
			return categoryCode;
		}
		public void setCategoryCode(String categoryCode) {
			this.categoryCode = categoryCode;
		}
		public String getCategoryName() {
			return categoryName;
		}
		public void setCategoryName(String categoryName) {
			this.categoryName = categoryName;
		}
		public int getLogisTempId() {
			return logisTempId;
		}
		public void setLogisTempId(int logisTempId) {
			this.logisTempId = logisTempId;
		}
		public String getLogisTempName() {
			return logisTempName;
		}
		public void setLogisTempName(String logisTempName) {
			this.logisTempName = logisTempName;
		}
		public Integer getMaxNum() {
			return maxNum;
		}
		public void setMaxNum(Integer maxNum) {
			this.maxNum = maxNum;
		}
		public Integer getStartNum() {
			return startNum;
		}
		public void setStartNum(Integer startNum) {
			this.startNum = startNum;
		}
		public String getSaleDuration() {
			return saleDuration;
		}
		public void setSaleDuration(String saleDuration) {
			this.saleDuration = saleDuration;
		}
		public String getRemark() {
			return remark;
		}
		public void setRemark(String remark) {
			this.remark = remark;
		}
		public String getIsbuy() {
			return isbuy;
		}
		public void setIsbuy(String isbuy) {
			this.isbuy = isbuy;
		}
		public String getOnlineState() {
			return onlineState;
		}
		public void setOnlineState(String onlineState) {
			this.onlineState = onlineState;
		}
		public int getShopId() {
			return shopId;
		}
		public void setShopId(int shopId) {
			this.shopId = shopId;
		}
		public String getShopName() {
			return shopName;
		}
		public void setShopName(String shopName) {
			this.shopName = shopName;
		}
		public int getShopUserId() {
			return shopUserId;
		}
		public void setShopUserId(int shopUserId) {
			this.shopUserId = shopUserId;
		}
	}
}
