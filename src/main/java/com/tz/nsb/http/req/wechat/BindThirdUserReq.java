/*
 * Sends a key and a type to wechat/thirduser/bind/app, still on the UC host, together with the
 * five IBaseRequest fields. type is a String code, so the value noted in its field comment is
 * passed as text, not as an int. SignParamsBuilder is the named builder, and appName, version and
 * platform are the signs entries.
 */
package com.tz.nsb.http.req.wechat;

import com.app.xutils.http.RequestParams;
import com.app.xutils.http.annotation.HttpRequest;
import com.tz.nsb.http.common.SignParamsBuilder;
import com.tz.nsb.http.constant.HttpBaseUrls;
import com.tz.nsb.http.req.IBaseRequest;

//第三方绑定手机req
@HttpRequest(host = HttpBaseUrls.NSB_UC_Base_URL, path="wechat/thirduser/bind/app", builder=SignParamsBuilder.class, signs={"appName","version","platform" })
public class BindThirdUserReq extends RequestParams implements IBaseRequest{
	private String appName;
	private String platform;
	private String deviceNo;
	private String version;
	private String token;
	// An opaque string that this class neither builds nor checks.
	private String key;
	private String type;//1:微信
	public String getKey() {
		return key;
	}
	public void setKey(String key) {
		this.key = key;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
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
