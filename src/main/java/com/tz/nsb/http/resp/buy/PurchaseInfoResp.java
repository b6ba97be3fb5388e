package com.tz.nsb.http.resp.buy;

import com.app.xutils.http.annotation.HttpResponse;
import com.tz.nsb.http.common.JsonResponseParser;
import com.tz.nsb.http.resp.BaseResponse;

/**
 * 发布求购信息
 */
@HttpResponse(parser = JsonResponseParser.class)
public class PurchaseInfoResp extends BaseResponse {
}
