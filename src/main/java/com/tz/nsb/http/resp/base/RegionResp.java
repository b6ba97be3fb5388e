/*
 * JsonResponseParser fills the BaseResponse status pair and a flat list of RegionInfoItem entries,
 * each an int id and a name. Unlike RegionAllResp, the items carry no child list, so one reply
 * holds a single level.
 */
package com.tz.nsb.http.resp.base;

import com.app.xutils.http.annotation.HttpResponse;
import com.tz.nsb.http.common.JsonResponseParser;
import com.tz.nsb.http.resp.BaseResponse;

import java.util.List;

/**
 * 下级区域查询
 */
@HttpResponse(parser = JsonResponseParser.class)
public class RegionResp extends BaseResponse {
	private List<RegionInfoItem> data;
	public List<RegionInfoItem> getData() {
		return data;
	}
	public void setData(List<RegionInfoItem> data) {
		this.data = data;
	}
	public static class RegionInfoItem {
		private int id;
		private String name;
		public int getId() {
			return id;
		}
		public void setId(int id) {
			this.id = id;
		}
		public String getName() {
			return name;
		}
		public void setName(String name) {
			this.name = name;
		}
	}
}
