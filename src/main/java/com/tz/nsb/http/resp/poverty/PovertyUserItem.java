/*
 * Holds one poverty-relief household: a name, a region given as three numeric IDs for province,
 * city and area, a free-text detail address and an avatar address.
 */
package com.tz.nsb.http.resp.poverty;

/**
 * 扶贫户
 */
public class PovertyUserItem {
	private String name;//姓名
	/**
	 * The three region IDs are ints, so an item whose region was never set reads 0 here, never
	 * null.
	 */
	private int province;//省ID
	private int city;//市ID
	private int area;//区ID
	private String addr;//详细地址
	private String logourl;//头像
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public int getProvince() {
		return province;
	}
	public void setProvince(int province) {
		this.province = province;
	}
	public int getCity() {
		return city;
	}
	public void setCity(int city) {
		this.city = city;
	}
	public int getArea() {
		return area;
	}
	public void setArea(int area) {
		this.area = area;
	}
	public String getAddr() {
		return addr;
	}
	public void setAddr(String addr) {
		this.addr = addr;
	}
	public String getLogourl() {
		return logourl;
	}
	public void setLogourl(String logourl) {
		this.logourl = logourl;
	}
}
