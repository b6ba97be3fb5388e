/*
 * Describes a request to the shop service's coupon-add path. Along with the five common
 * IBaseRequest fields, it carries a coupon's name, detail text, discount and minimum-order
 * amounts, issue count, end date and usage remark. The @HttpRequest annotation binds it to the
 * shop host and this path, with SignParamsBuilder as builder and appName, version and platform as
 * the signed fields. None of the coupon fields are signed. The setters do no checks, so the caller
 * must make sure rules like the discount not exceeding the minimum order amount hold.
 */
package com.tz.nsb.http.req.shop;

import com.app.xutils.http.RequestParams;
import com.app.xutils.http.annotation.HttpRequest;
import com.tz.nsb.http.common.SignParamsBuilder;
import com.tz.nsb.http.constant.HttpBaseUrls;
import com.tz.nsb.http.req.IBaseRequest;

import java.math.BigDecimal;

//发布优惠券req
@HttpRequest(host = HttpBaseUrls.NSB_Shop_Base_URL, path="shop/coupon/add/app", builder=SignParamsBuilder.class, signs={"appName","version","platform" })
public class CouponAddReq extends RequestParams implements IBaseRequest{
	private String appName;
	private String platform;
	private String deviceNo;
	private String version;
	private String token;
	// An Integer, so it stays null when a new coupon is being added rather than defaulting to 0.
	private Integer id;//编辑待审核的优惠券时带上
	private String discountname;
	private String discountdetail;
	// BigDecimal keeps exact decimal amounts, such as 5.10, without floating-point rounding. The
	// field is null until set.
	private BigDecimal amount;//优惠金额
	private BigDecimal minamount;//最低订单金额
	// A primitive int, so it reads 0 until set; nothing here rejects zero or negative counts.
	private int totalnum;//发放数量
	// Kept as a plain String; nothing in this class parses it or checks that it matches the
	// yyyy-MM-dd pattern.
	private String enddt;//有效期至yyyy-MM-dd
	private String useRemark;
	public Integer getId() {
		return id;
	}
	public void setId(Integer id) {
		this.id = id;
	}
	public String getDiscountname() {
		return discountname;
	}
	public void setDiscountname(String discountname) {
		this.discountname = discountname;
	}
	public String getDiscountdetail() {
		return discountdetail;
	}
	public void setDiscountdetail(String discountdetail) {
		this.discountdetail = discountdetail;
	}
	public BigDecimal getAmount() {
		return amount;
	}
	public void setAmount(BigDecimal amount) {
		this.amount = amount;
	}
	public BigDecimal getMinamount() {
		return minamount;
	}
	public void setMinamount(BigDecimal minamount) {
		this.minamount = minamount;
	}
	public int getTotalnum() {
		return totalnum;
	}
	public void setTotalnum(int totalnum) {
		this.totalnum = totalnum;
	}
	public String getEnddt() {
		return enddt;
	}
	public void setEnddt(String enddt) {
		this.enddt = enddt;
	}
	public String getUseRemark() {
		return useRemark;
	}
	public void setUseRemark(String useRemark) {
		this.useRemark = useRemark;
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
