/*
 * Carries the list of goods for order/order/apply/app together with the five client fields from
 * IBaseRequest. The annotation links it to SignParamsBuilder and lists appName, version and
 * platform in its signs array by field name. itemList is not in that array.
 */
package com.tz.nsb.http.req.order;

import com.app.xutils.http.RequestParams;
import com.app.xutils.http.annotation.HttpRequest;
import com.tz.nsb.bean.OrderGood;
import com.tz.nsb.http.common.SignParamsBuilder;
import com.tz.nsb.http.constant.HttpBaseUrls;
import com.tz.nsb.http.req.IBaseRequest;

import java.util.List;

//按商品生成待下单数据req
@HttpRequest(host = HttpBaseUrls.NSB_Order_Base_URL, path="order/order/apply/app", builder=SignParamsBuilder.class, signs={"appName","version","platform" })
public class UserApplyOrderReq extends RequestParams implements IBaseRequest{
	private String appName;
	private String platform;
	private String deviceNo;
	private String version;
	private String token;
	// The setter stores the caller's list reference, so later changes to that list show up in this
	// request. The field is null until the setter is called.
	private List<OrderGood> itemList;//商品列表
	public List<OrderGood> getItemList() {
		return itemList;
	}
	public void setItemList(List<OrderGood> itemList) {
		this.itemList = itemList;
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
