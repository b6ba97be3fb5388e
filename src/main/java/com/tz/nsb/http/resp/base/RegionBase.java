/*
 * Plain id and name bean with no parser annotation, used as the list element type in
 * CommonRegionResp.
 */
package com.tz.nsb.http.resp.base;

/**
 * 区域
 */
public class RegionBase {
	private int id;
	private String name;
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
}
