/*
 * JsonResponseParser fills the BaseResponse status pair plus an id, a name and a cardNo for one
 * identity record.
 */
package com.tz.nsb.http.resp.acct;

import com.app.xutils.http.annotation.HttpResponse;
import com.tz.nsb.http.common.JsonResponseParser;
import com.tz.nsb.http.resp.BaseResponse;

/**
 * 实名认证信息
 */
@HttpResponse(parser = JsonResponseParser.class)
public class AcctIdAuthGetResp extends BaseResponse {
	/**
	 * A boxed Integer, unlike the int ids in other responses, so it can stay null when no id is
	 * set.
	 */
	private Integer id;//实名认证ID
	private String name;//姓名
	private String cardNo;//身份证号
	public Integer getId() {
		return id;
	}
	public void setId(Integer id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getCardNo() {
		return cardNo;
	}
	public void setCardNo(String cardNo) {
		this.cardNo = cardNo;
	}
}
