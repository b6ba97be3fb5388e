/*
 * Carries the list of security payment password questions, held as PWQuestion items on top of the
 * BaseResponse fields.
 */
package com.tz.nsb.http.resp.uc;

import com.app.xutils.http.annotation.HttpResponse;
import com.tz.nsb.bean.PWQuestion;
import com.tz.nsb.http.common.JsonResponseParser;
import com.tz.nsb.http.resp.BaseResponse;

import java.util.List;

/**
 * 查询安全支付密码问题
 *
 */
@HttpResponse(parser = JsonResponseParser.class)
public class QuerySPWQuestionResp extends BaseResponse {
    /**
     * Null until setData is called or the response fills it.
     */
    private List<PWQuestion> data;

    public List<PWQuestion> getData() {
        return data;
    }

    public void setData(List<PWQuestion> data) {
        this.data = data;
    }
}
