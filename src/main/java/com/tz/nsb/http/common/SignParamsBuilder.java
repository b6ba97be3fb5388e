/*
 * Builds the sign body parameter by reading each named value from the request with ReflectUtil and
 * joining the values.
 */
package com.tz.nsb.http.common;

import com.app.xutils.http.RequestParams;
import com.app.xutils.http.app.DefaultParamsBuilder;
import com.tz.nsb.utils.LogUtils;
import com.tz.nsb.utils.ReflectUtil;

/**
 * 构建签名参数
 */
public class SignParamsBuilder extends DefaultParamsBuilder {

    /**
     * 按signs的顺序拼接参数值作为签名，注意signs的顺序
     */
    @Override
    public void buildSign(RequestParams params, String[] signs) {
        if (params != null) {
            StringBuilder valStr = new StringBuilder();
            if (signs != null && signs.length >= 0) {
                // Values are joined in the order of signs, with no separator, and null values are
                // skipped. Example: signs {"a","b"} giving "x" and 7 produce sign "x7".
                for (String sign : signs) {
                    Object obj = ReflectUtil.invokeGetMethod(params, sign);
                    if (obj != null) {
                        valStr.append(obj.toString());
                    }
                }
            }
            // No sign parameter is added when every value was null or empty.
            if (valStr.toString() != null && !"".equals(valStr.toString())) {
                LogUtils.I("NSB02", "++++++++签名内容:" + valStr.toString());
                params.addBodyParameter("sign", valStr.toString());
            }
        }
    }
}
