package com.tz.nsb.http.resp.shop;

import com.app.xutils.http.annotation.HttpResponse;
import com.tz.nsb.http.common.JsonResponseParser;
import com.tz.nsb.http.resp.BaseResponse;

/**
 * 发布优惠券
 */
@HttpResponse(parser = JsonResponseParser.class)
public class CouponAddResp extends BaseResponse {
}
