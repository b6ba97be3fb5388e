/*
 * Carries the results of a POS trade or fee query in two parts: msg holds the status, and data
 * wraps a list of PosTradeItemBean rows. One row type covers two kinds of record. One is a
 * settlement bill with a date range, totals, subsidy and amount still owed. The other is a single
 * trade with order number, type, time, amount, fee and amount received. Fields the response leaves
 * unset stay at Java defaults: 0 for ints and null for BigDecimal and String.
 */
package com.tz.nsb.http.resp.pos;

import com.app.xutils.http.annotation.HttpResponse;
import com.tz.nsb.http.common.JsonResponseParser;
import com.tz.nsb.http.resp.BaseResponse;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

/**
 * POS交易/手续费查询，结果在msg中
 */
@HttpResponse(parser = JsonResponseParser.class)
public class PosTradeResp extends BaseResponse {
	private PosTradeData data;
	private MsgResponse msg;//code为"0"时成功
	public PosTradeData getData() {
		return data;
	}
	public void setData(PosTradeData data) {
		this.data = data;
	}
	public MsgResponse getMsg() {
		return msg;
	}
	public void setMsg(MsgResponse msg) {
		this.msg = msg;
	}
	/**
	 * An extra wrapper level: the rows sit at data.list, so a reader must null-check both data and
	 * list.
	 */
	public static class PosTradeData {
		private List<PosTradeItemBean> list;
		public List<PosTradeItemBean> getList() {
			return list;
		}
		public void setList(List<PosTradeItemBean> list) {
			this.list = list;
		}
	}
	public static class PosTradeItemBean implements Serializable {
		private int id;//账单ID
		/**
		 * An int code with two listed values; an unset state reads 0, which matches neither 1 nor
		 * 2.
		 */
		private int state;//结算状态 1待补缴 2已补缴
		/**
		 * yyyyMMdd strings of equal length compare in date order as plain text, so begDt and endDt
		 * can be ordered without parsing.
		 */
		private String begDt;//开始日期yyyyMMdd
		private String endDt;//结束日期yyyyMMdd
		/**
		 * The money fields are BigDecimal, so sums use add rather than +, and any of them may be
		 * null when unset.
		 */
		private BigDecimal totalTrade;//交易总额
		private BigDecimal totalFee;//手续费总额
		private BigDecimal supportFee;//补贴手续费
		private BigDecimal ackSupportFee;//实际补贴
		private BigDecimal payFee;//待补缴金额
		private String ordersn;//交易单号
		/**
		 * The type codes are Strings, so compare with equals, e.g. "5".equals(ordertype) for a
		 * withdrawal.
		 */
		private String ordertype;//交易类型 0收款 1撤销 3冲正 5提现
		private String tradedate;//交易时间
		private BigDecimal orderfund;//交易金额
		private BigDecimal fee;//手续费
		/**
		 * The amount received is its own field. This class does not derive it from orderfund and
		 * fee.
		 */
		private BigDecimal ackamt;//实际到账
		public int getId() {
			return id;
		}
		public void setId(int id) {
			this.id = id;
		}
		public int getState() {
			return state;
		}
		public void setState(int state) {
			this.state = state;
		}
		public String getBegDt() {
			return begDt;
		}
		public void setBegDt(String begDt) {
			this.begDt = begDt;
		}
		public String getEndDt() {
			return endDt;
		}
		public void setEndDt(String endDt) {
			this.endDt = endDt;
		}
		public BigDecimal getTotalTrade() {
			return totalTrade;
		}
		public void setTotalTrade(BigDecimal totalTrade) {
			this.totalTrade = totalTrade;
		}
		public BigDecimal getTotalFee() {
			return totalFee;
		}
		public void setTotalFee(BigDecimal totalFee) {
			this.totalFee = totalFee;
		}
		public BigDecimal getSupportFee() {
			return supportFee;
		}
		public void setSupportFee(BigDecimal supportFee) {
			this.supportFee = supportFee;
		}
		public BigDecimal getAckSupportFee() {
			return ackSupportFee;
		}
		public void setAckSupportFee(BigDecimal ackSupportFee) {
			this.ackSupportFee = ackSupportFee;
		}
		public BigDecimal getPayFee() {
			return payFee;
		}
		public void setPayFee(BigDecimal payFee) {
			this.payFee = payFee;
		}
		public String getOrdersn() {
			return ordersn;
		}
		public void setOrdersn(String ordersn) {
			this.ordersn = ordersn;
		}
		public String getOrdertype() {
			return ordertype;
		}
		public void setOrdertype(String ordertype) {
			this.ordertype = ordertype;
		}
		public String getTradedate() {
			return tradedate;
		}
		public void setTradedate(String tradedate) {
			this.tradedate = tradedate;
		}
		public BigDecimal getOrderfund() {
			return orderfund;
		}
		public void setOrderfund(BigDecimal orderfund) {
			this.orderfund = orderfund;
		}
		public BigDecimal getFee() {
			return fee;
		}
		public void setFee(BigDecimal fee) {
			this.fee = fee;
		}
		public BigDecimal getAckamt() {
			return ackamt;
		}
		public void setAckamt(BigDecimal ackamt) {
			this.ackamt = ackamt;
		}
	}
}
