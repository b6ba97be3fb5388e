package com.tz.nsb.http.resp.orderplatform;

import com.app.xutils.http.annotation.HttpResponse;
import com.tz.nsb.http.common.JsonResponseParser;
import com.tz.nsb.http.resp.BaseResponse;

/**
 * 订货平台新增客户
 */
@HttpResponse(parser = JsonResponseParser.class)
public class AddNewCustomerResp extends BaseResponse {
}
