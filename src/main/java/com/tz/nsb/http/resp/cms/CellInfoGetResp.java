/*
 * Reply to an ad cell query. The parser named in the annotation fills data with ADInfoGetItem
 * entries, each holding three strings: an image and what to open. data is null until set.
 */
package com.tz.nsb.http.resp.cms;

import com.app.xutils.http.annotation.HttpResponse;
import com.tz.nsb.http.common.JsonResponseParser;
import com.tz.nsb.http.resp.BaseResponse;

import java.util.List;

/**
 * 广告单元查询
 */
@HttpResponse(parser = JsonResponseParser.class)
public class CellInfoGetResp extends BaseResponse {
	private List<ADInfoGetItem> data;
	public List<ADInfoGetItem> getData() {
		return data;
	}
	public void setData(List<ADInfoGetItem> data) {
		this.data = data;
	}
	/**
	 * The field names keep their underscores, as in ad_contentType, and the accessors mirror them.
	 * All three values are strings and are null when absent.
	 */
	public static class ADInfoGetItem {
		private String ad_media_content;//图片地址
		private String ad_contentType;//打开类型
		private String ad_content;//打开内容
		public String getAd_media_content() {
			return ad_media_content;
		}
		public void setAd_media_content(String ad_media_content) {
			this.ad_media_content = ad_media_content;
		}
		public String getAd_contentType() {
			return ad_contentType;
		}
		public void setAd_contentType(String ad_contentType) {
			this.ad_contentType = ad_contentType;
		}
		public String getAd_content() {
			return ad_content;
		}
		public void setAd_content(String ad_content) {
			this.ad_content = ad_content;
		}
	}
}
