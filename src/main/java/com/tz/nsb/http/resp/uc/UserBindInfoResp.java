package com.tz.nsb.http.resp.uc;

import com.app.xutils.http.annotation.HttpResponse;
import com.tz.nsb.http.common.JsonResponseParser;
import com.tz.nsb.http.resp.BaseResponse;

/**
 * 微信:用户绑定手机号
 *
 */
@HttpResponse(parser = JsonResponseParser.class)
public class UserBindInfoResp extends BaseResponse {
}
