/*
 * Carries the parameters for adding a freight sub-template, a pricing rule with city IDs, first
 * and additional prices and counts, under one freight template. The class extends the xUtils
 * RequestParams. Its @HttpRequest annotation supplies the logistics host and path, names
 * SignParamsBuilder as the builder, and lists appName, version and platform as the fields to sign.
 * The caller fills the five IBaseRequest fields and the pricing fields through setters before the
 * request is sent, and nothing here validates them.
 */
package com.tz.nsb.http.req.logistics;

import com.app.xutils.http.RequestParams;
import com.app.xutils.http.annotation.HttpRequest;
import com.tz.nsb.http.common.SignParamsBuilder;
import com.tz.nsb.http.constant.HttpBaseUrls;
import com.tz.nsb.http.req.IBaseRequest;

import java.math.BigDecimal;

//新增运费子模板req
@HttpRequest(host = HttpBaseUrls.NSB_Logistics_Base_URL, path="logistics/detail/add/app", builder=SignParamsBuilder.class, signs={"appName","version","platform" })
public class DetailAddReq extends RequestParams implements IBaseRequest{
	// appName, platform, deviceNo, version and token back the IBaseRequest accessors, but only
	// appName, version and platform appear in the annotation's signs list.
	private String appName;
	private String platform;
	private String deviceNo;
	private String version;
	private String token;
	// This is a primitive int, so an unset value goes out as 0 rather than being absent.
	private int logisticsid;//运费模板ID
	private String type;//计价方式
	// The city IDs are held as one String, so any list of IDs has to be joined by the caller
	// before it is set.
	private String cityids;//城市ID
	// BigDecimal keeps the prices exact. The counts below are boxed Float, so prices and counts
	// all stay null until they are set.
	private BigDecimal firstprice;//首件(重)价格
	private Float firstcount;//首件数量(首重)
	private BigDecimal secondprice;//续件(重)价格
	private Float secondcount;//续件数量(续重)
	private String numunit;//单位
	public int getLogisticsid() {
		return logisticsid;
	}
	public void setLogisticsid(int logisticsid) {
		this.logisticsid = logisticsid;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getCityids() {
		return cityids;
	}
	public void setCityids(String cityids) {
		this.cityids = cityids;
	}
	public BigDecimal getFirstprice() {
		return firstprice;
	}
	public void setFirstprice(BigDecimal firstprice) {
		this.firstprice = firstprice;
	}
	public Float getFirstcount() {
		return firstcount;
	}
	public void setFirstcount(Float firstcount) {
		this.firstcount = firstcount;
	}
	public BigDecimal getSecondprice() {
		return secondprice;
	}
	public void setSecondprice(BigDecimal secondprice) {
		this.secondprice = secondprice;
	}
	public Float getSecondcount() {
		return secondcount;
	}
	public void setSecondcount(Float secondcount) {
		this.secondcount = secondcount;
	}
	public String getNumunit() {
		return numunit;
	}
	public void setNumunit(String numunit) {
		this.numunit = numunit;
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
