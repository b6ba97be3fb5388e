/*
 * JsonResponseParser fills the BaseResponse status pair, an int total and a list of FlowItem
 * entries whose fields are all strings. total is a separate field, and nothing here ties it to
 * data.size(), so a caller that needs both reads each one.
 */
package com.tz.nsb.http.resp.acct;

import com.app.xutils.http.annotation.HttpResponse;
import com.tz.nsb.http.common.JsonResponseParser;
import com.tz.nsb.http.resp.BaseResponse;

import java.util.List;

/**
 * 账单流水
 */
@HttpResponse(parser = JsonResponseParser.class)
public class AcctBillFlowResp extends BaseResponse {
	private int total;//总条数
	private List<FlowItem> data;
	public int getTotal() {
		return total;
	}
	public void setTotal(int total) {
		this.total = total;
	}
	public List<FlowItem> getData() {
		return data;
	}
	public void setData(List<FlowItem> data) {
		this.data = data;
	}
	public static class FlowItem {
		private String sn;//流水号
		private String name;//交易名称
		private String tradedate;//交易时间
		private String inorout;//in收入 out支出
		/**
		 * A String, not a number, so any sum needs parsing first; the direction of the entry is
		 * held separately in inorout.
		 */
		private String fund;//金额
		public String getSn() {
			return sn;
		}
		public void setSn(String sn) {
			this.sn = sn;
		}
		public String getName() {
			return name;
		}
		public void setName(String name) {
			this.name = name;
		}
		public String getTradedate() {
			return tradedate;
		}
		public void setTradedate(String tradedate) {
			this.tradedate = tradedate;
		}
		public String getInorout() {
			return inorout;
		}
		public void setInorout(String inorout) {
			this.inorout = inorout;
		}
		public String getFund() {
			return fund;
		}
		public void setFund(String fund) {
			this.fund = fund;
		}
	}
}
