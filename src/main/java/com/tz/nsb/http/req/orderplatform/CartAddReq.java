/*
 * Changes an ordering-platform cart entry through orderplatform/cart/add/app, alongside the five
 * client fields of IBaseRequest. goodssaleid picks the goods sale record, and state selects the
 * direction of the change. The annotation pairs it with SignParamsBuilder and lists appName,
 * version and platform in signs by field name.
 */
package com.tz.nsb.http.req.orderplatform;

import com.app.xutils.http.RequestParams;
import com.app.xutils.http.annotation.HttpRequest;
import com.tz.nsb.http.common.SignParamsBuilder;
import com.tz.nsb.http.constant.HttpBaseUrls;
import com.tz.nsb.http.req.IBaseRequest;

//订货平台购物车增减req
@HttpRequest(host = HttpBaseUrls.NSB_Order_Base_URL, path="orderplatform/cart/add/app", builder=SignParamsBuilder.class, signs={"appName","version","platform" })
public class CartAddReq extends RequestParams implements IBaseRequest{
	private String appName;
	private String platform;
	private String deviceNo;
	private String version;
	private String token;
	// An Integer, so an id that is never set stays null rather than becoming 0.
	private Integer goodssaleid;//商品销售ID
	// Held as a String, so the caller passes "0" or "1" as text, and no check rejects other
	// values.
	private String state;//0增加 1减少
	public Integer getGoodssaleid() {
		return goodssaleid;
	}
	public void setGoodssaleid(Integer goodssaleid) {
		this.goodssaleid = goodssaleid;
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
