/*
 * Carries the reply to an order payment request: a WXpayParam object for WeChat payment, a payment
 * serial, a payment-method string, and string fields for parameters, a signature, its type and a
 * trade number. The class only stores values, and nothing here checks which fields a given
 * response fills.
 */
package com.tz.nsb.http.resp.zhifubaopay;

import com.app.xutils.http.annotation.HttpResponse;
import com.tz.nsb.bean.WXpayParam;
import com.tz.nsb.http.common.JsonResponseParser;
import com.tz.nsb.http.resp.BaseResponse;

@HttpResponse(parser = JsonResponseParser.class)
public class OrderPayResp extends BaseResponse {
	private WXpayParam wxPayResp;// 微信返回对象

	public WXpayParam getWxPayResp() {
		return wxPayResp;
	}

	public void setWxPayResp(WXpayParam wxPayResp) {
		this.wxPayResp = wxPayResp;
	}

	private String paysn;

	public String getPaysn() {
		return paysn;
	}

	public void setPaysn(String paysn) {
		this.paysn = paysn;
	}

	/**
	 * These five strings are independent of wxPayResp and stay null until set; sign_type keeps its
	 * underscore, so its getter and setter do too.
	 */
	private String parameter;
	private String sign;
	private String sign_type;
	private String tradeNo;
	private String params;

	public String getParameter() {
		return parameter;
	}

	public void setParameter(String parameter) {
		this.parameter = parameter;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public String getSign_type() {
		return sign_type;
	}

	public void setSign_type(String sign_type) {
		this.sign_type = sign_type;
	}

	public String getTradeNo() {
		return tradeNo;
	}

	public void setTradeNo(String tradeNo) {
		this.tradeNo = tradeNo;
	}

	public String getParams() {
		return params;
	}

	public void setParams(String params) {
		this.params = params;
	}

	private String payway;

	public String getPayway() {
		return payway;
	}

	public void setPayway(String payway) {
		this.payway = payway;
	}
}
