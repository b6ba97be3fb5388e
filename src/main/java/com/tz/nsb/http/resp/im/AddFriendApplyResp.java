package com.tz.nsb.http.resp.im;

import com.app.xutils.http.annotation.HttpResponse;
import com.tz.nsb.http.common.JsonResponseParser;
import com.tz.nsb.http.resp.BaseResponse;

/**
 * 处理好友申请
 */
@HttpResponse(parser = JsonResponseParser.class)
public class AddFriendApplyResp extends BaseResponse {
}
