/*
 * Lists the user's saved delivery addresses as UserAddrQueryItem entries. Each item implements
 * Serializable, so a single address can be stored or passed whole with standard Java
 * serialization.
 */
package com.tz.nsb.http.resp.order;

import com.app.xutils.http.annotation.HttpResponse;
import com.tz.nsb.http.common.JsonResponseParser;
import com.tz.nsb.http.resp.BaseResponse;

import java.io.Serializable;
import java.util.List;

/**
 * 查询收货地址
 */
@HttpResponse(parser = JsonResponseParser.class)
public class UserAddrQueryResp extends BaseResponse {
	private List<UserAddrQueryItem> data;
	public List<UserAddrQueryItem> getData() {
		return data;
	}
	public void setData(List<UserAddrQueryItem> data) {
		this.data = data;
	}
	public static class UserAddrQueryItem implements Serializable {
		/**
		 * The address id is a primitive int here, while UserAddrAddResp returns a new id as a
		 * nullable Integer.
		 */
		private int id;//地址ID
		private String linkManName;//收货人
		private String linkManTel;//收货人电话
		/**
		 * The region ids are nullable Integers, unlike the int region ids in the order detail
		 * responses, which read 0 when unset. Unboxing a null one into an int throws
		 * NullPointerException.
		 */
		private Integer province;//省ID
		private Integer city;//市ID
		private Integer area;//区ID
		private String addr;//详细地址
		/**
		 * The flag is inverted compared with a yes=1 habit, so test with "0".equals(isdef), which
		 * also treats null as not default.
		 */
		private String isdef;//默认地址 0是 1否
		public int getId() {
			return id;
		}
		public void setId(int id) {
			this.id = id;
		}
		public String getLinkManName() {
			return linkManName;
		}
		public void setLinkManName(String linkManName) {
			this.linkManName = linkManName;
		}
		public String getLinkManTel() {
			return linkManTel;
		}
		public void setLinkManTel(String linkManTel) {
			this.linkManTel = linkManTel;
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
		public String getAddr() {
			return addr;
		}
		public void setAddr(String addr) {
			this.addr = addr;
		}
		public String getIsdef() {
			return isdef;
		}
		public void setIsdef(String isdef) {
			this.isdef = isdef;
		}
	}
}
