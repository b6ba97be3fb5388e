/*
 * JsonResponseParser fills the BaseResponse status pair plus a data list of AcctBankCardItem
 * entries, each holding an int id and three strings. data is null until set, so check it before
 * iterating.
 */
package com.tz.nsb.http.resp.acct;

import com.app.xutils.http.annotation.HttpResponse;
import com.tz.nsb.http.common.JsonResponseParser;
import com.tz.nsb.http.resp.BaseResponse;

import java.util.List;

/**
 * 查询已绑定银行卡
 */
@HttpResponse(parser = JsonResponseParser.class)
public class AcctBankCardQueryResp extends BaseResponse {
	private List<AcctBankCardItem> data;
	public List<AcctBankCardItem> getData() {
		return data;
	}
	public void setData(List<AcctBankCardItem> data) {
		this.data = data;
	}
	public static class AcctBankCardItem {
		/**
		 * A primitive int, so an item whose id was never set reads as 0.
		 */
		private int id;//银行卡ID
		private String bankName;//银行名称
		private String bankLogo;//银行图标
		private String bankcardCode;//银行卡号
		public int getId() {
			return id;
		}
		public void setId(int id) {
			this.id = id;
		}
		public String getBankName() {
			return bankName;
		}
		public void setBankName(String bankName) {
			this.bankName = bankName;
		}
		public String getBankLogo() {
			return bankLogo;
		}
		public void setBankLogo(String bankLogo) {
			this.bankLogo = bankLogo;
		}
		public String getBankcardCode() {
			return bankcardCode;
		}
		public void setBankcardCode(String bankcardCode) {
			this.bankcardCode = bankcardCode;
		}
	}
}
