/*
 * Returns the ordering platform's goods categories as a two-level tree. data lists the
 * SuperSortItem top categories, and each one's ctype lists its SubSortItem children. There are
 * only two levels, because SubSortItem has no child list.
 */
package com.tz.nsb.http.resp.orderplatform;

import com.app.xutils.http.annotation.HttpResponse;
import com.tz.nsb.http.common.JsonResponseParser;
import com.tz.nsb.http.resp.BaseResponse;

import java.util.List;

/**
 * 订货平台商品分类
 */
@HttpResponse(parser = JsonResponseParser.class)
public class MallGoodQuerySortResp extends BaseResponse {
	private List<SuperSortItem> data;
	public List<SuperSortItem> getData() {
		return data;
	}
	public void setData(List<SuperSortItem> data) {
		this.data = data;
	}
	public static class SuperSortItem {
		private Integer id;//分类ID
		private String typename;//分类名称
		/**
		 * Stays null when not set, so check it before iterating.
		 */
		private List<SubSortItem> ctype;//子分类
		public Integer getId() {
			return id;
		}
		public void setId(Integer id) {
			this.id = id;
		}
		public String getTypename() {
			return typename;
		}
		public void setTypename(String typename) {
			this.typename = typename;
		}
		public List<SubSortItem> getCtype() {
			return ctype;
		}
		public void setCtype(List<SubSortItem> ctype) {
			this.ctype = ctype;
		}
	}
	/**
	 * The leaf level. It has the same id and typename fields as SuperSortItem but no child list.
	 */
	public static class SubSortItem {
		private Integer id;//分类ID
		private String typename;//分类名称
		public Integer getId() {
			return id;
		}
		public void setId(Integer id) {
			this.id = id;
		}
		public String getTypename() {
			return typename;
		}
		public void setTypename(String typename) {
			this.typename = typename;
		}
	}
}
