/*
 * Holds one uploaded image as a single ImageInfo borrowed from ImageUploadMoreResp, so both upload
 * replies expose the same path and url pair.
 */
package com.tz.nsb.http.resp.img;

import com.app.xutils.http.annotation.HttpResponse;
import com.tz.nsb.http.common.JsonResponseParser;
import com.tz.nsb.http.resp.BaseResponse;

/**
 * 上传图片
 */
@HttpResponse(parser = JsonResponseParser.class)
public class ImageUploadResp extends BaseResponse {
	private ImageUploadMoreResp.ImageInfo data;
	public ImageUploadMoreResp.ImageInfo getData() {
		return data;
	}
	public void setData(ImageUploadMoreResp.ImageInfo data) {
		this.data = data;
	}
}
