/*
 * Builds two tracking-query addresses from a carrier code and a waybill number, and turns the
 * query's callback-wrapped reply into a status plus a list of tracking steps. getJsonObj uses
 * getStr to cut the JSON out of the wrapper, parses it with FastJsonUtil, and walks
 * data.info.context, formatting each time with DateUtil.
 */
package com.tz.nsb.utils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class KuaidiUtil {

	/**
	 * 浏览器直接访问的网址
	 * 
	 * @param kdNo
	 * @param comNo
	 */
	public static String getWebUrl(String comNo, String kdNo) {
		// comNo and kdNo are inserted as given, without URL encoding.
		return "http://m.kuaidi100.com/index_all.html?type=" + comNo
				+ "&postid=" + kdNo + "#result";
	}

	/**
	 * 查询物流信息的网址
	 * 
	 * @param kdNo
	 * @param comNo
	 */
	public static String getJsonUrl(String comNo, String kdNo) {
		// The callback name comes from getActionCode.
		String cbPart = "?cb=" + getActionCode();
		String comPart = "&appid=4001&com=" + comNo;
		String nuPart = "&nu=" + kdNo;
		return "https://sp0.baidu.com/9_Q4sjW91Qh3otqbppnN2DJv/pae/channel/data/asyncqury"
				+ cbPart + comPart + nuPart + "&vcode=&token=&_=1461643661710";
	}

	/**
	 * 取出数据字符串
	 * 
	 * @param content
	 */
	public static String getStr(String content, String action) {
		String str = null;

		if (content != null && !"".equals(content) && action != null
				&& !"".equals(action)) {
			int begin = content.indexOf(action);
			int end = content.lastIndexOf(")");
			// The payload starts one character past the action name, skipping its opening bracket,
			// and ends before the last ')'. For example, content cb({"a":1}) with action cb gives
			// begin 0 and start 3, and returns {"a":1}; an absent action or an early ')' returns
			// null.
			if (begin >= 0 && begin + action.length() + 1 <= end) {
				str = content.substring(begin + action.length() + 1, end);
			}
		}

		return str;
	}

	/**
	 * 请求response数据封装
	 * 
	 * 返回[请求返回状态 ,key:title,date(datetime),value:(title,date)]ArrayList<Map<String,Object>>()
	 * 
	 * @param content
	 * @return Object[]{status,list}
	 */
	public static Object[] getJsonObj(String content, String action) {
		Object[] objs = null;

		String json = KuaidiUtil.getStr(content, action);
		// Null is returned when no payload was found or parsing yields no object; otherwise both
		// slots are filled.
		if (json != null && !"".equals(json)) {
			JSONObject jobj = FastJsonUtil.jsonToJsonObj(json);
			if (jobj != null) {
				objs = new Object[2];

				String status = jobj.getString("status");
				if (status != null && !"".equals(status)) {
					objs[0] = status;
				} else {
					// A missing or empty status becomes the marker NSB, so objs[0] is never null.
					objs[0] = "NSB";
				}

				List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
				objs[1] = list;

				JSONObject jobj2 = jobj.getJSONObject("data");
				if (jobj2 != null) {
					JSONObject jobj3 = jobj2.getJSONObject("info");
					if (jobj3 != null) {

						JSONArray jlist4 = jobj3.getJSONArray("context");
						// A missing data, info or context leaves the list empty; steps keep the
						// reply's order, and null entries are skipped.
						for (int i = 0; jlist4 != null && i < jlist4.size(); i++) {
							JSONObject listJsonobj = jlist4.getJSONObject(i);

							if (listJsonobj != null) {
								Map<String, Object> map = new HashMap<String, Object>();
								map.put("title", listJsonobj.getString("desc"));
								map.put("date", DateUtil.getDateStr(listJsonobj
										.getString("time")));
								list.add(map);
							}
						}

					}

				}

			}
		}
		return objs;
	}

	public static String getActionCode() {
		return "jQuery110204517578345257789_1461643661682";
	}

}
