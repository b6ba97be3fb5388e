/*
 * Request to the common service for company records; type picks the kind and bizCode is sent
 * alongside it. The common fields implement IBaseRequest, and SignParamsBuilder builds the
 * parameters and signs appName, version and platform.
 */
package com.tz.nsb.http.req.base;

import com.app.xutils.http.RequestParams;
import com.app.xutils.http.annotation.HttpRequest;
import com.tz.nsb.http.common.SignParamsBuilder;
import com.tz.nsb.http.constant.HttpBaseUrls;
import com.tz.nsb.http.req.IBaseRequest;

//公司信息查询(银行、快递公司)req
@HttpRequest(host = HttpBaseUrls.NSB_COMMON_Base_URL, path="base/companyinfo/query/app", builder=SignParamsBuilder.class, signs={"appName","version","platform" })
public class CompanyInfoQueryReq extends RequestParams implements IBaseRequest{
	// Only the three fields named in signs are signed; type and bizCode are not in that list.
	private String appName;
	private String platform;
	private String deviceNo;
	private String version;
	private String token;
	// A String, so the kinds are passed as the text "1" or "2", and it stays null if never set.
	private String type;//1:银行 2:快递公司
	private String bizCode;
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getBizCode() {
		return bizCode;
	}
	public void setBizCode(String bizCode) {
		this.bizCode = bizCode;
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
