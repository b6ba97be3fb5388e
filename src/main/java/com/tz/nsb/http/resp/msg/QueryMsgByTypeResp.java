/*
 * Holds messages of one type as a list of MsgItem entries, each with title, content, image URL,
 * creation time, read flag and an action type with its parameter.
 */
package com.tz.nsb.http.resp.msg;

import com.app.xutils.http.annotation.HttpResponse;
import com.tz.nsb.http.common.JsonResponseParser;
import com.tz.nsb.http.resp.BaseResponse;

import java.util.List;

/**
 * 按类型查询消息
 */
@HttpResponse(parser = JsonResponseParser.class)
public class QueryMsgByTypeResp extends BaseResponse {
	private List<MsgItem> data;
	public List<MsgItem> getData() {
		return data;
	}
	public void setData(List<MsgItem> data) {
		this.data = data;
	}
	public static class MsgItem {
		/**
		 * Primitive int; an unset id reads 0.
		 */
		private int id;
		private String title;
		private String content;
		private String imgurl;
		/**
		 * Kept as the raw string from the reply; no date parsing happens here.
		 */
		private String createTime;
		/**
		 * A string, so compare with "0".equals(isread) rather than ==, which checks identity.
		 */
		private String isread;//0:未读
		/**
		 * Paired with msgActionPara; this class stores both as strings and leaves their meaning to
		 * callers.
		 */
		private String msgActionType;
		private String msgActionPara;
		public int getId() {
			return id;
		}
		public void setId(int id) {
			this.id = id;
		}
		public String getTitle() {
			return title;
		}
		public void setTitle(String title) {
			this.title = title;
		}
		public String getContent() {
			return content;
		}
		public void setContent(String content) {
			this.content = content;
		}
		public String getImgurl() {
			return imgurl;
		}
		public void setImgurl(String imgurl) {
			this.imgurl = imgurl;
		}
		public String getCreateTime() {
			return createTime;
		}
		public void setCreateTime(String createTime) {
			this.createTime = createTime;
		}
		public String getIsread() {
			return isread;
		}
		public void setIsread(String isread) {
			this.isread = isread;
		}
		public String getMsgActionType() {
			return msgActionType;
		}
		public void setMsgActionType(String msgActionType) {
			this.msgActionType = msgActionType;
		}
		public String getMsgActionPara() {
			return msgActionPara;
		}
		public void setMsgActionPara(String msgActionPara) {
			this.msgActionPara = msgActionPara;
		}
	}
}
