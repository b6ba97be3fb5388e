/*
 * Pairs a cell key with the content of that cell's elements, with no layout fields. contentList is
 * null until set and otherwise holds ElementContentItem entries.
 */
package com.tz.nsb.http.resp.cms;

import java.util.List;

/**
 * 页面单元内容
 */
public class CellContentQueryItem {
	private String cellCode;
	private List<ElementContentItem> contentList;
	public String getCellCode() {
		return cellCode;
	}
	public void setCellCode(String cellCode) {
		this.cellCode = cellCode;
	}
	public List<ElementContentItem> getContentList() {
		return contentList;
	}
	public void setContentList(List<ElementContentItem> contentList) {
		this.contentList = contentList;
	}
}
