package com.tz.nsb.http.resp.zhifubaopay;

import com.app.xutils.http.annotation.HttpResponse;
import com.tz.nsb.http.common.JsonResponseParser;
import com.tz.nsb.http.resp.BaseResponse;

/**
 * Description: 支付结果同步
 *  
 */
@HttpResponse(parser = JsonResponseParser.class)
public class PayStateSyncResp extends  BaseResponse{
}
