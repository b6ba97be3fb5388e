/*
 * Login response that AcctFragment also uses as the user record it saves and reads back through
 * UserDaoUtil. It carries the access token, the user's identity and profile, the linked shop, two
 * user-type codes and three account-setup flags. Each type code and flag is a String, so checks
 * against them compare text.
 */
package com.tz.nsb.http.resp.uc;

import com.app.xutils.http.annotation.HttpResponse;
import com.tz.nsb.http.common.JsonResponseParser;
import com.tz.nsb.http.resp.BaseResponse;

/**
 * 登录
 */
@HttpResponse(parser = JsonResponseParser.class)
public class LoginResp extends BaseResponse {
	private String accessToken;
	private int userId;
	/**
	 * AcctFragment shows userName in its phone line and nickname as the display name.
	 */
	private String userName;
	private String nickname;
	private String email;
	private String headImg;
	/**
	 * shopId is an int and reads 0 for a user with no shop set.
	 */
	private int shopId;
	private String shopName;
	/**
	 * Compare with "2".equals(getUserOneType()) rather than parsing, since Integer.parseInt on a
	 * null value throws.
	 */
	private String userOneType;//1用户 2店长店员 3管理员
	/**
	 * This class defines no value meanings for userTwoType.
	 */
	private String userTwoType;
	/**
	 * The three flags below are independent fields, so any combination can occur, for example a
	 * forced password change together with no payment password and no security question.
	 */
	private String isEditPassword;//1必须修改密码
	private String isSecurityPwd;//0未设置支付密码
	private String isSetSecretQuestion;//0未设置密保
	public String getAccessToken() {
		return accessToken;
	}
	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}
	public int getUserId() {
		return userId;
	}
	public void setUserId(int userId) {
		this.userId = userId;
	}
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public String getNickname() {
		return nickname;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	public String getEmail() {
		return email;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public String getHeadImg() {
		return headImg;
	}
	public void setHeadImg(String headImg) {
		this.headImg = headImg;
	}
	public int getShopId() {
		return shopId;
	}
	public void setShopId(int shopId) {
		this.shopId = shopId;
	}
	public String getShopName() {
		return shopName;
	}
	public void setShopName(String shopName) {
		this.shopName = shopName;
	}
	public String getUserOneType() {
		return userOneType;
	}
	public void setUserOneType(String userOneType) {
		this.userOneType = userOneType;
	}
	public String getUserTwoType() {
		return userTwoType;
	}
	public void setUserTwoType(String userTwoType) {
		this.userTwoType = userTwoType;
	}
	public String getIsEditPassword() {
		return isEditPassword;
	}
	public void setIsEditPassword(String isEditPassword) {
		this.isEditPassword = isEditPassword;
	}
	public String getIsSecurityPwd() {
		return isSecurityPwd;
	}
	public void setIsSecurityPwd(String isSecurityPwd) {
		this.isSecurityPwd = isSecurityPwd;
	}
	public String getIsSetSecretQuestion() {
		return isSetSecretQuestion;
	}
	public void setIsSetSecretQuestion(String isSetSecretQuestion) {
		this.isSetSecretQuestion = isSetSecretQuestion;
	}
}
