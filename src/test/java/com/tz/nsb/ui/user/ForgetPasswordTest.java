/*
 * Robolectric tests reset a forgotten password through three screens. The phone and picture code
 * come first, then the SMS code, then the new password twice. The test reads both codes from the
 * test server. One test resets user 1's password and shows that only the new one logs in. The
 * other goes through each screen's checks and shows the password and login are unchanged.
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
public class ForgetPasswordTest extends TestUtil {
    /**
     * Starts from the login screen with no user stored and taps its forget link.
     */
    private ForgetActivity forgetScreen() throws Exception {
        click(AccountTestUtil.loginScreen(), R.id.login_forget_button);
        return open(ForgetActivity.class);
    }

    /** The code in the picture the screen loaded, as the server's log gives it. */
    private String pictureCode() {
        return fromLog(server, "图片验证码 ").split(": ")[1];
    }

    @Test
    public void aNewPasswordSetWithTheSmsCodeLogsInAndTheOldIsRefused() throws Exception {
        ForgetActivity forget = forgetScreen();
        type(forget, R.id.forget_phone_et, "13800000001");
        type(forget, R.id.input_vcode, pictureCode());
        click(forget, R.id.next_btn);

        VerificationActivity verification = open(VerificationActivity.class);
        // The SMS code is the one the server issued for this phone.
        type(verification, R.id.verification_et, code(server, "13800000001"));
        click(verification, R.id.submit_btn);

        ForgetChangePasswordActivity change = open(ForgetChangePasswordActivity.class);
        // On this screen the two fields hold the new password and its repeat.
        type(change, R.id.change_old_password_et, "newpw1");
        type(change, R.id.change_new_password_et, "newpw1");
        click(change, R.id.change_sure_btn);
        // Setting the password returns to login, where the old password fails and the new one logs
        // in user 1.
        LoginActivity login = open(LoginActivity.class);
        type(login, R.id.login_phone_et, "13800000001");
        type(login, R.id.login_password_et, "123456");
        click(login, R.id.login_btn);
        toast("用户名或密码错误");
        type(login, R.id.login_password_et, "newpw1");
        click(login, R.id.login_btn);
        waitFor(() -> UserDaoUtil.getUser() != null);
        assertEquals(1, UserDaoUtil.getUser().getUserId());
    }

    @Test
    public void mistakesGetTheAppsMessages() throws Exception {
        ForgetActivity forget = forgetScreen();
        // Read once, before any wrong tries, so the later steps can use the same picture code.
        String picture = pictureCode();
        click(forget, R.id.next_btn);
        toast("手机号不能为空");
        type(forget, R.id.forget_phone_et, "13900000009");
        click(forget, R.id.next_btn);
        toast("请填写验证码");
        // A two-character code fails the form's own check before the server is asked.
        type(forget, R.id.input_vcode, "12");
        click(forget, R.id.next_btn);
        toast("验证码填写不正确");
        // Picks a four-digit code that differs from the real one, so the server must answer
        // 图片验证码错误.
        type(forget, R.id.input_vcode, picture.equals("1234") ? "4321" : "1234");
        click(forget, R.id.next_btn);
        toast("图片验证码错误");
        type(forget, R.id.input_vcode, picture);
        click(forget, R.id.next_btn);
        // The unregistered phone is reported only once the picture code is right.
        toast("该手机号未注册");
        type(forget, R.id.forget_phone_et, "13800000001");
        click(forget, R.id.next_btn);

        VerificationActivity verification = open(VerificationActivity.class);
        String code = code(server, "13800000001");
        // Again picks a code that surely differs from the issued one.
        type(verification, R.id.verification_et, code.equals("123456") ? "654321" : "123456");
        click(verification, R.id.submit_btn);
        toast("验证码错误");
        type(verification, R.id.verification_et, code);
        click(verification, R.id.submit_btn);
        ForgetChangePasswordActivity change = open(ForgetChangePasswordActivity.class);
        click(change, R.id.change_sure_btn);
        toast("新密码不能为空");
        type(change, R.id.change_old_password_et, "newpw1");
        type(change, R.id.change_new_password_et, "newpw2");
        click(change, R.id.change_sure_btn);
        toast("两次密码不一致");
        // No step changed user 1's password or logged anyone in.
        assertEquals("123456", server.find("users", "userId", 1).getString("password"));
        assertNull(UserDaoUtil.getUser());
    }
}
