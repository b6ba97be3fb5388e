package com.tz.nsb.http.resp.uc;

import com.app.xutils.http.annotation.HttpResponse;
import com.tz.nsb.http.common.JsonResponseParser;
import com.tz.nsb.http.resp.BaseResponse;

/**
 * 验证安全支付密码(直接提供安全支付密码验证)
 *
 */
@HttpResponse(parser = JsonResponseParser.class)
public class SPWCheckOnCashResp extends BaseResponse {
}
