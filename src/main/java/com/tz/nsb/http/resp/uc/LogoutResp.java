package com.tz.nsb.http.resp.uc;

import com.app.xutils.http.annotation.HttpResponse;
import com.tz.nsb.http.common.JsonResponseParser;
import com.tz.nsb.http.resp.BaseResponse;

/**
 * 用户注销登录
 *
 *
 */
@HttpResponse(parser = JsonResponseParser.class)
public class LogoutResp extends BaseResponse {
}
