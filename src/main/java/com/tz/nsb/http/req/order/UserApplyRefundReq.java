/*
 * Carries a buyer's refund application to order/refund/apply/app: the order number, a reason
 * number, three image slots and a free-text remark, next to the five client fields that
 * IBaseRequest defines. The annotation pairs it with SignParamsBuilder and names appName, version
 * and platform in signs by field name. None of the refund fields are in that array.
 */
package com.tz.nsb.http.req.order;

import com.app.xutils.http.RequestParams;
import com.app.xutils.http.annotation.HttpRequest;
import com.tz.nsb.http.common.SignParamsBuilder;
import com.tz.nsb.http.constant.HttpBaseUrls;
import com.tz.nsb.http.req.IBaseRequest;

//买家申请退款req
@HttpRequest(host = HttpBaseUrls.NSB_Order_Base_URL, path="order/refund/apply/app", builder=SignParamsBuilder.class, signs={"appName","version","platform" })
public class UserApplyRefundReq extends RequestParams implements IBaseRequest{
	private String appName;
	private String platform;
	private String deviceNo;
	private String version;
	private String token;
	private String ordersn;//订单号
	// The reason number is held as a String, not an int, so it is kept in whatever text form the
	// caller supplies.
	private String reason;//退款原因序号
	// Each image slot is an independent String. Unused slots stay null, and nothing here requires
	// filling them in order.
	private String image1;//凭证图片1
	private String image2;//凭证图片2
	private String image3;//凭证图片3
	private String remark;//说明
	public String getOrdersn() {
		return ordersn;
	}
	public void setOrdersn(String ordersn) {
		this.ordersn = ordersn;
	}
	public String getReason() {
		return reason;
	}
	public void setReason(String reason) {
		this.reason = reason;
	}
	public String getImage1() {
		return image1;
	}
	public void setImage1(String image1) {
		this.image1 = image1;
	}
	public String getImage2() {
		return image2;
	}
	public void setImage2(String image2) {
		this.image2 = image2;
	}
	public String getImage3() {
		return image3;
	}
	public void setImage3(String image3) {
		this.image3 = image3;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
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
