/*
 * JsonResponseParser fills the BaseResponse status pair and a tree of RegionQueryRespItem nodes.
 * Each node holds an id, a name and a child list of the same type, so the type sets no limit on
 * nesting depth. Walking the tree needs recursion or an explicit stack.
 */
package com.tz.nsb.http.resp.base;

import com.app.xutils.http.annotation.HttpResponse;
import com.tz.nsb.http.common.JsonResponseParser;
import com.tz.nsb.http.resp.BaseResponse;

import java.util.List;

/**
 * 全部区域查询
 */
@HttpResponse(parser = JsonResponseParser.class)
public class RegionAllResp extends BaseResponse {
	private List<RegionQueryRespItem> data;
	public List<RegionQueryRespItem> getData() {
		return data;
	}
	public void setData(List<RegionQueryRespItem> data) {
		this.data = data;
	}
	public static class RegionQueryRespItem {
		private int id;
		private String name;
		/**
		 * May be null when unset, so check it before recursing into a node.
		 */
		private List<RegionQueryRespItem> child;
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
		public List<RegionQueryRespItem> getChild() {
			return child;
		}
		public void setChild(List<RegionQueryRespItem> child) {
			this.child = child;
		}
	}
}
