package com.tz.nsb.http.resp.acct;

import com.app.xutils.http.annotation.HttpResponse;
import com.tz.nsb.http.common.JsonResponseParser;
import com.tz.nsb.http.resp.BaseResponse;

/**
 * 绑卡验证码校验
 */
@HttpResponse(parser = JsonResponseParser.class)
public class AcctBankCardAuthCodeResp extends BaseResponse {
}
