/*
 * JsonResponseParser fills the BaseResponse status pair and five strings: version, url, remark,
 * isnew and isup.
 */
package com.tz.nsb.http.resp.base;

import com.app.xutils.http.annotation.HttpResponse;
import com.tz.nsb.http.common.JsonResponseParser;
import com.tz.nsb.http.resp.BaseResponse;

/**
 * 版本查询
 */
@HttpResponse(parser = JsonResponseParser.class)
public class VersionQueryResp extends BaseResponse {
	private String version;
	private String url;
	private String remark;
	/**
	 * The flags stay strings, so callers compare them against text such as "1" rather than a
	 * boolean. An unset flag is null and matches no value.
	 */
	private String isnew;//1:有新版本
	private String isup;//1:强制更新
	public String getVersion() {
		return version;
	}
	public void setVersion(String version) {
		this.version = version;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public String getIsnew() {
		return isnew;
	}
	public void setIsnew(String isnew) {
		this.isnew = isnew;
	}
	public String getIsup() {
		return isup;
	}
	public void setIsup(String isup) {
		this.isup = isup;
	}
}
