package com.tz.nsb.http.resp.uc;

import com.app.xutils.http.annotation.HttpResponse;
import com.tz.nsb.http.common.JsonResponseParser;
import com.tz.nsb.http.resp.BaseResponse;

/**
 * 修改安全支付密码(找回/重置安全支付密码)
 *
 */
@HttpResponse(parser = JsonResponseParser.class)
public class FSPWModifyResp extends BaseResponse {
}
