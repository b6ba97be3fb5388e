package com.tz.nsb.http.resp.uc;

import com.app.xutils.http.annotation.HttpResponse;
import com.tz.nsb.http.common.JsonResponseParser;
import com.tz.nsb.http.resp.BaseResponse;

/**
 * 重置安全密码(安全验证后)
 *
 */
@HttpResponse(parser = JsonResponseParser.class)
public class SPWEditResp extends BaseResponse {
}
