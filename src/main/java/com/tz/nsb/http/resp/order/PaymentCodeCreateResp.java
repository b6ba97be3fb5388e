/*
 * Holds the generated payment code in one qrcode string, left null until setQrcode runs; nothing
 * here renders or checks it.
 */
package com.tz.nsb.http.resp.order;

import com.app.xutils.http.annotation.HttpResponse;
import com.tz.nsb.http.common.JsonResponseParser;
import com.tz.nsb.http.resp.BaseResponse;

/**
 * 生成收款码
 */
@HttpResponse(parser = JsonResponseParser.class)
public class PaymentCodeCreateResp extends BaseResponse {
	private String qrcode;//收款码
	public String getQrcode() {
		return qrcode;
	}
	public void setQrcode(String qrcode) {
		this.qrcode = qrcode;
	}
}
