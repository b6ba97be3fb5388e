package com.tz.nsb.http.resp.im;

import com.app.xutils.http.annotation.HttpResponse;
import com.tz.nsb.http.common.JsonResponseParser;
import com.tz.nsb.http.resp.BaseResponse;

/**
 * 发起聊天
 */
@HttpResponse(parser = JsonResponseParser.class)
public class IMStartTalkResp extends BaseResponse {
}
