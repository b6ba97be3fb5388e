package com.tz.nsb.http.resp.uc;

import com.app.xutils.http.annotation.HttpResponse;
import com.tz.nsb.http.common.JsonResponseParser;
import com.tz.nsb.http.resp.BaseResponse;

/**
 * 获取验证码图片
 *
 */
@HttpResponse(parser = JsonResponseParser.class)
public class GetVCodeImageResp extends BaseResponse {
}
