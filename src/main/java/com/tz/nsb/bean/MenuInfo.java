/*
 * Home-menu entry with an id, a name and an icon URL, all fixed by the constructor and read
 * through getters.
 */
package com.tz.nsb.bean;

/**
 * 首页菜单
 */
public class MenuInfo {
	private int id;
	private String name;
	private String url;//图标地址,为空时用本地图标
	public MenuInfo(int id, String name, String url) {
		this.id = id;
		this.name = name;
		this.url = url;
	}
	public int getId() {
		return id;
	}
	public String getName() {
		return name;
	}
	public String getUrl() {
		return url;
	}
}
