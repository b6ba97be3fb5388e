/*
 * Reply to a goods review query. The parser named in the annotation fills data with CommentData
 * entries, each holding the reviewer, a date, the text, image strings and a nested list of Comment
 * replies. Each Comment holds from, to and content strings. The lists are null until set, so a
 * review without images or replies can give null instead of an empty list.
 */
package com.tz.nsb.http.resp.goods;

import com.app.xutils.http.annotation.HttpResponse;
import com.tz.nsb.http.common.JsonResponseParser;
import com.tz.nsb.http.resp.BaseResponse;

import java.util.List;

/**
 * 商品评价查询
 */
@HttpResponse(parser = JsonResponseParser.class)
public class GoodsCommentQueryResp extends BaseResponse {
	private List<CommentData> data;
	public List<CommentData> getData() {
		return data;
	}
	public void setData(List<CommentData> data) {
		this.data = data;
	}
	public static class CommentData {
		private Integer statusID;//评价ID
		private Integer userId;
		private String name;
		private String avatar;
		/**
		 * The date is kept as the raw string from the reply, and nothing here parses it.
		 */
		private String date;
		private String content;
		/**
		 * imgs holds plain strings, while commentList nests Comment objects, so each level needs
		 * its own null check before iterating.
		 */
		private List<String> imgs;
		private List<Comment> commentList;
		public Integer getStatusID() {
			return statusID;
		}
		public void setStatusID(Integer statusID) {
			this.statusID = statusID;
		}
		public Integer getUserId() {
			return userId;
		}
		public void setUserId(Integer userId) {
			this.userId = userId;
		}
		public String getName() {
			return name;
		}
		public void setName(String name) {
			this.name = name;
		}
		public String getAvatar() {
			return avatar;
		}
		public void setAvatar(String avatar) {
			this.avatar = avatar;
		}
		public String getDate() {
			return date;
		}
		public void setDate(String date) {
			this.date = date;
		}
		public String getContent() {
			return content;
		}
		public void setContent(String content) {
			this.content = content;
		}
		public List<String> getImgs() {
			return imgs;
		}
		public void setImgs(List<String> imgs) {
			this.imgs = imgs;
		}
		public List<Comment> getCommentList() {
			return commentList;
		}
		public void setCommentList(List<Comment> commentList) {
			this.commentList = commentList;
		}
	}
	public static class Comment {
		private String from;
		private String to;
		private String content;
		public String getFrom() {
			return from;
		}
		public void setFrom(String from) {
			this.from = from;
		}
		public String getTo() {
			return to;
		}
		public void setTo(String to) {
			this.to = to;
		}
		public String getContent() {
			return content;
		}
		public void setContent(String content) {
			this.content = content;
		}
	}
}
