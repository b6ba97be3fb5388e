package com.tz.nsb.http.resp.order;

import com.app.xutils.http.annotation.HttpResponse;
import com.tz.nsb.http.common.JsonResponseParser;
import com.tz.nsb.http.resp.BaseResponse;

/**
 * 删除购物车商品
 */
@HttpResponse(parser = JsonResponseParser.class)
public class ShopCartDelResp extends BaseResponse {
}
