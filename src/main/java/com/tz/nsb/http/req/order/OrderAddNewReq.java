/*
 * Submits an order to the order service with a delivery address ID, a list of per-shop
 * OrderCreateItem entries and gift-card details. SignParamsBuilder signs appName, version and
 * platform per the annotation. Callers fill all fields through setters before sending, and no
 * checks on them happen here.
 */
package com.tz.nsb.http.req.order;

import com.app.xutils.http.RequestParams;
import com.app.xutils.http.annotation.HttpRequest;
import com.tz.nsb.http.common.SignParamsBuilder;
import com.tz.nsb.http.constant.HttpBaseUrls;
import com.tz.nsb.http.req.IBaseRequest;

import java.util.List;

//提交订单req
@HttpRequest(host = HttpBaseUrls.NSB_Order_Base_URL, path="order/order/add/app", builder=SignParamsBuilder.class, signs={"appName","version","platform" })
public class OrderAddNewReq extends RequestParams implements IBaseRequest{
	// These are the IBaseRequest fields; deviceNo and token are not in the signs list.
	private String appName;
	private String platform;
	private String deviceNo;
	private String version;
	private String token;
	private String addrId;//收货地址ID
	// The setter keeps the caller's list itself, so later changes to it show up in this request.
	// The field is null until set.
	private List<OrderCreateItem> orderItemList;//各店铺订单
	// giftcardNo and isUseGiftcard are separate Strings set independently, so the caller has to
	// set the code and the flag together.
	private String giftcardNo;//礼品券码
	private String isUseGiftcard;//是否使用礼品券 1是 0否
	public String getAddrId() {
		return addrId;
	}
	public void setAddrId(String addrId) {
		this.addrId = addrId;
	}
	public List<OrderCreateItem> getOrderItemList() {
		return orderItemList;
	}
	public void setOrderItemList(List<OrderCreateItem> orderItemList) {
		this.orderItemList = orderItemList;
	}
	public String getGiftcardNo() {
		return giftcardNo;
	}
	public void setGiftcardNo(String giftcardNo) {
		this.giftcardNo = giftcardNo;
	}
	public String getIsUseGiftcard() {
		return isUseGiftcard;
	}
	public void setIsUseGiftcard(String isUseGiftcard) {
		this.isUseGiftcard = isUseGiftcard;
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
