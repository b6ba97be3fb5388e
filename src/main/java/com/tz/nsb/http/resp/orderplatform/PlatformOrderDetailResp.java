/*
 * Wraps one ordering-platform order in data as a PlatformOrder object, rather than as fields on
 * the response itself the way the order-package detail responses do.
 */
package com.tz.nsb.http.resp.orderplatform;

import com.app.xutils.http.annotation.HttpResponse;
import com.tz.nsb.http.common.JsonResponseParser;
import com.tz.nsb.http.resp.BaseResponse;

import com.tz.nsb.bean.PlatformOrder;

/**
 * 订货平台订单详情
 */
@HttpResponse(parser = JsonResponseParser.class)
public class PlatformOrderDetailResp extends BaseResponse {
	private PlatformOrder data;
	public PlatformOrder getData() {
		return data;
	}
	public void setData(PlatformOrder data) {
		this.data = data;
	}
}
