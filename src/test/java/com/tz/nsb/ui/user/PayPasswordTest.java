/*
 * Robolectric tests of the pay password: setting it with three security questions, answering them
 * to reach the reset screen, and resetting it with an SMS code, plus the message for each wrong
 * step. The helpers each drive one screen and are chained in the order the app opens them: set
 * password, set questions, check answers, reset. Results are read from the server's users record
 * for user 1 and from the locally saved user.
 */
package com.tz.nsb.ui.user;

import com.tz.nsb.R;
import com.tz.nsb.TestUtil;
import com.tz.nsb.db.UserDaoUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class PayPasswordTest extends TestUtil {
    /**
     * Reads user 1's pay password as the server stores it, not as any screen shows it.
     */
    private String payPassword() {
        return server.find("users", "userId", 1).getString("payPassword");
    }

    /**
     * Returns null when the two entries differ, since only matching entries should lead on to the
     * question screen.
     */
    private SetPassWordQuestionActivity setPayPassword(SetPayPasswordActivity set, String password, String again) {
        type(set, R.id.set_new_password_et, password);
        type(set, R.id.set_sure_password_et, again);
        click(set, R.id.set_sure_btn);
        if (!password.equals(again)) return null;
        return open(SetPassWordQuestionActivity.class);
    }

    /**
     * Question i gets text 问题i and answer 答案i for i from 0 to 2. The check screen therefore later
     * shows 问题2 as its third question, and the right answers are 答案0, 答案1 and 答案2.
     */
    private void setQuestions(SetPassWordQuestionActivity questions) {
        int[][] ids = {{R.id.tv_question01, R.id.tv_answer01}, {R.id.tv_question02, R.id.tv_answer02}, {R.id.tv_question03, R.id.tv_answer03}};
        for (int i = 0; i < 3; i++) {
            type(questions, ids[i][0], "问题" + i);
            type(questions, ids[i][1], "答案" + i);
        }
        click(questions, R.id.btn_sure);
    }

    private CheckPassWordQuestionAndAnswerActivity checkScreen(UserSettingActivity settings) {
        click(settings, R.id.forget_pay_password_set);
        CheckPassWordQuestionAndAnswerActivity check = open(CheckPassWordQuestionAndAnswerActivity.class);
        // Waiting for the third question to read 问题2 makes sure the questions saved earlier have
        // loaded before any answer is typed.
        waitFor(() -> "问题2".equals(text(check, R.id.tv_question03)));
        return check;
    }

    /**
     * The first two answers are always the right ones, so the third answer alone decides whether
     * the check passes.
     */
    private void answer(CheckPassWordQuestionAndAnswerActivity check, String third) {
        type(check, R.id.tv_answer01, "答案0");
        type(check, R.id.tv_answer02, "答案1");
        type(check, R.id.tv_answer03, third);
        click(check, R.id.btn_sure);
    }

    /**
     * Fills the code, real name, ID number and the new password twice, but presses nothing, so the
     * caller chooses whether to send or submit first.
     */
    private ForgetModifySecurePswdActivity resetScreen(String code, String password) {
        ForgetModifySecurePswdActivity reset = open(ForgetModifySecurePswdActivity.class);
        type(reset, R.id.secure_pswd_content, code);
        type(reset, R.id.real_name_content, "张三");
        type(reset, R.id.id_number_content, "330106199001010011");
        type(reset, R.id.safe_password_content, password);
        type(reset, R.id.confirm_password_content, password);
        return reset;
    }

    @Test
    public void setsThePayPasswordAndQuestionsThenResetsAForgottenOne() throws Exception {
        UserSettingActivity settings = AccountTestUtil.settings("13800000001", "123456");
        // Before any pay password exists, this row only sends the user on to set one.
        click(settings, R.id.pay_password_set);
        toast("请先设置安全密码");
        setQuestions(setPayPassword(open(SetPayPasswordActivity.class), "135790", "135790"));
        toast("成功设置安全密码");
        assertEquals("135790", payPassword());
        assertEquals("1", UserDaoUtil.getUser().getIsSecurityPwd());
        assertEquals("1", UserDaoUtil.getUser().getIsSetSecretQuestion());

        answer(checkScreen(settings), "答案2");
        toast("密保问题验证通过！");
        // The code field starts empty, because a code exists only after send is pressed; it is
        // typed in further down.
        ForgetModifySecurePswdActivity reset = resetScreen("", "246801");
        click(reset, R.id.send_tv);
        toast("发送成功");
        // Types the code that code() takes from the server for this phone number.
        type(reset, R.id.secure_pswd_content, code(server, "13800000001"));
        click(reset, R.id.submit_btn);
        toast("密码修改成功");
        assertEquals("246801", payPassword());
    }

    @Test
    public void mistakesGetTheAppsMessages() throws Exception {
        UserSettingActivity settings = AccountTestUtil.settings("13800000001", "123456");
        click(settings, R.id.forget_pay_password_set);
        toast("您还没有设置安全密码！");
        SetPayPasswordActivity set = open(SetPayPasswordActivity.class);
        // The confirmation differs, so the result is null and the same set screen stays in use for
        // the next try.
        setPayPassword(set, "135790", "135791");
        toast("密码设置错误");
        SetPassWordQuestionActivity questions = setPayPassword(set, "135790", "135790");
        // Submits with no questions or answers typed.
        click(questions, R.id.btn_sure);
        toast("密保问题和答案填写不完整");
        setQuestions(questions);
        toast("成功设置安全密码");

        CheckPassWordQuestionAndAnswerActivity check = checkScreen(settings);
        // Submits with no answers typed.
        click(check, R.id.btn_sure);
        toast("密保问题的答案填写不完整");
        answer(check, "答案X");
        toast("密保答案错误");
        answer(check, "答案2");
        ForgetModifySecurePswdActivity reset = resetScreen("", "246801");
        // Submits with the code field still empty, before any code has been sent.
        click(reset, R.id.submit_btn);
        toast("验证码不能为空");
        click(reset, R.id.send_tv);
        String code = code(server, "13800000001");
        // Picks a code sure to differ from the issued one: 654321 if the issued code is 123456,
        // otherwise 123456.
        type(reset, R.id.secure_pswd_content, code.equals("123456") ? "654321" : "123456");
        click(reset, R.id.submit_btn);
        toast("验证码错误");
        // The refused reset leaves the password that was set at the start of this test.
        assertEquals("135790", payPassword());
    }
}
