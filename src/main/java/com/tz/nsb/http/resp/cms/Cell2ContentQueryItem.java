/*
 * Describes one page cell together with its content: the layout of the cell and its title, the
 * placement of its elements in elementList, and what each element shows in elementContentList. It
 * holds the same layout fields as CellInfoQueryItem, with the key named cellCode instead of code,
 * plus the content list. A change to a layout field there usually needs the same change here. Both
 * lists are null until set.
 */
package com.tz.nsb.http.resp.cms;

import java.util.List;

/**
 * 页面单元(配置及内容)
 */
public class Cell2ContentQueryItem {
	/**
	 * Key of the cell. CellContentQueryItem uses the same field name, cellCode, for its key.
	 */
	private String cellCode;
	private String type;
	private String titleName;
	private String titleImg;
	private String titleUrl;
	/**
	 * Like every int field here, the title margins read as 0 when the reply omits them, so an
	 * absent margin and a zero margin look the same.
	 */
	private int titleMarginTop;
	private int titleMarginBottom;
	private int titleMarginLeft;
	private int titleMarginRight;
	/**
	 * A float, so a missing ratio reads as 0.0f. A value of 2.0 would mean the width is twice the
	 * height.
	 */
	private float whRatio;//宽高比
	/**
	 * rowNum and columnNum are stored as given. Nothing here checks that they are positive.
	 */
	private int rowNum;
	private int columnNum;
	private int whMarginTop;
	private int whMarginBottom;
	private int whMarginLeft;
	private int whMarginRight;
	private int weight;
	/**
	 * Either list may be null or empty. ElementItem and ElementContentItem both carry an
	 * elementId, and it is the only field the two types share.
	 */
	private List<ElementItem> elementList;
	private List<ElementContentItem> elementContentList;
	public String getCellCode() {
		return cellCode;
	}
	public void setCellCode(String cellCode) {
		this.cellCode = cellCode;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getTitleName() {
		return titleName;
	}
	public void setTitleName(String titleName) {
		this.titleName = titleName;
	}
	public String getTitleImg() {
		return titleImg;
	}
	public void setTitleImg(String titleImg) {
		this.titleImg = titleImg;
	}
	public String getTitleUrl() {
		return titleUrl;
	}
	public void setTitleUrl(String titleUrl) {
		this.titleUrl = titleUrl;
	}
	public int getTitleMarginTop() {
		return titleMarginTop;
	}
	public void setTitleMarginTop(int titleMarginTop) {
		this.titleMarginTop = titleMarginTop;
	}
	public int getTitleMarginBottom() {
		return titleMarginBottom;
	}
	public void setTitleMarginBottom(int titleMarginBottom) {
		this.titleMarginBottom = titleMarginBottom;
	}
	public int getTitleMarginLeft() {
		return titleMarginLeft;
	}
	public void setTitleMarginLeft(int titleMarginLeft) {
		this.titleMarginLeft = titleMarginLeft;
	}
	public int getTitleMarginRight() {
		return titleMarginRight;
	}
	public void setTitleMarginRight(int titleMarginRight) {
		this.titleMarginRight = titleMarginRight;
	}
	public float getWhRatio() {
		return whRatio;
	}
	public void setWhRatio(float whRatio) {
		this.whRatio = whRatio;
	}
	public int getRowNum() {
		return rowNum;
	}
	public void setRowNum(int rowNum) {
		this.rowNum = rowNum;
	}
	public int getColumnNum() {
		return columnNum;
	}
	public void setColumnNum(int columnNum) {
		this.columnNum = columnNum;
	}
	public int getWhMarginTop() {
		return whMarginTop;
	}
	public void setWhMarginTop(int whMarginTop) {
		this.whMarginTop = whMarginTop;
	}
	public int getWhMarginBottom() {
		return whMarginBottom;
	}
	public void setWhMarginBottom(int whMarginBottom) {
		this.whMarginBottom = whMarginBottom;
	}
	public int getWhMarginLeft() {
		return whMarginLeft;
	}
	public void setWhMarginLeft(int whMarginLeft) {
		this.whMarginLeft = whMarginLeft;
	}
	public int getWhMarginRight() {
		return whMarginRight;
	}
	public void setWhMarginRight(int whMarginRight) {
		this.whMarginRight = whMarginRight;
	}
	public int getWeight() {
		return weight;
	}
	public void setWeight(int weight) {
		this.weight = weight;
	}
	public List<ElementItem> getElementList() {
		return elementList;
	}
	public void setElementList(List<ElementItem> elementList) {
		this.elementList = elementList;
	}
	public List<ElementContentItem> getElementContentList() {
		return elementContentList;
	}
	public void setElementContentList(List<ElementContentItem> elementContentList) {
		this.elementContentList = elementContentList;
	}
}
