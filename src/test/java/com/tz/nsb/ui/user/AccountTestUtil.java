package com.tz.nsb.ui.user;

import android.support.v4.app.FragmentActivity;

import com.tz.nsb.R;
import com.tz.nsb.db.UserDaoUtil;

import static com.tz.nsb.TestUtil.click;
import static com.tz.nsb.TestUtil.fromAcct;
import static com.tz.nsb.TestUtil.launch;
import static com.tz.nsb.TestUtil.type;
import static com.tz.nsb.TestUtil.waitFor;

/** Steps the account tests share. */
class AccountTestUtil {
    static LoginActivity loginScreen() throws Exception {
        UserDaoUtil.delUser();
        return fromAcct(launch(), "登录", LoginActivity.class);
    }

    /** Logs in through the login screen and gives the app started again, logged in. */
    static FragmentActivity login(String phone, String password) throws Exception {
        LoginActivity login = loginScreen();
        type(login, R.id.login_phone_et, phone);
        type(login, R.id.login_password_et, password);
        click(login, R.id.login_btn);
        waitFor(() -> UserDaoUtil.getUser() != null);
        return launch();
    }

    /** The user's settings, from the app's start, logged in. */
    static UserSettingActivity settings(String phone, String password) throws Exception {
        return fromAcct(login(phone, password), "用户设置", UserSettingActivity.class);
    }
}
