/*
 * Response to checking security-question answers; it adds one String result, and this class
 * defines none of its possible values.
 */
package com.tz.nsb.http.resp.uc;

import com.app.xutils.http.annotation.HttpResponse;
import com.tz.nsb.http.common.JsonResponseParser;
import com.tz.nsb.http.resp.BaseResponse;

/**
 * 验证密保问题
 */
@HttpResponse(parser = JsonResponseParser.class)
public class CheckSPWQuestionResp extends BaseResponse {
	private String result;
	public String getResult() {
		return result;
	}
	public void setResult(String result) {
		this.result = result;
	}
}
