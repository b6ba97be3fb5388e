package com.tz.nsb.http.resp.uc;

import com.app.xutils.http.annotation.HttpResponse;
import com.tz.nsb.http.common.JsonResponseParser;
import com.tz.nsb.http.resp.BaseResponse;

/**
 * 手机+验证码+新密码+确认密码
 *
 */
@HttpResponse(parser = JsonResponseParser.class)
public class ForgetPWEditPWResp extends BaseResponse {
}
