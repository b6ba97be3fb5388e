/*
 * Carries a seller's shipment of an order to path order/order/send/app on the order service host,
 * with SignParamsBuilder as the builder and appName, version and platform as the signed keys.
 * Besides the IBaseRequest members, it holds the order number and the delivery method. It also
 * holds a region given as province, city and area IDs plus a street address, the receiver's name
 * and phone, the courier tracking number and company code, and a remark.
 */
package com.tz.nsb.http.req.order;

import com.app.xutils.http.RequestParams;
import com.app.xutils.http.annotation.HttpRequest;
import com.tz.nsb.http.common.SignParamsBuilder;
import com.tz.nsb.http.constant.HttpBaseUrls;
import com.tz.nsb.http.req.IBaseRequest;

//卖家发货req
@HttpRequest(host = HttpBaseUrls.NSB_Order_Base_URL, path="order/order/send/app", builder=SignParamsBuilder.class, signs={"appName","version","platform" })
public class OrderSendReq extends RequestParams implements IBaseRequest{
	private String appName;
	private String platform;
	private String deviceNo;
	private String version;
	private String token;
	private String orderSn;//订单号
	// Spelled sendtype in lower case, so its accessors are getSendtype and setSendtype.
	private String sendtype;//发货方式
	// The three region IDs are ints and read 0 when not set. Nothing here checks that the city
	// belongs to the province or the area to the city.
	private int province;//省ID
	private int city;//市ID
	private int area;//区ID
	private String addr;//详细地址
	private String linkManName;//收货人
	private String linkManTel;//收货人电话
	// The tracking number and courier code are plain Strings with no checks; they stay null if
	// never set.
	private String sendOrderNo;//快递单号
	private String sendComCode;//快递公司编码
	private String remark;//发货备注
	public String getOrderSn() {
		return orderSn;
	}
	public void setOrderSn(String orderSn) {
		this.orderSn = orderSn;
	}
	public String getSendtype() {
		return sendtype;
	}
	public void setSendtype(String sendtype) {
		this.sendtype = sendtype;
	}
	public int getProvince() {
		return province;
	}
	public void setProvince(int province) {
		this.province = province;
	}
	public int getCity() {
		return city;
	}
	public void setCity(int city) {
		this.city = city;
	}
	public int getArea() {
		return area;
	}
	public void setArea(int area) {
		this.area = area;
	}
	public String getAddr() {
		return addr;
	}
	public void setAddr(String addr) {
		this.addr = addr;
	}
	public String getLinkManName() {
		return linkManName;
	}
	public void setLinkManName(String linkManName) {
		this.linkManName = linkManName;
	}
	public String getLinkManTel() {
		return linkManTel;
	}
	public void setLinkManTel(String linkManTel) {
		this.linkManTel = linkManTel;
	}
	public String getSendOrderNo() {
		return sendOrderNo;
	}
	public void setSendOrderNo(String sendOrderNo) {
		this.sendOrderNo = sendOrderNo;
	}
	public String getSendComCode() {
		return sendComCode;
	}
	public void setSendComCode(String sendComCode) {
		this.sendComCode = sendComCode;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	// IBaseRequest overrides follow; deviceNo and token are not in the signs list.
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
