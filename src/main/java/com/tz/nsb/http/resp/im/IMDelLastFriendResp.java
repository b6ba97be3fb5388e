package com.tz.nsb.http.resp.im;

import com.app.xutils.http.annotation.HttpResponse;
import com.tz.nsb.http.common.JsonResponseParser;
import com.tz.nsb.http.resp.BaseResponse;

/**
 * 删除最近联系人
 */
@HttpResponse(parser = JsonResponseParser.class)
public class IMDelLastFriendResp extends BaseResponse {
}
