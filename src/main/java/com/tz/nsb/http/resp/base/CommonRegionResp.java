/*
 * JsonResponseParser fills the BaseResponse status pair and a list of RegionBase, the top-level id
 * and name class in this package, rather than a nested item type.
 */
package com.tz.nsb.http.resp.base;

import com.app.xutils.http.annotation.HttpResponse;
import com.tz.nsb.http.common.JsonResponseParser;
import com.tz.nsb.http.resp.BaseResponse;

import java.util.List;

/**
 * 区域查询
 */
@HttpResponse(parser = JsonResponseParser.class)
public class CommonRegionResp extends BaseResponse {
	private List<RegionBase> data;
	public List<RegionBase> getData() {
		return data;
	}
	public void setData(List<RegionBase> data) {
		this.data = data;
	}
}
