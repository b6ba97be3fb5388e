/*
 * Holds what one element in a cell shows: an elementId, a content type string, the content itself
 * and an image. elementId is an Integer, so it is null when absent and must not be unboxed without
 * a check.
 */
package com.tz.nsb.http.resp.cms;

/**
 * 单元中元素的内容
 */
public class ElementContentItem {
	private Integer elementId;
	private String contentType;
	private String content;
	private String contentImg;
	public Integer getElementId() {
		return elementId;
	}
	public void setElementId(Integer elementId) {
		this.elementId = elementId;
	}
	public String getContentType() {
		return contentType;
	}
	public void setContentType(String contentType) {
		this.contentType = contentType;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getContentImg() {
		return contentImg;
	}
	public void setContentImg(String contentImg) {
		this.contentImg = contentImg;
	}
}
