package com.tz.nsb.http.resp.uc;

import com.app.xutils.http.annotation.HttpResponse;
import com.tz.nsb.http.common.JsonResponseParser;
import com.tz.nsb.http.resp.BaseResponse;

/**
 * 2.发送手机短信校验码
 * 
 */
@HttpResponse(parser = JsonResponseParser.class)
public class RegTwoSendCodeResp extends BaseResponse {
}
