/*
 * Requests a page of messages of one type from the message service at the annotated path, with
 * SignParamsBuilder signing appName, version and platform. Callers set type, page and rows, along
 * with the IBaseRequest fields, before sending.
 */
package com.tz.nsb.http.req.msg;

import com.app.xutils.http.RequestParams;
import com.app.xutils.http.annotation.HttpRequest;
import com.tz.nsb.http.common.SignParamsBuilder;
import com.tz.nsb.http.constant.HttpBaseUrls;
import com.tz.nsb.http.req.IBaseRequest;

//按类型查询消息req
@HttpRequest(host = HttpBaseUrls.NSB_MSG_Base_URL, path="msg/msg/querybytype/app", builder=SignParamsBuilder.class, signs={"appName","version","platform" })
public class QueryMsgByTypeReq extends RequestParams implements IBaseRequest{
	private String appName;
	private String platform;
	private String deviceNo;
	private String version;
	private String token;
	// The message type filter is held as a String and is null until set.
	private String type;
	// page and rows are Strings here, unlike the int paging fields in the logistics requests.
	// Unset values are therefore null rather than 0, and callers must turn numbers into text, for
	// example setPage(String.valueOf(1)).
	private String page;
	private String rows;
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getPage() {
		return page;
	}
	public void setPage(String page) {
		this.page = page;
	}
	public String getRows() {
		return rows;
	}
	public void setRows(String rows) {
		this.rows = rows;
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
