/*
 * Helpers for list merging and for finishing a WeChat third-party login. getToken posts the
 * authorization code. Its callback then takes one of three paths based on the response return
 * code. It either sends the user to LoginActivity to bind the account, or opens registration, or
 * treats the login as done. A finished login saves the user, broadcasts, sets the push alias,
 * registers with IM and handles the password-change flag that UserUtil.isEditPassword later reads.
 */
package com.tz.nsb.utils;

import android.content.Context;
import android.content.Intent;

import com.tz.nsb.db.UserDaoUtil;
import com.tz.nsb.http.common.HttpBaseCallback;
import com.tz.nsb.http.common.HttpUtil;
import com.tz.nsb.http.req.wechat.ThirdWXLoginReq;
import com.tz.nsb.http.resp.uc.LoginResp;
import com.tz.nsb.im.ImUtil;
import com.tz.nsb.push.PushUtil;
import com.tz.nsb.ui.user.ChangePasswordActivity;
import com.tz.nsb.ui.user.LoginActivity;
import com.tz.nsb.ui.user.RegisterActivity;

import java.util.ArrayList;
import java.util.List;

public class TUtils {
    /**
     * Appends every element of apends to datas in place and returns that same list. A null datas
     * is replaced by a new ArrayList, so addData(null, [a, b]) returns a new [a, b]. A null or
     * empty apends leaves datas unchanged.
     */
    public static <E> List<E> addData(List<E> datas, List<E> apends){
        if (datas == null) {
            datas = new ArrayList<>();
        }
        if (apends!=null && !apends.isEmpty()) {
            for(E apend : apends){
                datas.add(apend);
            }
        }
        return datas;
    }

    public static void getToken(String code, final String dtype, final Context context){
        // A null or empty code sends nothing. The request is asynchronous, so no result reaches
        // the caller in either case.
        if (code !=null && !code.isEmpty() ) {
            ThirdWXLoginReq loginReq = new ThirdWXLoginReq();
            loginReq.setCode(code);
            HttpUtil.post(loginReq, new HttpBaseCallback<LoginResp>() {
                @Override
                public void onFinished() {
                }

                @Override
                public void onSuccess(LoginResp result) {
                    LogUtils.I("NSB02", "result +++++ "+result);
                    if (result != null) {
                        final String reCode = result.getRetCode();
                        LogUtils.I("NSB02", "onSuccess==="+reCode);

                        if ("119".equals(reCode)) {
                            ToastUtils.show(context, "此微信账号是平台用户，但未绑定，请先登录用户账户与微信账号绑定再进行第三方登陆");
                            String cacheKey = result.getRetMsg();
                            LogUtils.I("NSB02","onSuccess--"+cacheKey);
                            // Without a dtype only the toast is shown and no login screen opens.
                            if (dtype != null && !dtype.isEmpty()) {
                                LoginActivity.startActivity2Third(context, cacheKey, dtype, true);
                            }
                        }else if("100".equals(reCode)){
                            RegisterActivity.startActivity(context);
                            LogUtils.I("NSB02", "onSuccess  RegisterActivity-");
                        }else{
                            // Any return code other than the two handled above is treated as a
                            // successful login.
                            UserDaoUtil.saveUser(result);
                            Intent sendIntent = new Intent();
                            sendIntent.setAction("com.tz.nsb.wxapi.sharesuccess");
                            context.sendBroadcast(sendIntent);

                            PushUtil.getInsatll().setAlias(context, result.getUserName());

                            //IM登录
                            ImUtil.getInstall().regUser(context, context.getApplicationInfo().packageName, null, true);

                            // The stored flag makes UserUtil.isEditPassword report true until this
                            // branch removes it or logout clears it.
                            if ("1".equals(result.getIsEditPassword())) {//需要修改密码
                                PreferencesUtils.putString(context, "P_Pw_Edit_Key", "1");
                                ChangePasswordActivity.startActivityPassword(context);
                            }else{//清除修改所标识
                                PreferencesUtils.removeKey(context, "P_Pw_Edit_Key");
                            }
                            ToastUtils.show(context, "登陆成功");
                        }
                    }
                }
            });
        }
    }
}
