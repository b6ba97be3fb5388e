/*
 * Robolectric tests change user 2's login and pay passwords from the settings screen and check the
 * app's messages and the server's stored values. The login and pay forms share one screen and one
 * confirm button but use different field ids. fill types into whichever triple is given.
 */
package com.tz.nsb.ui.user;

import com.tz.nsb.R;
import com.tz.nsb.TestUtil;
import com.tz.nsb.db.UserDaoUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class ChangePasswordTest extends TestUtil {
    /**
     * Types into ids in the order old, new, repeated new.
     */
    private void fill(ChangePasswordActivity change, int[] ids, String old, String now, String again) {
        type(change, ids[0], old);
        type(change, ids[1], now);
        type(change, ids[2], again);
    }

    /**
     * Field ids of the login password form.
     */
    private static final int[] LOGIN = {R.id.change_old_password_et, R.id.change_new_password_et, R.id.change_new_password_et_sure};
    /**
     * Field ids of the pay password form.
     */
    private static final int[] PAY = {R.id.change_old_password_et_pay, R.id.change_new_password_et_pay, R.id.change_new_password_et__sure_pay};

    @Test
    public void changesTheLoginPasswordThenThePayPassword() throws Exception {
        click(AccountTestUtil.settings("13800000002", "123456"), R.id.login_password_set);
        ChangePasswordActivity change = open(ChangePasswordActivity.class);
        fill(change, LOGIN, "123456", "pw2222", "pw2222");
        click(change, R.id.change_sure_btn);
        toast("修改成功");
        // A changed login password sends the app to the login screen and clears the stored user,
        // so the test logs in again with the new password.
        open(LoginActivity.class);
        assertNull(UserDaoUtil.getUser());
        assertEquals("pw2222", server.find("users", "userId", 2).getString("password"));

        click(AccountTestUtil.settings("13800000002", "pw2222"), R.id.pay_password_set);
        change = open(ChangePasswordActivity.class);
        fill(change, PAY, "654321", "112233", "112233");
        click(change, R.id.change_sure_btn);
        toast("修改成功");
        // After the pay password change the app opens the security question screen.
        open(SetPassWordQuestionActivity.class);
        assertEquals("112233", server.find("users", "userId", 2).getString("payPassword"));
    }

    @Test
    public void mistakesGetTheAppsMessages() throws Exception {
        UserSettingActivity settings = AccountTestUtil.settings("13800000002", "123456");
        click(settings, R.id.login_password_set);
        ChangePasswordActivity change = open(ChangePasswordActivity.class);
        // The checks run empty old, then mismatched repeat, then wrong old password, which the
        // server reports.
        click(change, R.id.change_sure_btn);
        toast("旧密码不能为空");
        fill(change, LOGIN, "123456", "pw2222", "pw3333");
        click(change, R.id.change_sure_btn);
        toast("两次密码不一致");
        fill(change, LOGIN, "000000", "pw2222", "pw2222");
        click(change, R.id.change_sure_btn);
        toast("旧密码错误");

        click(settings, R.id.pay_password_set);
        change = open(ChangePasswordActivity.class);
        fill(change, PAY, "000000", "112233", "112233");
        click(change, R.id.change_sure_btn);
        // A wrong old pay password is refused; both stored passwords stay at their starting
        // values.
        toast("原安全密码错误");
        assertEquals("123456", server.find("users", "userId", 2).getString("password"));
        assertEquals("654321", server.find("users", "userId", 2).getString("payPassword"));
    }
}
