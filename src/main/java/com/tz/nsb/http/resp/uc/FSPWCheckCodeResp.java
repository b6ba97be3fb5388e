/*
 * Carries the reply to checking a verification code when recovering or resetting the security
 * payment password, adding an identity-auth flag and a key to the BaseResponse fields.
 */
package com.tz.nsb.http.resp.uc;

import com.app.xutils.http.annotation.HttpResponse;
import com.tz.nsb.http.common.JsonResponseParser;
import com.tz.nsb.http.resp.BaseResponse;

/**
 * 校验验证码(找回/重置安全支付密码)
 *
 */
@HttpResponse(parser = JsonResponseParser.class)
public class FSPWCheckCodeResp extends BaseResponse {
    /**
     * Held as text, so callers compare strings rather than read a boolean.
     */
    private String isIdAuth; // true or false
    private String key;

    public String getIsIdAuth() {
        return isIdAuth;
    }

    public void setIsIdAuth(String isIdAuth) {
        this.isIdAuth = isIdAuth;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
