/*
 * Confirms a payment at path order/pay/confirm/app on the order service host, with
 * SignParamsBuilder as the builder and appName, version and platform signed. It shares the order
 * number, the order number type and the payment use with OrderApplyPayReq. It adds a verification
 * code, a payment number, and a list of PayData entries that gives each account's share.
 */
package com.tz.nsb.http.req.order;

import com.app.xutils.http.RequestParams;
import com.app.xutils.http.annotation.HttpRequest;
import com.tz.nsb.http.common.SignParamsBuilder;
import com.tz.nsb.http.constant.HttpBaseUrls;
import com.tz.nsb.http.req.IBaseRequest;

import java.util.List;

//订单确认支付req
@HttpRequest(host = HttpBaseUrls.NSB_Order_Base_URL, path="order/pay/confirm/app", builder=SignParamsBuilder.class, signs={"appName","version","platform" })
public class OrderConfirmPayReq extends RequestParams implements IBaseRequest{
	private String appName;
	private String platform;
	private String deviceNo;
	private String version;
	private String token;
	private String orderSn;//订单号
	private String orderSNType;//订单号类型
	private String useWay;//支付用途
	private String vcode;//验证码
	private String paySn;//支付单号
	// Each PayData is fixed at construction and pairs an amount with an account type. The list is
	// stored as passed, so later changes made by the caller show up here.
	private List<PayData> payAcctList;//各账户支付金额
	public String getOrderSn() {
		return orderSn;
	}
	public void setOrderSn(String orderSn) {
		this.orderSn = orderSn;
	}
	public String getOrderSNType() {
		return orderSNType;
	}
	public void setOrderSNType(String orderSNType) {
		this.orderSNType = orderSNType;
	}
	public String getUseWay() {
		return useWay;
	}
	public void setUseWay(String useWay) {
		this.useWay = useWay;
	}
	public String getVcode() {
		return vcode;
	}
	public void setVcode(String vcode) {
		this.vcode = vcode;
	}
	public String getPaySn() {
		return paySn;
	}
	public void setPaySn(String paySn) {
		this.paySn = paySn;
	}
	public List<PayData> getPayAcctList() {
		return payAcctList;
	}
	// Replaces the list reference; passing null leaves the request with no per-account amounts.
	public void setPayAcctList(List<PayData> payAcctList) {
		this.payAcctList = payAcctList;
	}
	// IBaseRequest overrides; only appName, version and platform are among the signed keys.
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
