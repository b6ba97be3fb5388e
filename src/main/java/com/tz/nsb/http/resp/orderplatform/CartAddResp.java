package com.tz.nsb.http.resp.orderplatform;

import com.app.xutils.http.annotation.HttpResponse;
import com.tz.nsb.http.common.JsonResponseParser;
import com.tz.nsb.http.resp.BaseResponse;

/**
 * 订货平台购物车增减
 */
@HttpResponse(parser = JsonResponseParser.class)
public class CartAddResp extends BaseResponse {
}
