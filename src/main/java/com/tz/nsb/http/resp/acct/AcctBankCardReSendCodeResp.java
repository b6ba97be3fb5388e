/*
 * Same shape as AcctBankCardAdd2VCodeResp: JsonResponseParser fills the BaseResponse status pair
 * and a single vcodeKey string.
 */
package com.tz.nsb.http.resp.acct;

import com.app.xutils.http.annotation.HttpResponse;
import com.tz.nsb.http.common.JsonResponseParser;
import com.tz.nsb.http.resp.BaseResponse;

/**
 * 重发绑卡验证码
 */
@HttpResponse(parser = JsonResponseParser.class)
public class AcctBankCardReSendCodeResp extends BaseResponse {
	private String vcodeKey;//验证码key
	public String getVcodeKey() {
		return vcodeKey;
	}
	public void setVcodeKey(String vcodeKey) {
		this.vcodeKey = vcodeKey;
	}
}
