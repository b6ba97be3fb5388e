/*
 * Holds the delivery staff query result as a list of DeleverData entries, each with a name, phone
 * number and full address stored as strings.
 */
package com.tz.nsb.http.resp.logistics;

import com.app.xutils.http.annotation.HttpResponse;
import com.tz.nsb.http.common.JsonResponseParser;
import com.tz.nsb.http.resp.BaseResponse;

import java.util.List;

/**
 * 查询配送员
 */
@HttpResponse(parser = JsonResponseParser.class)
public class LogisticsGetDevelerResp extends BaseResponse {
	/**
	 * Null until setData runs; check it before iterating.
	 */
	private List<DeleverData> data;
	public List<DeleverData> getData() {
		return data;
	}
	public void setData(List<DeleverData> data) {
		this.data = data;
	}
	public static class DeleverData {
		private String delevername;//配送员
		/**
		 * Kept as a string, so leading zeros or symbols in a phone number survive.
		 */
		private String delevertel;//电话
		private String fulladd;//地址
		public String getDelevername() {
			return delevername;
		}
		public void setDelevername(String delevername) {
			this.delevername = delevername;
		}
		public String getDelevertel() {
			return delevertel;
		}
		public void setDelevertel(String delevertel) {
			this.delevertel = delevertel;
		}
		public String getFulladd() {
			return fulladd;
		}
		public void setFulladd(String fulladd) {
			this.fulladd = fulladd;
		}
	}
}
