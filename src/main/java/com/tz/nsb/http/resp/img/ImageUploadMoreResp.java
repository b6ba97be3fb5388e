/*
 * Holds the result of a multi-image upload as a list of ImageInfo entries, each pairing a relative
 * path with a URL; ImageUploadResp reuses ImageInfo for single uploads.
 */
package com.tz.nsb.http.resp.img;

import com.app.xutils.http.annotation.HttpResponse;
import com.tz.nsb.http.common.JsonResponseParser;
import com.tz.nsb.http.resp.BaseResponse;

import java.util.List;

/**
 * 上传多张图片
 */
@HttpResponse(parser = JsonResponseParser.class)
public class ImageUploadMoreResp extends BaseResponse {
	private List<ImageInfo> data;
	public List<ImageInfo> getData() {
		return data;
	}
	public void setData(List<ImageInfo> data) {
		this.data = data;
	}
	public static class ImageInfo {
		private String path;//相对路径
		/**
		 * Stored independently of path; nothing here derives one from the other.
		 */
		private String url;
		public String getPath() {
			return path;
		}
		public void setPath(String path) {
			this.path = path;
		}
		public String getUrl() {
			return url;
		}
		public void setUrl(String url) {
			this.url = url;
		}
	}
}
