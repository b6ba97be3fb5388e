/*
 * JsonResponseParser fills the BaseResponse status pair and a list of ProvinceInfoItem entries,
 * each holding an id and a name.
 */
package com.tz.nsb.http.resp.base;

import com.app.xutils.http.annotation.HttpResponse;
import com.tz.nsb.http.common.JsonResponseParser;
import com.tz.nsb.http.resp.BaseResponse;

import java.util.List;

/**
 * 省份查询
 */
@HttpResponse(parser = JsonResponseParser.class)
public class ProvinceRegionResp extends BaseResponse {
	private List<ProvinceInfoItem> data;
	public List<ProvinceInfoItem> getData() {
		return data;
	}
	public void setData(List<ProvinceInfoItem> data) {
		this.data = data;
	}
	public static class ProvinceInfoItem {
		/**
		 * A boxed Integer, whereas RegionResp.RegionInfoItem uses int, so an unset id here is null
		 * rather than 0.
		 */
		private Integer id;
		private String name;
		public Integer getId() {
			return id;
		}
		public void setId(Integer id) {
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
