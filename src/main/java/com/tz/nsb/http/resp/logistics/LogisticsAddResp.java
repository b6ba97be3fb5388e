package com.tz.nsb.http.resp.logistics;

import com.app.xutils.http.annotation.HttpResponse;
import com.tz.nsb.http.common.JsonResponseParser;
import com.tz.nsb.http.resp.BaseResponse;

/**
 * 新增运费模板
 */
@HttpResponse(parser = JsonResponseParser.class)
public class LogisticsAddResp extends BaseResponse {
}
