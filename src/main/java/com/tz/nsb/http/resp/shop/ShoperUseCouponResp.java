package com.tz.nsb.http.resp.shop;

import com.app.xutils.http.annotation.HttpResponse;
import com.tz.nsb.http.common.JsonResponseParser;
import com.tz.nsb.http.resp.BaseResponse;

/**
 * 商家扫码核销优惠券
 */
@HttpResponse(parser = JsonResponseParser.class)
public class ShoperUseCouponResp extends BaseResponse {
}
