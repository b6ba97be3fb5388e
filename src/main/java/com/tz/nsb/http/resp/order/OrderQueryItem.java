/*
 * Describes one row of an order list: seller and shop, several state codes, shipping details,
 * buyer contact, region ids, three money amounts and the product lines. The state fields are
 * strings holding codes, so callers compare them as text. The amounts are doubles, and the product
 * lines sit in an ArrayList of OrderDetailItem.
 */
package com.tz.nsb.http.resp.order;

import java.util.ArrayList;

/**
 * 订单列表项
 */
public class OrderQueryItem {
	/**
	 * Spelled orderSN, unlike orderSn in OrderAddNewResp; each class's accessors keep their own
	 * spelling.
	 */
	private String orderSN;//订单号
	private int shopUserId;//卖家用户ID
	private String shopname;//店铺名称
	private String logoPath;//店铺头像
	/**
	 * Holds a display name, while tradeState holds a code; both come from the reply and nothing
	 * here keeps them in step.
	 */
	private String orderState;//订单状态名称
	/**
	 * Codes are strings, so test with "1".equals(tradeState) rather than ==.
	 */
	private String tradeState;//交易状态 0待付款 1待发货 2待收货 3待评价 4交易关闭 5交易完成
	private String orderPayState;//支付状态 0未支付 1支付中 3支付失败
	private String refundState;//退款状态
	private String rightsState;//维权状态
	private String notifyState;//提醒发货状态 1已提醒
	private String sendType;//发货方式 1快递
	/**
	 * Company code and tracking number are separate strings; neither is checked against sendType
	 * here.
	 */
	private String sendComCode;//快递公司编码
	private String sendOrderNo;//快递单号
	private String tradeDate;//下单时间
	private String linkManName;//收货人
	private String linkManTel;//收货人电话
	private String nickName;//买家昵称
	/**
	 * Primitive ints, unlike the boxed region ids in LogisticsGetResp, so a missing province or
	 * city reads 0 rather than null.
	 */
	private int province;//省ID
	private int city;//市ID
	/**
	 * Includes freight, per its comment; for example, an orderFund of 58.0 with a dispatchFund of
	 * 8.0 leaves 50.0 for goods, though no field or method here computes that.
	 */
	private double orderFund;//订单金额(含运费)
	private double dispatchFund;//物流费用
	/**
	 * Paid amount, stored as sent; nothing here links it to orderFund.
	 */
	private double ackFund;//实付金额
	/**
	 * Declared as ArrayList rather than List, so setDetails accepts only an ArrayList; null until
	 * set.
	 */
	private ArrayList<OrderDetailItem> details;//商品明细
	public String getOrderSN() {
		return orderSN;
	}
	public void setOrderSN(String orderSN) {
		this.orderSN = orderSN;
	}
	public int getShopUserId() {
		return shopUserId;
	}
	public void setShopUserId(int shopUserId) {
		this.shopUserId = shopUserId;
	}
	public String getShopname() {
		return shopname;
	}
	public void setShopname(String shopname) {
		this.shopname = shopname;
	}
	public String getLogoPath() {
		return logoPath;
	}
	public void setLogoPath(String logoPath) {
		this.logoPath = logoPath;
	}
	public String getOrderState() {
		return orderState;
	}
	public void setOrderState(String orderState) {
		this.orderState = orderState;
	}
	public String getTradeState() {
		return tradeState;
	}
	public void setTradeState(String tradeState) {
		this.tradeState = tradeState;
	}
	public String getOrderPayState() {
		return orderPayState;
	}
	public void setOrderPayState(String orderPayState) {
		this.orderPayState = orderPayState;
	}
	public String getRefundState() {
		return refundState;
	}
	public void setRefundState(String refundState) {
		this.refundState = refundState;
	}
	public String getRightsState() {
		return rightsState;
	}
	public void setRightsState(String rightsState) {
		this.rightsState = rightsState;
	}
	public String getNotifyState() {
		return notifyState;
	}
	public void setNotifyState(String notifyState) {
		this.notifyState = notifyState;
	}
	public String getSendType() {
		return sendType;
	}
	public void setSendType(String sendType) {
		this.sendType = sendType;
	}
	public String getSendComCode() {
		return sendComCode;
	}
	public void setSendComCode(String sendComCode) {
		this.sendComCode = sendComCode;
	}
	public String getSendOrderNo() {
		return sendOrderNo;
	}
	public void setSendOrderNo(String sendOrderNo) {
		this.sendOrderNo = sendOrderNo;
	}
	public String getTradeDate() {
		return tradeDate;
	}
	public void setTradeDate(String tradeDate) {
		this.tradeDate = tradeDate;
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
	public String getNickName() {
		return nickName;
	}
	public void setNickName(String nickName) {
		this.nickName = nickName;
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
	public double getOrderFund() {
		return orderFund;
	}
	public void setOrderFund(double orderFund) {
		this.orderFund = orderFund;
	}
	public double getDispatchFund() {
		return dispatchFund;
	}
	public void setDispatchFund(double dispatchFund) {
		this.dispatchFund = dispatchFund;
	}
	public double getAckFund() {
		return ackFund;
	}
	public void setAckFund(double ackFund) {
		this.ackFund = ackFund;
	}
	public ArrayList<OrderDetailItem> getDetails() {
		return details;
	}
	public void setDetails(ArrayList<OrderDetailItem> details) {
		this.details = details;
	}
}
