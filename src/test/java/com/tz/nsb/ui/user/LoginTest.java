/*
 * Robolectric tests of logging in and out as user 1. The first test checks the stored user and the
 * server-side token. It also checks the push alias and the IM connection made on restart. After
 * logging out from the account tab it checks these are removed. The second test goes through the
 * login form's checks and shows a failed login keeps the screen open with no user stored.
 */
package com.tz.nsb.ui.user;

import android.support.v4.app.FragmentActivity;

import com.tz.nsb.R;
import com.tz.nsb.TestUtil;
import com.tz.nsb.db.UserDaoUtil;
import com.tz.nsb.http.resp.uc.LoginResp;
import com.tz.nsb.utils.PreferencesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient.ConnectionStatusListener.ConnectionStatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class LoginTest extends TestUtil {
    @Test
    public void logsInConnectsTheImAndThePushAliasThenLogsOut() throws Exception {
        FragmentActivity main = AccountTestUtil.login("13800000001", "123456");
        LoginResp user = UserDaoUtil.getUser();
        assertEquals("张三", user.getNickname());
        // The server maps the app's access token to user id 1.
        assertEquals(Integer.valueOf(1), server.tokens.get(user.getAccessToken()));
        waitFor(() -> PreferencesUtils.getString(main, "P_JPush_Alias_Key") != null);

        // 重新启动时已登录: 连接IM
        waitFor(() -> RongIM.getInstance().getCurrentConnectionStatus() == ConnectionStatus.CONNECTED);
        // The IM token saved on the device is the one the server issued for user 1.
        assertEquals("imtoken-1", PreferencesUtils.getString(main, "P_IM_key_token"));

        // Logging out from the account tab lands on the login screen. The stored user is gone at
        // once, while the server's removal of the token is awaited.
        fromAcct(main, "退出登录", LoginActivity.class);
        assertNull(UserDaoUtil.getUser());
        waitFor(() -> !server.tokens.containsKey(user.getAccessToken()));
        assertEquals(ConnectionStatus.DISCONNECTED, RongIM.getInstance().getCurrentConnectionStatus());
    }

    @Test
    public void emptyOrWrongInputGetsTheAppsMessages() throws Exception {
        LoginActivity login = AccountTestUtil.loginScreen();
        // The checks run empty phone, invalid phone, then empty password. A wrong password and an
        // unknown phone give the same message.
        click(login, R.id.login_btn);
        toast("手机号不能为空");
        type(login, R.id.login_phone_et, "12345");
        click(login, R.id.login_btn);
        toast("手机号无效");
        type(login, R.id.login_phone_et, "13800000001");
        click(login, R.id.login_btn);
        toast("密码不能为空");
        type(login, R.id.login_password_et, "000000");
        click(login, R.id.login_btn);
        toast("用户名或密码错误");
        assertNull(UserDaoUtil.getUser());
        type(login, R.id.login_phone_et, "13900000000");
        click(login, R.id.login_btn);
        toast("用户名或密码错误");
        assertNotNull(login);
        // After each failed try the login screen stays open.
        assertFalse(login.isFinishing());
    }
}
