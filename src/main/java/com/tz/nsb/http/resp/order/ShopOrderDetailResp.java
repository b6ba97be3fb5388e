/*
 * Describes one order as the seller sees it: recipient and region, trade, refund and
 * rights-protection states, the amounts, the goods lines as OrderDetailItem entries, and the
 * buyer's id, nickname and message. Its first fourteen fields match UserOrderDetailResp in name
 * and type. Where that class adds shop and shipping fields, this one adds buyer fields. Every
 * member is a plain field with a getter and setter, so any derived value is computed by the
 * caller.
 */
package com.tz.nsb.http.resp.order;

import com.app.xutils.http.annotation.HttpResponse;
import com.tz.nsb.http.common.JsonResponseParser;
import com.tz.nsb.http.resp.BaseResponse;

import java.util.List;

/**
 * 卖家订单详情
 */
@HttpResponse(parser = JsonResponseParser.class)
public class ShopOrderDetailResp extends BaseResponse {
	private String linkManName;//收货人
	private String linkManTel;//收货人电话
	/**
	 * Province, city and area are numeric region ids, not names. As primitive ints they read 0
	 * when unset.
	 */
	private int province;//省ID
	private int city;//市ID
	private int area;//区ID
	private String addr;//详细地址
	/**
	 * The order time is an unparsed String, so sorting or date arithmetic needs it parsed first.
	 */
	private String tradeDate;//下单时间
	/**
	 * The state codes are Strings, so compare with e.g. "1".equals(tradeState) instead of a
	 * numeric test. refundState and rightsState are Strings whose values are not listed in this
	 * class.
	 */
	private String tradeState;//交易状态 0待付款 1待发货 2待收货 3待评价 4交易关闭 5交易完成
	private String refundState;//退款状态
	private String rightsState;//维权状态
	/**
	 * orderFund already includes dispatchFund, so adding the two would count shipping twice. For
	 * example, goods of 20.0 plus shipping of 5.0 give an orderFund of 25.0, and the goods
	 * subtotal is 25.0 - 5.0 = 20.0.
	 */
	private double orderFund;//订单金额(含运费)
	private double dispatchFund;//物流费用
	private double ackFund;//实付金额
	/**
	 * Stays null until set, so null-check it before iterating.
	 */
	private List<OrderDetailItem> detail;//商品明细
	/**
	 * The buyer id is a primitive int, so an unset value reads 0.
	 */
	private int userId;//买家用户ID
	private String nickName;//买家昵称
	private String remark;//买家留言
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
	public int getUserId() {
		return userId;
	}
	public void setUserId(int userId) {
		this.userId = userId;
	}
	public String getNickName() {
		return nickName;
	}
	public void setNickName(String nickName) {
		this.nickName = nickName;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
}
