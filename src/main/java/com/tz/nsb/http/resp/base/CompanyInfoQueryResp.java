/*
 * JsonResponseParser fills the BaseResponse status pair and a list of CompanyInfo entries, each a
 * code and name string pair with plain getters and setters. data is null until set.
 */
package com.tz.nsb.http.resp.base;

import com.app.xutils.http.annotation.HttpResponse;
import com.tz.nsb.http.common.JsonResponseParser;
import com.tz.nsb.http.resp.BaseResponse;

import java.util.List;

/**
 * 公司信息查询
 */
@HttpResponse(parser = JsonResponseParser.class)
public class CompanyInfoQueryResp extends BaseResponse {
	private List<CompanyInfo> data;
	public List<CompanyInfo> getData() {
		return data;
	}
	public void setData(List<CompanyInfo> data) {
		this.data = data;
	}
	public static class CompanyInfo {
		private String code;
		private String name;
		public String getCode() {
			return code;
		}
		public void setCode(String code) {
			this.code = code;
		}
		public String getName() {
			return name;
		}
		public void setName(String name) {
			this.name = name;
		}
	}
}
