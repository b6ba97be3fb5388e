package com.tz.nsb.http.resp.uc;

import com.app.xutils.http.annotation.HttpResponse;
import com.tz.nsb.http.common.JsonResponseParser;
import com.tz.nsb.http.resp.BaseResponse;

/**
 * 发送验证码(找回/重置安全支付密码)
 *
 */
@HttpResponse(parser = JsonResponseParser.class)
public class FSPWSendCodeResp extends BaseResponse {
}
