package com.tz.nsb.http.resp.msg;

import com.app.xutils.http.annotation.HttpResponse;
import com.tz.nsb.http.common.JsonResponseParser;
import com.tz.nsb.http.resp.BaseResponse;

/**
 * 消息类型置为已读
 */
@HttpResponse(parser = JsonResponseParser.class)
public class UpdateMsgReadResp extends BaseResponse {
}
