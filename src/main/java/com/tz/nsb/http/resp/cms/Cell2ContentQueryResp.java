/*
 * Reply to a query for page cells with their content. The parser named in the annotation fills
 * data with one Cell2ContentQueryItem per cell, and data stays null until set.
 */
package com.tz.nsb.http.resp.cms;

import com.app.xutils.http.annotation.HttpResponse;
import com.tz.nsb.http.common.JsonResponseParser;
import com.tz.nsb.http.resp.BaseResponse;

import java.util.List;

/**
 * 页面单元及内容查询
 */
@HttpResponse(parser = JsonResponseParser.class)
public class Cell2ContentQueryResp extends BaseResponse {
	private List<Cell2ContentQueryItem> data;
	public List<Cell2ContentQueryItem> getData() {
		return data;
	}
	public void setData(List<Cell2ContentQueryItem> data) {
		this.data = data;
	}
}
