/*
 * Holds one freight template's details: its name, pricing type, state and shipping origin as
 * province, city and area ids plus a free-text address.
 */
package com.tz.nsb.http.resp.logistics;

import com.app.xutils.http.annotation.HttpResponse;
import com.tz.nsb.http.common.JsonResponseParser;
import com.tz.nsb.http.resp.BaseResponse;

/**
 * 运费模板详情
 */
@HttpResponse(parser = JsonResponseParser.class)
public class LogisticsGetResp extends BaseResponse {
	private String name;//模板名称
	/**
	 * The same kind of pricing type string that the template list and sub-template entries carry.
	 */
	private String type;//计价方式
	private String state;//状态
	/**
	 * Boxed Integer, as are city and area, so a missing region id stays null; unboxing a null into
	 * int throws NullPointerException.
	 */
	private Integer province;//发货省ID
	private Integer city;//发货市ID
	private Integer area;//发货区ID
	private String address;//发货地址
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getState() {
		return state;
	}
	public void setState(String state) {
		this.state = state;
	}
	public Integer getProvince() {
		return province;
	}
	public void setProvince(Integer province) {
		this.province = province;
	}
	public Integer getCity() {
		return city;
	}
	public void setCity(Integer city) {
		this.city = city;
	}
	public Integer getArea() {
		return area;
	}
	public void setArea(Integer area) {
		this.area = area;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
}
