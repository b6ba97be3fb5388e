/*
 * Logs each raw response body under tag NSB02, then has fastjson build an object of the requested
 * generic type. resultClass is not used, and a parse error is thrown back to xUtils.
 */
package com.tz.nsb.http.common;

import com.alibaba.fastjson.JSON;
import com.app.xutils.http.app.ResponseParser;
import com.tz.nsb.utils.LogUtils;

import java.lang.reflect.Type;

/**
 * 用fastjson把返回的json转换成响应对象
 */
public class JsonResponseParser implements ResponseParser {

    @Override
    public Object parse(Type resultType, Class<?> resultClass, String result) throws Throwable {
        LogUtils.I("NSB02", "++++++++返回内容:" + result);
        return JSON.parseObject(result, resultType);
    }
}
