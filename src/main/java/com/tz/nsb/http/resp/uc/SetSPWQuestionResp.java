package com.tz.nsb.http.resp.uc;

import com.app.xutils.http.annotation.HttpResponse;
import com.tz.nsb.http.common.JsonResponseParser;
import com.tz.nsb.http.resp.BaseResponse;

/**
 * 设置安全支付密码保护问题
 *
 */
@HttpResponse(parser = JsonResponseParser.class)
public class SetSPWQuestionResp extends BaseResponse {
}
