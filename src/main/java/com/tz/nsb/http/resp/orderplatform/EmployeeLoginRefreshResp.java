package com.tz.nsb.http.resp.orderplatform;

import com.app.xutils.http.annotation.HttpResponse;
import com.tz.nsb.http.common.JsonResponseParser;
import com.tz.nsb.http.resp.BaseResponse;

/**
 * 订货平台登录验证
 */
@HttpResponse(parser = JsonResponseParser.class)
public class EmployeeLoginRefreshResp extends BaseResponse {
}
