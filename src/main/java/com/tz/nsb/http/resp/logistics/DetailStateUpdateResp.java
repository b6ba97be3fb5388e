package com.tz.nsb.http.resp.logistics;

import com.app.xutils.http.annotation.HttpResponse;
import com.tz.nsb.http.common.JsonResponseParser;
import com.tz.nsb.http.resp.BaseResponse;

/**
 * 运费子模板上下架
 */
@HttpResponse(parser = JsonResponseParser.class)
public class DetailStateUpdateResp extends BaseResponse {
}
