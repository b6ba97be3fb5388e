/*
 * Requests a paged list of freight templates from the logistics service, filtered by state and
 * pricing type. SignParamsBuilder signs appName, version and platform as the annotation lists.
 * Callers set the filters, page and rows, plus the IBaseRequest fields, through setters.
 */
package com.tz.nsb.http.req.logistics;

import com.app.xutils.http.RequestParams;
import com.app.xutils.http.annotation.HttpRequest;
import com.tz.nsb.http.common.SignParamsBuilder;
import com.tz.nsb.http.constant.HttpBaseUrls;
import com.tz.nsb.http.req.IBaseRequest;

//查询运费模板req
@HttpRequest(host = HttpBaseUrls.NSB_Logistics_Base_URL, path="logistics/template/query/app", builder=SignParamsBuilder.class, signs={"appName","version","platform" })
public class LogisticsQueryReq extends RequestParams implements IBaseRequest{
	// These are the client fields behind IBaseRequest; appName, version and platform are the
	// signed ones.
	private String appName;
	private String platform;
	private String deviceNo;
	private String version;
	private String token;
	// state and type are String filters that stay null if not set. The type filter uses the same
	// pricing-type name as the add and update requests.
	private String state;//状态 0上架
	private String type;//计价方式
	// These are primitive ints that default to 0 when not set, so both should be set for each page
	// requested.
	private int page;//页码
	private int rows;//每页条数
	public String getState() {
		return state;
	}
	public void setState(String state) {
		this.state = state;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public int getPage() {
		return page;
	}
	public void setPage(int page) {
		this.page = page;
	}
	public int getRows() {
		return rows;
	}
	public void setRows(int rows) {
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
