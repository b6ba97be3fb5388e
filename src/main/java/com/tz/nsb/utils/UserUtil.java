/*
 * Login-state checks and logout, built on the user record in UserDaoUtil. isLogin also opens
 * LoginActivity when no user is stored. logout clears the record, the IM and push preference keys
 * and the RongIM session.
 */
package com.tz.nsb.utils;

import android.content.Context;
import android.widget.Toast;

import com.tz.nsb.db.UserDaoUtil;
import com.tz.nsb.http.resp.uc.LoginResp;
import com.tz.nsb.im.RongIMUtil;
import com.tz.nsb.ui.user.LoginActivity;

import io.rong.imkit.RongIM;

public class UserUtil {

    public static boolean isLogin(Context c) {
        boolean isLogin = false;
        LoginResp userinfo = UserDaoUtil.getUser();
        if (userinfo == null) {
            Toast.makeText(c, "请先登录", Toast.LENGTH_LONG).show();
            LoginActivity.startActivity(c, false);
        } else {
            isLogin = true;
        }
        return isLogin;
    }
    
    public static boolean isLoginNotIntent(Context c) {
        LoginResp userinfo = UserDaoUtil.getUser();
        return userinfo != null;
    }
    
    /**
     * 是否编辑密码
     */
    public static boolean isEditPassword(Context c) {
    	// Only a logged-in user with a non-empty stored flag counts. The flag is written as "1"
    	// when a login response asks for a password change.
    	if (UserUtil.isLoginNotIntent(c)) {
        	String is_pd_Edit = PreferencesUtils.getString(c, "P_Pw_Edit_Key");
        	if (is_pd_Edit != null && !"".equals(is_pd_Edit)) {
        		return true;
        	}
        }
    	return false;
    }
    	
    /**
     * 用户注销
     */
    public static void logout(Context c) {
        // After these steps isLoginNotIntent and isEditPassword both return false, because the
        // user record and the flag are gone.
        RongIMUtil.resetConnect();
        UserDaoUtil.delUser();

        PreferencesUtils.removeKey(c, "P_IM_key_token");
        PreferencesUtils.removeKey(c, "P_IM_Msg_Key");
        PreferencesUtils.removeKey(c, "P_IM_CU_Key");
        PreferencesUtils.removeKey(c, "P_JPush_Alias_Key");
        PreferencesUtils.removeKey(c, "P_Pw_Edit_Key");

        //登录界面
        LoginActivity.startActivity(c, false);

        RongIM.getInstance().logout();
        RongIM.getInstance().disconnect();
    }

}
