/*
 * Mutable record for one album image with its id, file path and picked state. selected starts
 * false and path stays null until it is set.
 */
package com.tz.nsb.bean;

import java.io.Serializable;

/**
 * 相册中的一张图片
 */
public class Photo implements Serializable {
	private int id;
	private String path;//图片路径
	private boolean selected;//是否选中
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getPath() {
		return path;
	}
	public void setPath(String path) {
		this.path = path;
	}
	public boolean isSelected() {
		return selected;
	}
	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
