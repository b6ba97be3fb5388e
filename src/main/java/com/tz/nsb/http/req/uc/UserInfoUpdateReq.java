/*
 * Sends nickname, email and headimg to uc/user/update/app on the UC host, together with the five
 * IBaseRequest fields. This class fills no defaults, so any of the three left unset stays null.
 * How a null is treated is not decided here. The @HttpRequest annotation names SignParamsBuilder
 * and lists appName, version and platform under signs.
 */
package com.tz.nsb.http.req.uc;

import com.app.xutils.http.RequestParams;
import com.app.xutils.http.annotation.HttpRequest;
import com.tz.nsb.http.common.SignParamsBuilder;
import com.tz.nsb.http.constant.HttpBaseUrls;
import com.tz.nsb.http.req.IBaseRequest;

//修改用户信息req
@HttpRequest(host = HttpBaseUrls.NSB_UC_Base_URL, path="uc/user/update/app", builder=SignParamsBuilder.class, signs={"appName","version","platform" })
public class UserInfoUpdateReq extends RequestParams implements IBaseRequest{
	private String appName;
	private String platform;
	private String deviceNo;
	private String version;
	private String token;
	private String nickname;
	private String email;
	// Held as a String, not image data, so whatever headimg carries must already be text when it
	// is set.
	private String headimg;
	public String getNickname() {
		return nickname;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	public String getEmail() {
		return email;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public String getHeadimg() {
		return headimg;
	}
	public void setHeadimg(String headimg) {
		this.headimg = headimg;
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
