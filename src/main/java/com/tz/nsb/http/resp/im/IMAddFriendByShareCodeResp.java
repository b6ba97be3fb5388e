package com.tz.nsb.http.resp.im;

import com.app.xutils.http.annotation.HttpResponse;
import com.tz.nsb.http.common.JsonResponseParser;
import com.tz.nsb.http.resp.BaseResponse;

/**
 * 扫码加好友
 */
@HttpResponse(parser = JsonResponseParser.class)
public class IMAddFriendByShareCodeResp extends BaseResponse {
}
