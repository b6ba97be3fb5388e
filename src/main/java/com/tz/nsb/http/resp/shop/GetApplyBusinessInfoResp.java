/*
 * Response for looking up a merchant application, holding company name, mobile number and business
 * scope in a nested ApplyInfo under data.
 */
package com.tz.nsb.http.resp.shop;

import com.app.xutils.http.annotation.HttpResponse;
import com.tz.nsb.http.common.JsonResponseParser;
import com.tz.nsb.http.resp.BaseResponse;

/**
 * 商家申请信息查询
 */
@HttpResponse(parser = JsonResponseParser.class)
public class GetApplyBusinessInfoResp extends BaseResponse {
	/**
	 * data stays null when no ApplyInfo is set, so a caller checks it before reading the three
	 * fields.
	 */
	private ApplyInfo data;
	public ApplyInfo getData() {
		return data;
	}
	public void setData(ApplyInfo data) {
		this.data = data;
	}
	public static class ApplyInfo {
		private String companyName;
		private String mobile;
		private String bizScope;
		public String getCompanyName() {
			return companyName;
		}
		public void setCompanyName(String companyName) {
			this.companyName = companyName;
		}
		public String getMobile() {
			return mobile;
		}
		public void setMobile(String mobile) {
			this.mobile = mobile;
		}
		public String getBizScope() {
			return bizScope;
		}
		public void setBizScope(String bizScope) {
			this.bizScope = bizScope;
		}
	}
}
