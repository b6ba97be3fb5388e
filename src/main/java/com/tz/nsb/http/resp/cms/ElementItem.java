/*
 * Places one element inside a cell with a start and an end coordinate pair plus padding on four
 * sides. It is keyed by elementId, which ElementContentItem also carries.
 */
package com.tz.nsb.http.resp.cms;

/**
 * 单元中元素的位置
 */
public class ElementItem {
	private Integer elementId;
	/**
	 * Coordinates are plain ints stored as given, and an absent one reads 0. Nothing checks that
	 * startX is at most endX or that startY is at most endY.
	 */
	private int startX;
	private int startY;
	private int endX;
	private int endY;
	/**
	 * The padding setters accept any int, negative values included, and an absent padding reads 0.
	 */
	private int paddingTop;
	private int paddingBottom;
	private int paddingLeft;
	private int paddingRight;
	public Integer getElementId() {
		return elementId;
	}
	public void setElementId(Integer elementId) {
		this.elementId = elementId;
	}
	public int getStartX() {
		return startX;
	}
	public void setStartX(int startX) {
		this.startX = startX;
	}
	public int getStartY() {
		return startY;
	}
	public void setStartY(int startY) {
		this.startY = startY;
	}
	public int getEndX() {
		return endX;
	}
	public void setEndX(int endX) {
		this.endX = endX;
	}
	public int getEndY() {
		return endY;
	}
	public void setEndY(int endY) {
		this.endY = endY;
	}
	public int getPaddingTop() {
		return paddingTop;
	}
	public void setPaddingTop(int paddingTop) {
		this.paddingTop = paddingTop;
	}
	public int getPaddingBottom() {
		return paddingBottom;
	}
	public void setPaddingBottom(int paddingBottom) {
		this.paddingBottom = paddingBottom;
	}
	public int getPaddingLeft() {
		return paddingLeft;
	}
	public void setPaddingLeft(int paddingLeft) {
		this.paddingLeft = paddingLeft;
	}
	public int getPaddingRight() {
		return paddingRight;
	}
	public void setPaddingRight(int paddingRight) {
		this.paddingRight = paddingRight;
	}
}
