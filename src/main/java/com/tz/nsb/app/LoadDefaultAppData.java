/*
 * Keeps one process-wide table of unit codes to unit names, filled from a server query and read
 * through static lookups. loadUnitData on the single instance posts the query, and a successful
 * response fills the static map. Lookups made before that response arrives find nothing.
 */
package com.tz.nsb.app;

import com.tz.nsb.http.common.HttpBaseCallback;
import com.tz.nsb.http.common.HttpUtil;
import com.tz.nsb.http.error.HttpErrorUtil;
import com.tz.nsb.http.req.base.UnitQueryReq;
import com.tz.nsb.http.resp.base.UnitQueryResp;
import com.tz.nsb.http.resp.base.UnitQueryResp.UnitQueryRespItem;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/***
 * 
 * <p>
 * Title:LoadDefaultAppData.java
 * </p>
 * <p>
 * Description: 加载App初始化数据
 * </p>
 * 
 */

public class LoadDefaultAppData {
	private static LoadDefaultAppData mdata = new LoadDefaultAppData();
	/**
	 * Shared by every caller and keyed by item code; a repeated code keeps the name seen last.
	 */
	private static Map<String, String> UnitMap = new HashMap<String, String>();

	public static LoadDefaultAppData getInstance() {
		return mdata;
	}

	private LoadDefaultAppData() {

	}

	public void loadUnitData() {
		UnitQueryReq unitReq = new UnitQueryReq();
		HttpUtil.post(unitReq, new HttpBaseCallback<UnitQueryResp>() {
			@Override
			public void onSuccess(UnitQueryResp result) {

				if (HttpErrorUtil.processHttpError(result)) {
					saveData(result.getData());
				}

			}

			@Override
			public void onFinished() {

			}

		});
	}

	private void saveData(List<UnitQueryRespItem> data) {
		if (data == null || data.isEmpty()) {
			return;
		}
		for (UnitQueryRespItem item : data) {
			UnitMap.put(item.getCode(), item.getName());
		}

	}

	public static String getUnitByCode(String code) {
		if (UnitMap != null && UnitMap.containsKey(code)) {
			return UnitMap.get(code);
		}
		// An absent code gives an empty string here, whereas both getNameByCode overloads give
		// null.
		return "";
	}

	public static String getNameByCode(int id) {
		// An int id such as 5 becomes the key "5".
		String key = id + "";
		return UnitMap.get(key);
	}

	public static String getNameByCode(String code) {
		return UnitMap.get(code);
	}

	public static String getCodeByName(String name) {
		Iterator<Map.Entry<String, String>> iter = UnitMap.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry<String, String> entry = (Map.Entry<String, String>) iter
					.next();
			// Matches an exact name or any stored name that occurs inside the given one: with
			// "1"→"kg", the name "kg/box" yields "1". HashMap order decides which key wins when
			// several entries match, and name must not be null.
			if (name.equals(entry.getValue())
					|| name.contains(entry.getValue())) {
				return entry.getKey();
			}
		}
		return null;
	}
}
