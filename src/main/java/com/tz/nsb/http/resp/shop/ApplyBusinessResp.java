package com.tz.nsb.http.resp.shop;

import com.app.xutils.http.annotation.HttpResponse;
import com.tz.nsb.http.common.JsonResponseParser;
import com.tz.nsb.http.resp.BaseResponse;

/**
 * 申请成为商家
 */
@HttpResponse(parser = JsonResponseParser.class)
public class ApplyBusinessResp extends BaseResponse {
}
