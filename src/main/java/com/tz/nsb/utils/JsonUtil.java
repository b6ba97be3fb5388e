/*
 * Wraps fastjson to turn objects into JSON text and back; null or empty input returns null without
 * parsing. Bean parsing takes fastjson's normal path when the class declares a no-arg constructor.
 * Otherwise it creates the object without running any constructor and fills its fields by name.
 */
package com.tz.nsb.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.ParserConfig;
import com.alibaba.fastjson.util.TypeUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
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
     * null或""时返回null；没有无参构造方法的类(如NsbMessageInfo)按字段取值，不经构造方法
     */
    public static <T> T jsonToBean(String json, Class<T> cl) {
        if (json == null || "".equals(json)) {
            return null;
        }
        try {
            // This probes for a declared no-argument constructor only to choose the path. The
            // result is unused, and a missing constructor shows up as the exception.
            cl.getDeclaredConstructor();
            return JSON.parseObject(json, cl);
        } catch (NoSuchMethodException e) {
            return byFields(JSON.parseObject(json), cl);
        }
    }

    /**
     * Gets the Unsafe singleton by reflection and allocates an instance of cl with no constructor
     * or field initializer run. It then takes each non-static declared field whose name is a JSON
     * key, converts the value to the field's generic type with TypeUtils and sets it. Superclass
     * fields and keys with no matching field are ignored, and fields without a key keep zero
     * defaults. Any reflective failure is rethrown as IllegalStateException.
     */
    private static <T> T byFields(JSONObject obj, Class<T> cl) {
        try {
            Field theUnsafe = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe");
            theUnsafe.setAccessible(true);
            Object unsafe = theUnsafe.get(null);
            T bean = cl.cast(unsafe.getClass().getMethod("allocateInstance", Class.class).invoke(unsafe, cl));
            for (Field field : cl.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) || !obj.containsKey(field.getName())) continue;
                field.setAccessible(true);
                field.set(bean, TypeUtils.cast(obj.get(field.getName()), field.getGenericType(), ParserConfig.getGlobalInstance()));
            }
            return bean;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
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
        // The null check covers text that parses to no object.
        return obj == null ? null : obj.getString(key);
    }
}
