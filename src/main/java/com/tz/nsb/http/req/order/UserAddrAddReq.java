/*
 * Collects a new delivery address for order/useraddr/add/app, alongside the five client fields of
 * IBaseRequest. It holds region ids for province, city and area, the recipient's name and phone,
 * the street detail and the default flag. The annotation links it to SignParamsBuilder and lists
 * appName, version and platform in signs by field name; none of the address fields appear in that
 * array.
 */
package com.tz.nsb.http.req.order;

import com.app.xutils.http.RequestParams;
import com.app.xutils.http.annotation.HttpRequest;
import com.tz.nsb.http.common.SignParamsBuilder;
import com.tz.nsb.http.constant.HttpBaseUrls;
import com.tz.nsb.http.req.IBaseRequest;

//新增收货地址req
@HttpRequest(host = HttpBaseUrls.NSB_Order_Base_URL, path="order/useraddr/add/app", builder=SignParamsBuilder.class, signs={"appName","version","platform" })
public class UserAddrAddReq extends RequestParams implements IBaseRequest{
	private String appName;
	private String platform;
	private String deviceNo;
	private String version;
	private String token;
	// The region ids are Integer rather than int, so a level that is never set stays null instead
	// of becoming 0.
	private Integer province;//省ID
	private Integer city;//市ID
	private Integer area;//区ID
	// Spelled all lowercase as linkmanname and linkmantel here, whereas UserAddrUpdateReq uses
	// linkManName and linkManTel.
	private String linkmanname;//收货人
	private String linkmantel;//收货人电话
	private String addr;//详细地址
	// The flag is a String, so a value such as "0" is carried as text, and no check limits it to
	// the two values named in the field comment.
	private String isdef;//默认地址 0是 1否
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
	public String getLinkmanname() {
		return linkmanname;
	}
	public void setLinkmanname(String linkmanname) {
		this.linkmanname = linkmanname;
	}
	public String getLinkmantel() {
		return linkmantel;
	}
	public void setLinkmantel(String linkmantel) {
		this.linkmantel = linkmantel;
	}
	public String getAddr() {
		return addr;
	}
	public void setAddr(String addr) {
		this.addr = addr;
	}
	public String getIsdef() {
		return isdef;
	}
	public void setIsdef(String isdef) {
		this.isdef = isdef;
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
