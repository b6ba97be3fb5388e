/*
 * JsonResponseParser fills the BaseResponse status pair and generalfund, a primitive double that
 * reads 0.0 when never set, so zero and unset look the same.
 */
package com.tz.nsb.http.resp.acct;

import com.app.xutils.http.annotation.HttpResponse;
import com.tz.nsb.http.common.JsonResponseParser;
import com.tz.nsb.http.resp.BaseResponse;

/**
 * 账户基本信息
 */
@HttpResponse(parser = JsonResponseParser.class)
public class AcctBaseInfoResp extends BaseResponse {
	private double generalfund;//账户余额
	public double getGeneralfund() {
		return generalfund;
	}
	public void setGeneralfund(double generalfund) {
		this.generalfund = generalfund;
	}
}
