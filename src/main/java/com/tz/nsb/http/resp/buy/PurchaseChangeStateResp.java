package com.tz.nsb.http.resp.buy;

import com.app.xutils.http.annotation.HttpResponse;
import com.tz.nsb.http.common.JsonResponseParser;
import com.tz.nsb.http.resp.BaseResponse;

/**
 * 求购信息上下架
 */
@HttpResponse(parser = JsonResponseParser.class)
public class PurchaseChangeStateResp extends BaseResponse {
}
