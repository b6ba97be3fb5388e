/*
 * Robolectric tests of logging in through the messenger. When the messenger is not installed, its
 * button shows a message and closes the login screen. The entry screen then reports the login as
 * cancelled and closes too. With a third-party key on the server, a login with the wrong password
 * binds nothing and starts no screen. A login with the right password binds the open id to user 1.
 */
package com.tz.nsb.ui.user;

import android.content.Intent;
import android.content.pm.PackageManager;

import com.alibaba.fastjson.JSONObject;
import com.tz.nsb.R;
import com.tz.nsb.TestUtil;
import com.tz.nsb.db.UserDaoUtil;
import com.tz.nsb.wxapi.WXEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WXLoginTest extends TestUtil {
    @Test
    public void theMessengerIsNotInstalledAndTheAppSaysTheLoginIsCancelled() throws Exception {
        LoginActivity login = AccountTestUtil.loginScreen();
        click(login, R.id.wechat_rl);
        toast("您还未安装微信客户端");
        assertTrue(login.isFinishing());
        WXEntryActivity entry = open(WXEntryActivity.class);
        toast(entry.getString(R.string.wx_login_cancel));
        assertTrue(entry.isFinishing());
        assertNull(UserDaoUtil.getUser());
    }

    @Test
    public void aMessengerAccountIsBoundByALoginThatSucceedsAndNotByOneThatIsRefused() throws Exception {
        // The key wx1 that is passed to the login screen below maps to the open id wx-open-1.
        server.insert("thirdKeys", new JSONObject().fluentPut("openId", "wx-open-1").fluentPut("key", "wx1"));
        LoginActivity.startActivity2Third(RuntimeEnvironment.getApplication(), "wx1", "1", true);
        LoginActivity login = open(LoginActivity.class);
        type(login, R.id.login_phone_et, "13800000001");
        type(login, R.id.login_password_et, "654321");
        click(login, R.id.login_btn);
        toast("用户名或密码错误");
        settle();
        Intent next; // no screen is started (permission prompts passed over, as started() does): a bind refused for want of a login starts the login screen
        // Drains the started activities, skipping permission requests; what remains after that
        // must be nothing.
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next.getAction())) ;
        assertNull(next);

        type(login, R.id.login_password_et, "123456");
        click(login, R.id.login_btn);
        toast("第三方账号绑定成功");
        // The successful login stores the bind in thirdUsers under user 1.
        assertEquals(1, server.find("thirdUsers", "openId", "wx-open-1").getIntValue("userId"));
    }
}
