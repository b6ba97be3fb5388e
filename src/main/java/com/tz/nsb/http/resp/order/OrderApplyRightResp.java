package com.tz.nsb.http.resp.order;

import com.app.xutils.http.annotation.HttpResponse;
import com.tz.nsb.http.common.JsonResponseParser;
import com.tz.nsb.http.resp.BaseResponse;

/**
 * 买家申请维权
 */
@HttpResponse(parser = JsonResponseParser.class)
public class OrderApplyRightResp extends BaseResponse {
}
