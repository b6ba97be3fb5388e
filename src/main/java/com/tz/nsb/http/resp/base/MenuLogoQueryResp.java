/*
 * JsonResponseParser fills the BaseResponse status pair and a list of MenuIcon entries, each a
 * name and url string. The url is kept as text; nothing here loads or checks it.
 */
package com.tz.nsb.http.resp.base;

import com.app.xutils.http.annotation.HttpResponse;
import com.tz.nsb.http.common.JsonResponseParser;
import com.tz.nsb.http.resp.BaseResponse;

import java.util.List;

/**
 * 菜单图标查询
 */
@HttpResponse(parser = JsonResponseParser.class)
public class MenuLogoQueryResp extends BaseResponse {
	private List<MenuIcon> data;
	public List<MenuIcon> getData() {
		return data;
	}
	public void setData(List<MenuIcon> data) {
		this.data = data;
	}
	public static class MenuIcon {
		private String name;
		private String url;
		public String getName() {
			return name;
		}
		public void setName(String name) {
			this.name = name;
		}
		public String getUrl() {
			return url;
		}
		public void setUrl(String url) {
			this.url = url;
		}
	}
}
