/*
 * Robolectric tests of registration from the login screen. A new number gets an SMS code, and the
 * verification screen takes that code. The new user is then saved with a token the server issued,
 * and can log in again with the chosen password. The second test goes through the refusals in
 * turn: empty phone, differing passwords, unticked agreement, a number already used, then an empty
 * code and a wrong one. It checks that no user was saved.
 */
package com.tz.nsb.ui.user;

import android.widget.CheckBox;

import com.tz.nsb.MainActivity;
import com.tz.nsb.R;
import com.tz.nsb.TestUtil;
import com.tz.nsb.db.UserDaoUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class RegisterTest extends TestUtil {
    private RegisterActivity registerScreen() throws Exception {
        click(AccountTestUtil.loginScreen(), R.id.login_register_button);
        return open(RegisterActivity.class);
    }

    /**
     * Used again and again on the same screen to try one case after another.
     */
    private void fill(RegisterActivity register, String phone, String password, String again) {
        type(register, R.id.register_phone_et, phone);
        type(register, R.id.register_password_et, password);
        type(register, R.id.register_repassword_et, again);
    }

    @Test
    public void registersWithTheSmsCodeAndTheNewUserLogsIn() throws Exception {
        RegisterActivity register = registerScreen();
        fill(register, "13900000001", "abc123", "abc123");
        click(register, R.id.register_btn);

        VerificationActivity verification = open(VerificationActivity.class);
        type(verification, R.id.verification_et, code(server, "13900000001"));
        click(verification, R.id.submit_btn);
        open(MainActivity.class);
        assertEquals("13900000001", UserDaoUtil.getUser().getUserName());
        // The saved access token must be one that the server has issued.
        assertNotNull(server.tokens.get(UserDaoUtil.getUser().getAccessToken()));

        // Logs in again with the chosen password; a new user's nickname is expected to be its
        // phone number.
        AccountTestUtil.login("13900000001", "abc123");
        assertEquals("13900000001", UserDaoUtil.getUser().getNickname());
    }

    @Test
    public void mistakesGetTheAppsMessages() throws Exception {
        RegisterActivity register = registerScreen();
        click(register, R.id.register_btn);
        toast("手机号不能为空");
        fill(register, "13900000001", "abc123", "abc124");
        click(register, R.id.register_btn);
        toast("两次输入的密码不一致");
        // 13800000001 is the account the other tests log in with, so it is taken. With the
        // agreement unticked, the agreement message comes before the duplicate check.
        fill(register, "13800000001", "abc123", "abc123");
        ((CheckBox) register.findViewById(R.id.register_agree_cb)).setChecked(false);
        click(register, R.id.register_btn);
        toast("请先同意用户协议");
        ((CheckBox) register.findViewById(R.id.register_agree_cb)).setChecked(true);
        click(register, R.id.register_btn);
        toast("该手机号已注册");

        fill(register, "13900000002", "abc123", "abc123");
        click(register, R.id.register_btn);
        VerificationActivity verification = open(VerificationActivity.class);
        String code = code(server, "13900000002");
        click(verification, R.id.submit_btn);
        toast("请输入验证码");
        // Chosen to differ from the issued code: 654321 if that code is 123456, otherwise 123456.
        type(verification, R.id.verification_et, code.equals("123456") ? "654321" : "123456");
        click(verification, R.id.submit_btn);
        toast("验证码错误");
        // The wrong code leaves no user saved, either locally or on the server.
        assertNull(UserDaoUtil.getUser());
        assertNull(server.find("users", "userName", "13900000002"));

        // numbers of the newer ranges are taken
        fill(register, "19900000002", "abc123", "abc123");
        click(register, R.id.register_btn);
        open(VerificationActivity.class);
    }
}
