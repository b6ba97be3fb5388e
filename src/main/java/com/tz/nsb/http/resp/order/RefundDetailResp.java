/*
 * Holds a refund's details: refund and rights-protection states, reason index, amount,
 * explanation, the product lines involved and the handling records. Each record is a
 * RefundRecordItem with an operation code, a role, a message and a time.
 */
package com.tz.nsb.http.resp.order;

import com.app.xutils.http.annotation.HttpResponse;
import com.tz.nsb.http.common.JsonResponseParser;
import com.tz.nsb.http.resp.BaseResponse;

import java.util.List;

/**
 * 退款详情
 */
@HttpResponse(parser = JsonResponseParser.class)
public class RefundDetailResp extends BaseResponse {
	private String refundState;//退款状态
	private String rightsState;//维权状态
	/**
	 * A string holding the reason's index, not its text; mapping it to a reason is left to
	 * callers.
	 */
	private String reason;//退款原因序号
	/**
	 * Primitive double; an unset refund amount reads 0.0, the same as a zero refund.
	 */
	private double refundFund;//退款金额
	/**
	 * Shares its name with the record field below but is separate: this is the refund explanation,
	 * while each record's remark is that record's message.
	 */
	private String remark;//退款说明
	/**
	 * Named detail, singular, while OrderQueryItem uses details; typed as List rather than
	 * ArrayList.
	 */
	private List<OrderDetailItem> detail;//商品明细
	private List<RefundRecordItem> records;//处理记录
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
	public String getReason() {
		return reason;
	}
	public void setReason(String reason) {
		this.reason = reason;
	}
	public double getRefundFund() {
		return refundFund;
	}
	public void setRefundFund(double refundFund) {
		this.refundFund = refundFund;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public List<OrderDetailItem> getDetail() {
		return detail;
	}
	public void setDetail(List<OrderDetailItem> detail) {
		this.detail = detail;
	}
	public List<RefundRecordItem> getRecords() {
		return records;
	}
	public void setRecords(List<RefundRecordItem> records) {
		this.records = records;
	}
	public static class RefundRecordItem {
		/**
		 * An int code for the operation, while the role is a string; neither meaning is defined
		 * here.
		 */
		private int operate;//操作
		private String role;//角色
		private String remark;//留言
		/**
		 * Raw time string; no date parsing happens here.
		 */
		private String createTime;//时间
		public int getOperate() {
			return operate;
		}
		public void setOperate(int operate) {
			this.operate = operate;
		}
		public String getRole() {
			return role;
		}
		public void setRole(String role) {
			this.role = role;
		}
		public String getRemark() {
			return remark;
		}
		public void setRemark(String remark) {
			this.remark = remark;
		}
		public String getCreateTime() {
			return createTime;
		}
		public void setCreateTime(String createTime) {
			this.createTime = createTime;
		}
	}
}
