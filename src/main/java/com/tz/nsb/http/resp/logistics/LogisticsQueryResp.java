/*
 * Holds the freight template list as LogisticsPriceTemplete entries; each summary's id is the
 * template id that sub-template entries carry in their logisticsid field.
 */
package com.tz.nsb.http.resp.logistics;

import com.app.xutils.http.annotation.HttpResponse;
import com.tz.nsb.http.common.JsonResponseParser;
import com.tz.nsb.http.resp.BaseResponse;

import java.util.List;

/**
 * 查询运费模板
 */
@HttpResponse(parser = JsonResponseParser.class)
public class LogisticsQueryResp extends BaseResponse {
	/**
	 * Null until setData runs.
	 */
	private List<LogisticsPriceTemplete> data;
	public List<LogisticsPriceTemplete> getData() {
		return data;
	}
	public void setData(List<LogisticsPriceTemplete> data) {
		this.data = data;
	}
	public static class LogisticsPriceTemplete {
		/**
		 * Primitive int, so an entry missing its id reads 0.
		 */
		private int id;//模板ID
		private String name;//模板名称
		private String type;//计价方式
		private String state;//状态 0上架 1下架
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
		public String getType() {
			return type;
		}
		public void setType(String type) {
			this.type = type;
		}
		public String getState() {
			return state;
		}
		public void setState(String state) {
			this.state = state;
		}
	}
}
