package com.tz.nsb.http.resp.wechat;

import com.app.xutils.http.annotation.HttpResponse;
import com.tz.nsb.http.common.JsonResponseParser;
import com.tz.nsb.http.resp.BaseResponse;

/**
 * 第三方绑定手机
 *
 */
@HttpResponse(parser = JsonResponseParser.class)
public class BindThirdUserResp extends BaseResponse {
}
