/*
 * Describes a request to the shop service's save-business-application path. Along with the five
 * common IBaseRequest fields, it carries a company name, a mobile number and a business-scope
 * text. The @HttpRequest annotation binds it to the shop host constant and this path, names
 * SignParamsBuilder as builder, and lists appName, version and platform as the signed fields. The
 * application fields are not signed.
 */
package com.tz.nsb.http.req.shop;

import com.app.xutils.http.RequestParams;
import com.app.xutils.http.annotation.HttpRequest;
import com.tz.nsb.http.common.SignParamsBuilder;
import com.tz.nsb.http.constant.HttpBaseUrls;
import com.tz.nsb.http.req.IBaseRequest;

//申请成为商家req
@HttpRequest(host = HttpBaseUrls.NSB_Shop_Base_URL, path="shop/applybusiness/save/app", builder=SignParamsBuilder.class, signs={"appName","version","platform" })
public class ApplyBusinessReq extends RequestParams implements IBaseRequest{
	private String appName;
	private String platform;
	private String deviceNo;
	private String version;
	private String token;
	// The three application fields are plain Strings that stay null until set. Their setters store
	// values as given, with no trimming or format check.
	private String companyName;
	// Held as a String, so leading zeros or a plus sign are kept as typed; any mobile-number
	// validation has to happen before setMobile.
	private String mobile;
	private String bizscope;//经营范围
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
	public String getBizscope() {
		return bizscope;
	}
	public void setBizscope(String bizscope) {
		this.bizscope = bizscope;
	}
	@Override
	public String getAppName() {
		return appName;
	}
	@Override
	public void setAppName(String appName) {
		this.appName = appName;
	}
	@Override
	public String getPlatform() {
		return platform;
	}
	@Override
	public void setPlatform(String platform) {
		this.platform = platform;
	}
	@Override
	public String getDeviceNo() {
		return deviceNo;
	}
	@Override
	public void setDeviceNo(String deviceNo) {
		this.deviceNo = deviceNo;
	}
	@Override
	public String getVersion() {
		return version;
	}
	@Override
	public void setVersion(String version) {
		this.version = version;
	}
	@Override
	public String getToken() {
		return token;
	}
	@Override
	public void setToken(String token) {
		this.token = token;
	}
}
