package com.tz.nsb.http.resp.uc;

import com.app.xutils.http.annotation.HttpResponse;
import com.tz.nsb.http.common.JsonResponseParser;
import com.tz.nsb.http.resp.BaseResponse;

/**
 * 设置提现支付密码(输入2次密码，一次答案)
 *
 */
@HttpResponse(parser = JsonResponseParser.class)
public class SPWSettingResp extends BaseResponse {
}
