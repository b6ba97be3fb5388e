/*
 * Holds a multi-image upload for img/image/uploadmore/app on the NSB_IMG_Base_URL host, using
 * SignParamsBuilder with appName, version and platform as signs. It differs from
 * ImageUBase64ploadReq by holding a list of encoded images. fileSuffix and useWay are single
 * values that apply to the whole list.
 */
package com.tz.nsb.http.req.img;

import com.app.xutils.http.RequestParams;
import com.app.xutils.http.annotation.HttpRequest;
import com.tz.nsb.http.common.SignParamsBuilder;
import com.tz.nsb.http.constant.HttpBaseUrls;
import com.tz.nsb.http.req.IBaseRequest;

import java.util.List;

//上传多张图片(base64)req
@HttpRequest(host = HttpBaseUrls.NSB_IMG_Base_URL, path="img/image/uploadmore/app", builder=SignParamsBuilder.class, signs={"appName","version","platform" })
public class ImageUploadMoreReq extends RequestParams implements IBaseRequest{
	private String appName;
	private String platform;
	private String deviceNo;
	private String version;
	private String token;
	// Null until setFiles is called, and setFiles keeps the caller's list reference rather than a
	// copy.
	private List<String> files;
	// One suffix covers every file in the list, so images of different formats cannot each carry
	// their own suffix in one request.
	private String fileSuffix;
	private String useWay;
	public List<String> getFiles() {
		return files;
	}
	public void setFiles(List<String> files) {
		this.files = files;
	}
	public String getFileSuffix() {
		return fileSuffix;
	}
	public void setFileSuffix(String fileSuffix) {
		this.fileSuffix = fileSuffix;
	}
	public String getUseWay() {
		return useWay;
	}
	public void setUseWay(String useWay) {
		this.useWay = useWay;
	}
	@Override
	public String getAppName() {
		return appName;
	}
	@Override
	public void setAppName(String appName) {
		this.appName = appName;
	}
	@Override
	public String getPlatform() {
		return platform;
	}
	@Override
	public void setPlatform(String platform) {
		this.platform = platform;
	}
	@Override
	public String getDeviceNo() {
		return deviceNo;
	}
	@Override
	public void setDeviceNo(String deviceNo) {
		this.deviceNo = deviceNo;
	}
	@Override
	public String getVersion() {
		return version;
	}
	@Override
	public void setVersion(String version) {
		this.version = version;
	}
	@Override
	public String getToken() {
		return token;
	}
	@Override
	public void setToken(String token) {
		this.token = token;
	}
}
