package com.tz.nsb.http.resp.goods;

import com.app.xutils.http.annotation.HttpResponse;
import com.tz.nsb.http.common.JsonResponseParser;
import com.tz.nsb.http.resp.BaseResponse;

/**
 * 删除商品
 */
@HttpResponse(parser = JsonResponseParser.class)
public class GoodsDeleteResp extends BaseResponse {
}
