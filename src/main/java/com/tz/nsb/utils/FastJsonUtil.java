/*
 * Wraps fastjson's JSON class with null guards, turning objects into JSON text and parsing text
 * into beans, lists, a JSONObject or a Map. Each parser returns null for null or empty input, so
 * fastjson never receives such input.
 */
package com.tz.nsb.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.Map;

public class FastJsonUtil {
	/**
	 * Throwing here stops the class from being instantiated, even through reflection.
	 */
	private FastJsonUtil() {
		throw new AssertionError();
	}

	public static String objectToJson(Object ts) {
		String jsonStr = null;
		if (ts == null) {
			return jsonStr;
		}
		// 转成json数据处理
		jsonStr = JSON.toJSONString(ts);
		return jsonStr;
	}

	public static <T> T jsonToBean(String jsonStr,
			Class<T> cl) {
		if (jsonStr == null || "".equals(jsonStr)) {
			return null;
		}
		return JSON.parseObject(jsonStr, cl);
	}

	public static <T> List<T> jsonToList(String jsonStr, Class<T> clazz) {
		if (jsonStr == null || "".equals(jsonStr)) {
			return null;
		}
		return JSON.parseArray(jsonStr, clazz);
	}

	public static JSONObject jsonToJsonObj(String jsonStr) {
		if (jsonStr == null || "".equals(jsonStr)) {
			return null;
		}
		return JSON.parseObject(jsonStr);
	}

	/**
	 * Returns a fastjson JSONObject, which implements Map, so the result matches jsonToJsonObj.
	 */
	public static Map jsonToMap(String jsonStr) {
		if (jsonStr == null || "".equals(jsonStr)) {
			return null;
		}
		return JSON.parseObject(jsonStr);
	}

	/**
	 * Returns null when the text is null or empty, when it parses to an empty object, or when key
	 * is absent.
	 */
	public static Object getJsonValue(String jsonStr, String key) {
		Object rulsObj = null;
		Map<?, ?> rulsMap = FastJsonUtil.jsonToMap(jsonStr);
		if (rulsMap != null && rulsMap.size() > 0) {
			rulsObj = rulsMap.get(key);
		}
		return rulsObj;
	}
}
