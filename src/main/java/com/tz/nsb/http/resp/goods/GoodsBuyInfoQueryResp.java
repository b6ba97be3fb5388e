/*
 * Reply to a purchase request query by category. The parser named in the annotation fills data
 * with GoodsBuyData entries. GoodsBuyData has most of the fields of
 * PurchaseQueryInfoResp.PurchaseInfo, but it is a separate type: it has headimg in place of
 * username and lacks categorycode and onlinestate. A change to one of the two types therefore does
 * not reach the other. data is null until set.
 */
package com.tz.nsb.http.resp.goods;

import com.app.xutils.http.annotation.HttpResponse;
import com.tz.nsb.http.common.JsonResponseParser;
import com.tz.nsb.http.resp.BaseResponse;

import java.util.List;

/**
 * 按品类查询求购信息
 */
@HttpResponse(parser = JsonResponseParser.class)
public class GoodsBuyInfoQueryResp extends BaseResponse {
	private List<GoodsBuyData> data;
	public List<GoodsBuyData> getData() {
		return data;
	}
	public void setData(List<GoodsBuyData> data) {
		this.data = data;
	}
	public static class GoodsBuyData {
		private Integer id;
		private Integer userid;
		private String headimg;
		private String name;
		/**
		 * The price bounds are floats that read 0.0f when absent. For example, a reply that sets
		 * only topprice to 20 yields lowprice 0.0 and topprice 20.0. Nothing here checks that the
		 * two are in order.
		 */
		private float lowprice;
		private float topprice;
		private String priceduration;
		private String origininfo;
		/**
		 * A coded string, not a number, so compare it with string literals.
		 */
		private String origintype;
		private Integer buynum;
		private String buyunitcode;
		private String remark;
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
		public String getHeadimg() {
			return headimg;
		}
		public void setHeadimg(String headimg) {
			this.headimg = headimg;
		}
		public String getName() {
			return name;
		}
		public void setName(String name) {
			this.name = name;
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
	}
}
