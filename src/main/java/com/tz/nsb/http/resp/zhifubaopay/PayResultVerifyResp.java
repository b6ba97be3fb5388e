/*
 * Carries the server's verdict on a payment result as one boolean on top of the BaseResponse
 * fields; until it is set it is false, which reads as not verified.
 */
package com.tz.nsb.http.resp.zhifubaopay;

import com.app.xutils.http.annotation.HttpResponse;
import com.tz.nsb.http.common.JsonResponseParser;
import com.tz.nsb.http.resp.BaseResponse;

/**
 * Description: 支付结果验证
 *  
 */
@HttpResponse(parser = JsonResponseParser.class)
public class PayResultVerifyResp extends  BaseResponse{
	private boolean verifyFlag;

	public boolean isVerifyFlag() {
		return verifyFlag;
	}

	public void setVerifyFlag(boolean verifyFlag) {
		this.verifyFlag = verifyFlag;
	}
}
