/*
 * Carries the fields of a new purchase-wanted posting: category, price bounds and range text,
 * origin, description, quantity, unit and remark, together with the common IBaseRequest values.
 * The @HttpRequest annotation sends it to the save path on the top-level production goods
 * constant, not on any nested HttpBaseUrls set, so switching between those sets leaves this
 * request unchanged. The annotation also names SignParamsBuilder as its builder and lists appName,
 * version and platform as signed fields.
 */
package com.tz.nsb.http.req.buy;

import com.app.xutils.http.RequestParams;
import com.app.xutils.http.annotation.HttpRequest;
import com.tz.nsb.http.common.SignParamsBuilder;
import com.tz.nsb.http.constant.HttpBaseUrls;
import com.tz.nsb.http.req.IBaseRequest;

import java.math.BigInteger;

//####求购信息req
@HttpRequest(host = HttpBaseUrls.NSB_Goods_Base_URL, path="goods/buyinfo/save/app", builder=SignParamsBuilder.class, signs={"appName","version","platform" })
public class PurchaseInfoReq extends RequestParams implements IBaseRequest{
	// Backing fields for IBaseRequest. Only appName, version and platform appear in the
	// annotation's signs; deviceNo and token are stored like the other fields.
	private String appName;
	private String platform;
	private String deviceNo;
	private String version;
	private String token;
	private String categorycode;//品类码
	// Primitive floats cannot be null, so an unset price reads as 0.0f. Nothing here checks that
	// lowprice stays at or below topprice.
	private float lowprice;//最低价格
	private float topprice;//最高价格
	private String priceduration;//价格区间
	private String originInfo;//出产地信息
	private String originType;//出产地信息分类标识
	private String name;//商品描述
	// BigInteger, unlike the Integer buynum of PurchaseUpdateInfoReq, so a quantity copied between
	// the two needs converting and may exceed int range here.
	private BigInteger buynum;//求购量
	private String buyunitcode;//求购单位CODE
	private String remark;//求购备注
	public BigInteger getBuynum() {
		return buynum;
	}
	public void setBuynum(BigInteger buynum) {
		this.buynum = buynum;
	}
	public String getBuyunitcode() {
		return buyunitcode;
	}
	public void setBuyunitcode(String buyunitcode) {
		this.buyunitcode = buyunitcode;
	}
	public String getCategorycode() {
		return categorycode;
	}
	public void setCategorycode(String categorycode) {
		this.categorycode = categorycode;
	}
	public float getLowprice() {
		return lowprice;
	}
	public void setLowprice(float lowprice) {
		this.lowprice = lowprice;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getOriginInfo() {
		return originInfo;
	}
	public void setOriginInfo(String originInfo) {
		this.originInfo = originInfo;
	}
	public String getOriginType() {
		return originType;
	}
	public void setOriginType(String originType) {
		this.originType = originType;
	}
	public String getPriceduration() {
		return priceduration;
	}
	public void setPriceduration(String priceduration) {
		this.priceduration = priceduration;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public float getTopprice() {
		return topprice;
	}
	public void setTopprice(float topprice) {
		this.topprice = topprice;
	}
	// Only delegates to the no-argument constructor of RequestParams; every field starts as null
	// or 0.0f.
	public PurchaseInfoReq() {
		super();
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
