/*
 * Fills the common fields of a request before sending: app name, device number, platform and
 * version, plus the access token in the user variant. Only requests that also implement
 * IBaseRequest are changed; any other RequestParams passes through as given. The user variant
 * reads the stored login through UserDaoUtil.
 */
package com.tz.nsb.http.common;

import com.app.xutils.http.RequestParams;
import com.tz.nsb.config.Constants;
import com.tz.nsb.db.UserDaoUtil;
import com.tz.nsb.http.req.IBaseRequest;
import com.tz.nsb.http.resp.uc.LoginResp;
import com.tz.nsb.utils.DeviceNoUtil;
import com.tz.nsb.utils.LogUtils;

/**
 * 给流程请求补上基本的数据
 *
 */
public class BaseRequestUtil {

    // 流程请求处理,给请求只添加基本的参数
    public static void processBaseReuest(RequestParams baseReq) {
        if (baseReq != null && baseReq instanceof IBaseRequest) {
            LogUtils.I("NSB02", "BaseRequestUtil: baseReq instanceof IBaseRequest");
            IBaseRequest ibq = (IBaseRequest) baseReq;
            ibq.setAppName(Constants.APP_Name);
            ibq.setDeviceNo(DeviceNoUtil.getUniquePsuedoID());
            ibq.setPlatform(Constants.APP_Platform);
            ibq.setVersion(Constants.getAppVersion());
        }

    }

    // 流程请求处理,已登录时给请求添加用户token和基本的参数
    public static void processUserBaseReuest(RequestParams baseReq) {
        if (baseReq != null && baseReq instanceof IBaseRequest) {
            LogUtils.I("NSB02", "BaseRequestUtil: baseReq instanceof IBaseRequest");
            LoginResp user = UserDaoUtil.getUser();
            // With no stored login, or a null or empty token, no field is set, not even the basic
            // ones, and the request goes out as given.
            if (user != null && user.getAccessToken() != null && !"".equals(user.getAccessToken())) {
                IBaseRequest ibq = (IBaseRequest) baseReq;
                ibq.setToken(user.getAccessToken());
                ibq.setAppName(Constants.APP_Name);
                ibq.setDeviceNo(DeviceNoUtil.getUniquePsuedoID());
                ibq.setPlatform(Constants.APP_Platform);
                ibq.setVersion(Constants.APP_Version);
            }
        }
    }
}
