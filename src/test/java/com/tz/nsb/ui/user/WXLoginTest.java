package com.tz.nsb.ui.user;

import com.tz.nsb.R;
import com.tz.nsb.TestUtil;
import com.tz.nsb.db.UserDaoUtil;
import com.tz.nsb.wxapi.WXEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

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
}
