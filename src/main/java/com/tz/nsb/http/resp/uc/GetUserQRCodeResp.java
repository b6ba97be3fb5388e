/*
 * Response for the user's own QR code page: nickname, avatar image and a share code, all as
 * Strings.
 */
package com.tz.nsb.http.resp.uc;

import com.app.xutils.http.annotation.HttpResponse;
import com.tz.nsb.http.common.JsonResponseParser;
import com.tz.nsb.http.resp.BaseResponse;

/**
 * 我的二维码
 */
@HttpResponse(parser = JsonResponseParser.class)
public class GetUserQRCodeResp extends BaseResponse {
	private String nickname;
	private String headImg;
	/**
	 * shareCode is the one field GetUserByIdResp lacks; it is an opaque String, and no format is
	 * enforced here.
	 */
	private String shareCode;
	public String getNickname() {
		return nickname;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	public String getHeadImg() {
		return headImg;
	}
	public void setHeadImg(String headImg) {
		this.headImg = headImg;
	}
	public String getShareCode() {
		return shareCode;
	}
	public void setShareCode(String shareCode) {
		this.shareCode = shareCode;
	}
}
