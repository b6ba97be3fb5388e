/*
 * Describes one order as the buyer sees it. The first fourteen fields match ShopOrderDetailResp in
 * name and type: recipient, region ids, address, time, state codes, amounts and OrderDetailItem
 * goods lines. The remaining fields identify the selling shop and track payment, the shipping
 * reminder, and the parcel's tracking number and carrier code. Every member is a plain field with
 * a getter and setter, so any derived view, such as whether a reminder was already sent, is worked
 * out by the caller from these values.
 */
package com.tz.nsb.http.resp.order;

import com.app.xutils.http.annotation.HttpResponse;
import com.tz.nsb.http.common.JsonResponseParser;
import com.tz.nsb.http.resp.BaseResponse;

import java.util.List;

/**
 * 买家订单详情
 */
@HttpResponse(parser = JsonResponseParser.class)
public class UserOrderDetailResp extends BaseResponse {
	private String linkManName;//收货人
	private String linkManTel;//收货人电话
	/**
	 * The region ids are primitive ints, so unset ones read 0 rather than null.
	 */
	private int province;//省ID
	private int city;//市ID
	private int area;//区ID
	private String addr;//详细地址
	private String tradeDate;//下单时间
	/**
	 * The state codes are Strings, so compare with equals, e.g. "2".equals(tradeState) for
	 * awaiting receipt; a null value then matches no state.
	 */
	private String tradeState;//交易状态 0待付款 1待发货 2待收货 3待评价 4交易关闭 5交易完成
	/**
	 * The refund and rights-protection states are Strings whose value set is not defined in this
	 * class.
	 */
	private String refundState;//退款状态
	private String rightsState;//维权状态
	/**
	 * orderFund includes dispatchFund, so the goods subtotal is orderFund minus dispatchFund, e.g.
	 * 25.0 - 5.0 = 20.0. As doubles these can show values like 19.999999, which need formatting
	 * for display.
	 */
	private double orderFund;//订单金额(含运费)
	private double dispatchFund;//物流费用
	private double ackFund;//实付金额
	/**
	 * Stays null until set, so null-check it before iterating.
	 */
	private List<OrderDetailItem> detail;//商品明细
	/**
	 * The shop id is a primitive int, so an unset shop reads 0.
	 */
	private int shopId;//店铺ID
	private String shopName;//店铺名称
	private String logoPath;//店铺头像
	/**
	 * The payment state is a separate field from tradeState, and this class derives neither from
	 * the other.
	 */
	private String orderPayState;//支付状态
	/**
	 * Only "1" has a meaning here. Test with "1".equals(notifyState) so that null or any other
	 * value counts as not reminded.
	 */
	private String notifyState;//提醒发货状态 1已提醒
	/**
	 * The tracking number and carrier code are used as a pair, and both stay null when not set.
	 */
	private String sendOrderNo;//快递单号
	private String sendComCode;//快递公司编码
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
	public String getTradeDate() {
		return tradeDate;
	}
	public void setTradeDate(String tradeDate) {
		this.tradeDate = tradeDate;
	}
	public String getTradeState() {
		return tradeState;
	}
	public void setTradeState(String tradeState) {
		this.tradeState = tradeState;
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
	public List<OrderDetailItem> getDetail() {
		return detail;
	}
	public void setDetail(List<OrderDetailItem> detail) {
		this.detail = detail;
	}
	public int getShopId() {
		return shopId;
	}
	public void setShopId(int shopId) {
		this.shopId = shopId;
	}
	public String getShopName() {
		return shopName;
	}
	public void setShopName(String shopName) {
		this.shopName = shopName;
	}
	public String getLogoPath() {
		return logoPath;
	}
	public void setLogoPath(String logoPath) {
		this.logoPath = logoPath;
	}
	public String getOrderPayState() {
		return orderPayState;
	}
	public void setOrderPayState(String orderPayState) {
		this.orderPayState = orderPayState;
	}
	public String getNotifyState() {
		return notifyState;
	}
	public void setNotifyState(String notifyState) {
		this.notifyState = notifyState;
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
}
