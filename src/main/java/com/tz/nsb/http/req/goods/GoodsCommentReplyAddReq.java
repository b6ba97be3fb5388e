/*
 * Holds the parameters for replying to a goods review, sent to goods/commentreply/add/app on the
 * goods host, with SignParamsBuilder as builder and appName, version and platform listed in signs.
 * Besides the five common fields it carries the review id, the user being replied to and the reply
 * text.
 */
package com.tz.nsb.http.req.goods;

import com.app.xutils.http.RequestParams;
import com.app.xutils.http.annotation.HttpRequest;
import com.tz.nsb.http.common.SignParamsBuilder;
import com.tz.nsb.http.constant.HttpBaseUrls;
import com.tz.nsb.http.req.IBaseRequest;

//商品评价回复req
@HttpRequest(host = HttpBaseUrls.NSB_Goods_Base_URL, path="goods/commentreply/add/app", builder=SignParamsBuilder.class, signs={"appName","version","platform" })
public class GoodsCommentReplyAddReq extends RequestParams implements IBaseRequest{
	private String appName;
	private String platform;
	private String deviceNo;
	private String version;
	private String token;
	// This is a primitive int, so without setPid it is 0 and cannot be told apart from an explicit
	// 0.
	private int pid;//评价ID
	// Also a primitive int defaulting to 0; it is set separately from pid, and nothing here checks
	// that the two belong together.
	private int replyto;//回复对象userid
	private String content;
	public int getPid() {
		return pid;
	}
	public void setPid(int pid) {
		this.pid = pid;
	}
	public int getReplyto() {
		return replyto;
	}
	public void setReplyto(int replyto) {
		this.replyto = replyto;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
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
