package com.tz.nsb.http.resp.acct;

import com.app.xutils.http.annotation.HttpResponse;
import com.tz.nsb.http.common.JsonResponseParser;
import com.tz.nsb.http.resp.BaseResponse;

/**
 * 解绑银行卡
 */
@HttpResponse(parser = JsonResponseParser.class)
public class AcctBankCardUnBindResp extends BaseResponse {
}
