/*
 * Carries the data for creating a freight template on the logistics service: its name, its pricing
 * type and the shipping-origin province, city, area and address. SignParamsBuilder, named in the
 * annotation, signs appName, version and platform. Callers fill the fields through setters before
 * sending, and no values are checked here.
 */
package com.tz.nsb.http.req.logistics;

import com.app.xutils.http.RequestParams;
import com.app.xutils.http.annotation.HttpRequest;
import com.tz.nsb.http.common.SignParamsBuilder;
import com.tz.nsb.http.constant.HttpBaseUrls;
import com.tz.nsb.http.req.IBaseRequest;

//新增运费模板req
@HttpRequest(host = HttpBaseUrls.NSB_Logistics_Base_URL, path="logistics/template/add/app", builder=SignParamsBuilder.class, signs={"appName","version","platform" })
public class LogisticsAddReq extends RequestParams implements IBaseRequest{
	// These are the five IBaseRequest fields; only appName, version and platform are named for
	// signing.
	private String appName;
	private String platform;
	private String deviceNo;
	private String version;
	private String token;
	private String name;//模板名称
	// The pricing type is a free String, and the sub-template requests carry a type field of the
	// same name.
	private String type;//计价方式
	// The region IDs are boxed Integer, so any of province, city or area left unset stays null
	// instead of defaulting to 0.
	private Integer province;//发货省ID
	private Integer city;//发货市ID
	private Integer area;//发货区ID
	private String address;//发货地址
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public Integer getProvince() {
		return province;
	}
	public void setProvince(Integer province) {
		this.province = province;
	}
	public Integer getCity() {
		return city;
	}
	public void setCity(Integer city) {
		this.city = city;
	}
	public Integer getArea() {
		return area;
	}
	public void setArea(Integer area) {
		this.area = area;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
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
