package com.tz.nsb.http.resp.order;

import com.app.xutils.http.annotation.HttpResponse;
import com.tz.nsb.http.common.JsonResponseParser;
import com.tz.nsb.http.resp.BaseResponse;

/**
 * 修改收货地址
 */
@HttpResponse(parser = JsonResponseParser.class)
public class UserAddrUpdateResp extends BaseResponse {
}
