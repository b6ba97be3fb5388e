package com.tz.nsb.http.resp.shop;

import com.app.xutils.http.annotation.HttpResponse;
import com.tz.nsb.http.common.JsonResponseParser;
import com.tz.nsb.http.resp.BaseResponse;

/**
 * 店铺信息设置
 */
@HttpResponse(parser = JsonResponseParser.class)
public class ShopInfoSettingResp extends BaseResponse {
}
