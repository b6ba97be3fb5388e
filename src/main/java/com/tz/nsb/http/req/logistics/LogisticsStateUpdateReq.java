/*
 * Sends a state change for one freight template to the logistics service, made up of the template
 * ID and a state string. SignParamsBuilder signs appName, version and platform per the annotation,
 * and callers fill all fields through setters before sending.
 */
package com.tz.nsb.http.req.logistics;

import com.app.xutils.http.RequestParams;
import com.app.xutils.http.annotation.HttpRequest;
import com.tz.nsb.http.common.SignParamsBuilder;
import com.tz.nsb.http.constant.HttpBaseUrls;
import com.tz.nsb.http.req.IBaseRequest;

//运费模板上下架req
@HttpRequest(host = HttpBaseUrls.NSB_Logistics_Base_URL, path="logistics/template/state/app", builder=SignParamsBuilder.class, signs={"appName","version","platform" })
public class LogisticsStateUpdateReq extends RequestParams implements IBaseRequest{
	// These are the IBaseRequest fields; deviceNo and token are not named for signing.
	private String appName;
	private String platform;
	private String deviceNo;
	private String version;
	private String token;
	// This is a primitive int, so it is sent as 0 if setId is skipped.
	private int id;//模板ID
	// The state is kept as a String, matching the state field in DetailStateUpdateReq.
	private String state;//当前状态 0上架 1下架
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getState() {
		return state;
	}
	public void setState(String state) {
		this.state = state;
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
