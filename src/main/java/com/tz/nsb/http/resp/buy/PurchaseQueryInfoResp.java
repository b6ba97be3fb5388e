/*
 * Carries the reply to a query for the user's own purchase requests. JsonResponseParser, named in
 * the HttpResponse annotation, fills an instance whose data list holds one PurchaseInfo per entry.
 * The common reply fields come from BaseResponse, and this class adds only the list. data stays
 * null until it is set, so check it before iterating.
 */
package com.tz.nsb.http.resp.buy;

import com.app.xutils.http.annotation.HttpResponse;
import com.tz.nsb.http.common.JsonResponseParser;
import com.tz.nsb.http.resp.BaseResponse;

import java.util.List;

/**
 * 我的求购信息查询
 */
@HttpResponse(parser = JsonResponseParser.class)
public class PurchaseQueryInfoResp extends BaseResponse {
	private List<PurchaseInfo> data;
	public List<PurchaseInfo> getData() {
		return data;
	}
	public void setData(List<PurchaseInfo> data) {
		this.data = data;
	}
	/**
	 * One purchase request as the server returns it. Coded fields such as origintype and
	 * onlinestate are strings, so compare them with string literals like "0", not with ints.
	 */
	public static class PurchaseInfo {
		/**
		 * id, userid and buynum are Integer rather than int, so each is null when the reply omits
		 * it. Unboxing one of them into an int without a check throws NullPointerException.
		 */
		private Integer id;
		private Integer userid;
		private String username;
		private String name;
		private String categorycode;
		/**
		 * The price bounds are primitive floats, so an absent value reads as 0.0f, the same as a
		 * real zero. Nothing here checks that lowprice is not above topprice.
		 */
		private float lowprice;
		private float topprice;
		private String priceduration;
		private String origininfo;
		private String origintype;//0:现货 1:期货
		private Integer buynum;
		private String buyunitcode;
		private String remark;
		private String onlinestate;
		public Integer getId() {
			return id;
		}
		public void setId(Integer id) {
			this.id = id;
		}
		public Integer getUserid() {
			return userid;
		}
		public void setUserid(Integer userid) {
			this.userid = userid;
		}
		public String getUsername() {
			return username;
		}
		public void setUsername(String username) {
			this.username = username;
		}
		public String getName() {
			return name;
		}
		public void setName(String name) {
			this.name = name;
		}
		public String getCategorycode() {
			return categorycode;
		}
		public void setCategorycode(String categorycode) {
			this.categorycode = categorycode;
		}
		public float getLowprice() {
			return lowprice;
		}
		public void setLowprice(float lowprice) {
			this.lowprice = lowprice;
		}
		public float getTopprice() {
			return topprice;
		}
		public void setTopprice(float topprice) {
			this.topprice = topprice;
		}
		public String getPriceduration() {
			return priceduration;
		}
		public void setPriceduration(String priceduration) {
			this.priceduration = priceduration;
		}
		public String getOrigininfo() {
			return origininfo;
		}
		public void setOrigininfo(String origininfo) {
			this.origininfo = origininfo;
		}
		public String getOrigintype() {
			return origintype;
		}
		public void setOrigintype(String origintype) {
			this.origintype = origintype;
		}
		public Integer getBuynum() {
			return buynum;
		}
		public void setBuynum(Integer buynum) {
			this.buynum = buynum;
		}
		public String getBuyunitcode() {
			return buyunitcode;
		}
		public void setBuyunitcode(String buyunitcode) {
			this.buyunitcode = buyunitcode;
		}
		public String getRemark() {
			return remark;
		}
		public void setRemark(String remark) {
			this.remark = remark;
		}
		public String getOnlinestate() {
			return onlinestate;
		}
		public void setOnlinestate(String onlinestate) {
			this.onlinestate = onlinestate;
		}
	}
}
