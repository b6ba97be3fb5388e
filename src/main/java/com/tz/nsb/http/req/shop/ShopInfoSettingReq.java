/*
 * Describes a request to the shop service's shop-info update path. Along with the five common
 * IBaseRequest fields, it carries a shop name, a description and three image-related strings. The
 * @HttpRequest annotation binds it to the shop host constant and this path, and names
 * SignParamsBuilder as builder with appName, version and platform as the signed fields. None of
 * the shop fields are signed. Each setter stores its value as given, so a field left unset stays
 * null.
 */
package com.tz.nsb.http.req.shop;

import com.app.xutils.http.RequestParams;
import com.app.xutils.http.annotation.HttpRequest;
import com.tz.nsb.http.common.SignParamsBuilder;
import com.tz.nsb.http.constant.HttpBaseUrls;
import com.tz.nsb.http.req.IBaseRequest;

//店铺信息设置req
@HttpRequest(host = HttpBaseUrls.NSB_Shop_Base_URL, path="shop/shopinfo/update/app", builder=SignParamsBuilder.class, signs={"appName","version","platform" })
public class ShopInfoSettingReq extends RequestParams implements IBaseRequest{
	private String appName;
	private String platform;
	private String deviceNo;
	private String version;
	private String token;
	private String shopname;
	private String description;
	// The cover, imgPath and logoPath fields are plain Strings, not file objects, so this request
	// carries only text values for the images. Any upload must be handled outside this class.
	private String cover;
	private String imgPath;
	private String logoPath;
	public String getShopname() {
		return shopname;
	}
	public void setShopname(String shopname) {
		this.shopname = shopname;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public String getCover() {
		return cover;
	}
	public void setCover(String cover) {
		this.cover = cover;
	}
	public String getImgPath() {
		return imgPath;
	}
	public void setImgPath(String imgPath) {
		this.imgPath = imgPath;
	}
	public String getLogoPath() {
		return logoPath;
	}
	public void setLogoPath(String logoPath) {
		this.logoPath = logoPath;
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
