/*
 * Describes a request to the poverty service's order-payment apply path. Along with the five
 * common IBaseRequest fields, it carries a list of PovertyOrder entries, a bank card ID and a
 * payment amount. The @HttpRequest annotation binds the class to the poverty host constant and
 * this path, and names SignParamsBuilder as builder with appName, version and platform as the
 * signed fields. The payment fields are not in signs. The setters store values as given, with no
 * range or null checks.
 */
package com.tz.nsb.http.req.poverty;

import com.app.xutils.http.RequestParams;
import com.app.xutils.http.annotation.HttpRequest;
import com.tz.nsb.http.common.SignParamsBuilder;
import com.tz.nsb.http.constant.HttpBaseUrls;
import com.tz.nsb.http.req.IBaseRequest;

import java.util.List;

//扶贫订单申请支付req
@HttpRequest(host = HttpBaseUrls.NSB_POVERTY_Base_URL, path="poverty/orderpay/apply/app", builder=SignParamsBuilder.class, signs={"appName","version","platform" })
public class PovertyOrderPayApplyReq extends RequestParams implements IBaseRequest{
	private String appName;
	private String platform;
	private String deviceNo;
	private String version;
	private String token;
	// The setter keeps the caller's list object rather than a copy, and the field is null until
	// set.
	private List<PovertyOrder> orderSns;//订单号列表
	// A primitive int, so an unset card ID reads 0 rather than null.
	private int bankcardId;//银行卡ID
	// Held as a double, so it defaults to 0.0 and stores binary floating-point values, unlike the
	// BigDecimal amounts in CouponAddReq.
	private double payFund;//支付金额
	public List<PovertyOrder> getOrderSns() {
		return orderSns;
	}
	public void setOrderSns(List<PovertyOrder> orderSns) {
		this.orderSns = orderSns;
	}
	public int getBankcardId() {
		return bankcardId;
	}
	public void setBankcardId(int bankcardId) {
		this.bankcardId = bankcardId;
	}
	public double getPayFund() {
		return payFund;
	}
	public void setPayFund(double payFund) {
		this.payFund = payFund;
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
