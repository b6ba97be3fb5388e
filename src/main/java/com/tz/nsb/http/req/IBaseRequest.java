/*
 * Declares getter and setter pairs for the common client values that the request classes shown
 * implement with plain fields of their own.
 */
package com.tz.nsb.http.req;

public interface IBaseRequest {
	public String getAppName();
	public void setAppName(String appName);
	public String getPlatform();
	public void setPlatform(String platform);
	public String getDeviceNo();
	public void setDeviceNo(String deviceNo);
	public String getVersion();
	public void setVersion(String version);
	public String getToken();
	public void setToken(String token);
}
