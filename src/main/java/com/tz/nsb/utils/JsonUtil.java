package com.tz.nsb.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

/**
 * JSON工具（fastjson）
 */
public class JsonUtil {

    private JsonUtil() {
    }

    public static String objectToJson(Object obj) {
        if (obj == null) {
            return null;
        }
        return JSON.toJSONString(obj);
    }

    /**
     * null或""时返回null
     */
    public static <T> T jsonToBean(String json, Class<T> cl) {
        if (json == null || "".equals(json)) {
            return null;
        }
        return JSON.parseObject(json, cl);
    }

    public static Map<String, Object> jsonToMap(String json) {
        if (json == null || "".equals(json)) {
            return null;
        }
        return JSON.parseObject(json);
    }

    /**
     * 取json中key对应的值的文本（对象或数组取其JSON文本），没有时为null
     */
    public static String getJsonValue(String json, String key) {
        if (json == null || "".equals(json)) {
            return null;
        }
        JSONObject obj = JSON.parseObject(json);
        return obj == null ? null : obj.getString(key);
    }
}
