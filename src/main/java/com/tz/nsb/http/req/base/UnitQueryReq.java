/*
 * Holds the parameters for the measurement-unit query sent to base/unit/query/app on the common
 * host, with SignParamsBuilder as builder and appName, version and platform listed in signs. The
 * five fields here are only the common ones, so nothing query-specific is sent.
 */
package com.tz.nsb.http.req.base;

import com.app.xutils.http.RequestParams;
import com.app.xutils.http.annotation.HttpRequest;
import com.tz.nsb.http.common.SignParamsBuilder;
import com.tz.nsb.http.constant.HttpBaseUrls;
import com.tz.nsb.http.req.IBaseRequest;

//计量单位查询req
@HttpRequest(host = HttpBaseUrls.NSB_COMMON_Base_URL, path="base/unit/query/app", builder=SignParamsBuilder.class, signs={"appName","version","platform" })
public class UnitQueryReq extends RequestParams implements IBaseRequest{
	private String appName;
	private String platform;
	private String deviceNo;
	private String version;
	private String token;
	// These overrides implement IBaseRequest, so code that holds only an IBaseRequest can read and
	// fill the common fields without knowing this concrete class.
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
