/*
 * Request to the account service's bank-card binding call, which sends card, holder and phone
 * details so that a verification code is issued. The five common fields implement IBaseRequest and
 * the rest belong to this call. xUtils takes the host and path from @HttpRequest and has
 * SignParamsBuilder build the parameters, signing the fields named in signs. Set every field
 * before the request is sent.
 */
package com.tz.nsb.http.req.acct;

import com.app.xutils.http.RequestParams;
import com.app.xutils.http.annotation.HttpRequest;
import com.tz.nsb.http.common.SignParamsBuilder;
import com.tz.nsb.http.constant.HttpBaseUrls;
import com.tz.nsb.http.req.IBaseRequest;

//绑定银行卡并发送验证码req
@HttpRequest(host = HttpBaseUrls.NSB_ACCT_Base_URL, path="acct/bankcard/add/app", builder=SignParamsBuilder.class, signs={"appName","version","platform" })
public class AcctBankCardAdd2VCodeReq extends RequestParams implements IBaseRequest{
	// appName, version and platform are the three names listed in signs, so renaming any of these
	// fields changes what SignParamsBuilder is asked to sign.
	private String appName;
	private String platform;
	private String deviceNo;
	private String version;
	// token and deviceNo are not named in signs; they are carried like the call's other fields.
	private String token;
	private String bankcardNo;//银行卡号
	private String cardNo;//身份证号
	private String name;//持卡人姓名
	// An int, so it holds 0 rather than being absent when never set.
	private int userAuthId;//实名认证ID
	private String mobile;//预留手机号
	private String bankCode;//银行编码
	private String bankName;//银行名称
	public String getBankcardNo() {
		return bankcardNo;
	}
	public void setBankcardNo(String bankcardNo) {
		this.bankcardNo = bankcardNo;
	}
	public String getCardNo() {
		return cardNo;
	}
	public void setCardNo(String cardNo) {
		this.cardNo = cardNo;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public int getUserAuthId() {
		return userAuthId;
	}
	public void setUserAuthId(int userAuthId) {
		this.userAuthId = userAuthId;
	}
	public String getMobile() {
		return mobile;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	public String getBankCode() {
		return bankCode;
	}
	public void setBankCode(String bankCode) {
		this.bankCode = bankCode;
	}
	public String getBankName() {
		return bankName;
	}
	public void setBankName(String bankName) {
		this.bankName = bankName;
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
