package com.tz.nsb.http.resp.uc;

import com.app.xutils.http.annotation.HttpResponse;
import com.tz.nsb.http.common.JsonResponseParser;
import com.tz.nsb.http.resp.BaseResponse;

/**
 * 验证安全支付密码(找回/重置安全支付密码方式)
 *
 */
@HttpResponse(parser = JsonResponseParser.class)
public class SPWCheckResp extends BaseResponse {
}
