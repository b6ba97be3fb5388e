/*
 * Reply that carries a url string and a qycg flag. The flag is a primitive boolean, so a reply
 * without it reads false. Its getter is named isqycg, not isQycg.
 */
package com.tz.nsb.http.resp.cms;

import com.app.xutils.http.annotation.HttpResponse;
import com.tz.nsb.http.common.JsonResponseParser;
import com.tz.nsb.http.resp.BaseResponse;

/**
 * 企业采购地址查询
 */
@HttpResponse(parser = JsonResponseParser.class)
public class QycgUrlGetResp extends BaseResponse {
	private String url;
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	private boolean qycg;//是否可以进入企业采购
	public boolean isqycg() {
		return qycg;
	}
	public void setQycg(boolean qycg) {
		this.qycg = qycg;
	}
}
