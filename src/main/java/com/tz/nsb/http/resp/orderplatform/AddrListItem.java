/*
 * A serializable delivery address for the ordering platform, with a nullable Integer id. Its field
 * names are all lowercase, linkmanname and linkmantel, unlike linkManName and linkManTel in the
 * order-package address types.
 */
package com.tz.nsb.http.resp.orderplatform;

import java.io.Serializable;

/**
 * 订货平台收货地址
 */
public class AddrListItem implements Serializable {
	private Integer id;//地址ID
	private String linkmanname;//收货人
	private String linkmantel;//收货人电话
	private String addr;//详细地址
	public Integer getId() {
		return id;
	}
	public void setId(Integer id) {
		this.id = id;
	}
	public String getLinkmanname() {
		return linkmanname;
	}
	public void setLinkmanname(String linkmanname) {
		this.linkmanname = linkmanname;
	}
	public String getLinkmantel() {
		return linkmantel;
	}
	public void setLinkmantel(String linkmantel) {
		this.linkmantel = linkmantel;
	}
	public String getAddr() {
		return addr;
	}
	public void setAddr(String addr) {
		this.addr = addr;
	}
}
