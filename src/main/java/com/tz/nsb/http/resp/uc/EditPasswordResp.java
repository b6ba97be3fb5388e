package com.tz.nsb.http.resp.uc;

import com.app.xutils.http.annotation.HttpResponse;
import com.tz.nsb.http.common.JsonResponseParser;
import com.tz.nsb.http.resp.BaseResponse;

/**
 * 修改用户登录密码
 *
 */
@HttpResponse(parser = JsonResponseParser.class)
public class EditPasswordResp extends BaseResponse {
}
