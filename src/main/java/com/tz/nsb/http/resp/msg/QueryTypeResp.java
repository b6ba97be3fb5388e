/*
 * Holds message type summaries in a field named rows rather than data, each MsgTypeItem giving a
 * type with its unread count and its latest text and time.
 */
package com.tz.nsb.http.resp.msg;

import com.app.xutils.http.annotation.HttpResponse;
import com.tz.nsb.http.common.JsonResponseParser;
import com.tz.nsb.http.resp.BaseResponse;

import java.util.List;

/**
 * 消息类型查询
 */
@HttpResponse(parser = JsonResponseParser.class)
public class QueryTypeResp extends BaseResponse {
	/**
	 * Null until setRows runs; check it before iterating.
	 */
	private List<MsgTypeItem> rows;
	public List<MsgTypeItem> getRows() {
		return rows;
	}
	public void setRows(List<MsgTypeItem> rows) {
		this.rows = rows;
	}
	public static class MsgTypeItem {
		private int id;
		private String type;
		/**
		 * Primitive int unread count; it reads 0 when unset, the same as when none are unread.
		 */
		private int noread;
		private String lasttext;
		private String lastdt;
		public int getId() {
			return id;
		}
		public void setId(int id) {
			this.id = id;
		}
		public String getType() {
			return type;
		}
		public void setType(String type) {
			this.type = type;
		}
		public int getNoread() {
			return noread;
		}
		public void setNoread(int noread) {
			this.noread = noread;
		}
		public String getLasttext() {
			return lasttext;
		}
		public void setLasttext(String lasttext) {
			this.lasttext = lasttext;
		}
		public String getLastdt() {
			return lastdt;
		}
		public void setLastdt(String lastdt) {
			this.lastdt = lastdt;
		}
	}
}
