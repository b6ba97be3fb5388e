/*
 * Defines CouponItem, the coupon record that this shop-coupon response nests and that the
 * single-coupon detail and the merchant's full and expired coupon lists reuse. The outer class
 * declares no fields of its own and takes everything else from BaseResponse. CouponItem mixes the
 * coupon's terms (name, detail, state, remaining count, end date, usage remark) with the issuing
 * shop's full name, logo, address and coordinates.
 */
package com.tz.nsb.http.resp.shop;

import com.app.xutils.http.annotation.HttpResponse;
import com.tz.nsb.http.common.JsonResponseParser;
import com.tz.nsb.http.resp.BaseResponse;

/**
 * 优惠券
 */
@HttpResponse(parser = JsonResponseParser.class)
public class CouponSearchByShopIDResp extends BaseResponse {
	/**
	 * Plain holder; renaming or retyping a field here changes the shape of each response above
	 * that reuses this type.
	 */
	public static class CouponItem {
		/**
		 * id is a boxed Integer and stays null when never set, unlike the int currentnum, which
		 * defaults to 0.
		 */
		private Integer id;
		private String discountname;
		private String discountdetail;
		/**
		 * discountdetail and discountDetail differ only in letter case but are separate fields
		 * with separate accessors; setting one leaves the other untouched.
		 */
		private String discountDetail;
		/**
		 * The state is a String, so a check for the value in the trailing comment compares text,
		 * as in "3".equals(getDiscountstate()).
		 */
		private String discountstate;//3:已过期
		private int currentnum;//剩余数量
		/**
		 * enddt is kept as raw text; nothing here parses or checks it as a date.
		 */
		private String enddt;
		private String useRemark;
		private String shopfullname;
		private String logoPath;
		private String addr;
		/**
		 * latitude and longitude are primitive doubles, so an item with no position reads 0.0 for
		 * both.
		 */
		private double latitude;
		private double longitude;
		public Integer getId() {
			return id;
		}
		public void setId(Integer id) {
			this.id = id;
		}
		public String getDiscountname() {
			return discountname;
		}
		public void setDiscountname(String discountname) {
			this.discountname = discountname;
		}
		public String getDiscountdetail() {
			return discountdetail;
		}
		public void setDiscountdetail(String discountdetail) {
			this.discountdetail = discountdetail;
		}
		public String getDiscountDetail() {
			return discountDetail;
		}
		public void setDiscountDetail(String discountDetail) {
			this.discountDetail = discountDetail;
		}
		public String getDiscountstate() {
			return discountstate;
		}
		public void setDiscountstate(String discountstate) {
			this.discountstate = discountstate;
		}
		public int getCurrentnum() {
			return currentnum;
		}
		public void setCurrentnum(int currentnum) {
			this.currentnum = currentnum;
		}
		public String getEnddt() {
			return enddt;
		}
		public void setEnddt(String enddt) {
			this.enddt = enddt;
		}
		public String getUseRemark() {
			return useRemark;
		}
		public void setUseRemark(String useRemark) {
			this.useRemark = useRemark;
		}
		public String getShopfullname() {
			return shopfullname;
		}
		public void setShopfullname(String shopfullname) {
			this.shopfullname = shopfullname;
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
		public double getLatitude() {
			return latitude;
		}
		public void setLatitude(double latitude) {
			this.latitude = latitude;
		}
		public double getLongitude() {
			return longitude;
		}
		public void setLongitude(double longitude) {
			this.longitude = longitude;
		}
	}
}
