/*
 * Collects three security questions with their answers and uploads them. The "password" extra
 * chooses what happens next: a real value is then sent as the security password in a second
 * request, while the ADDQUETION marker only records the questions. After each accepted response
 * the stored user record is updated and the screen closes. The submit button runs CheckInput
 * first, so no request is sent while any of the six fields is empty.
 */
package com.tz.nsb.ui.user;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.tz.nsb.R;
import com.tz.nsb.base.BaseActivity;
import com.tz.nsb.bean.PWQuestion;
import com.tz.nsb.db.UserDaoUtil;
import com.tz.nsb.http.common.HttpBaseCallback;
import com.tz.nsb.http.common.HttpUtil;
import com.tz.nsb.http.error.HttpErrorUtil;
import com.tz.nsb.http.req.uc.SPWSettingReq;
import com.tz.nsb.http.req.uc.SetSPWQuestionReq;
import com.tz.nsb.http.resp.uc.LoginResp;
import com.tz.nsb.http.resp.uc.SPWSettingResp;
import com.tz.nsb.http.resp.uc.SetSPWQuestionResp;
import com.tz.nsb.utils.EditUtils;
import com.tz.nsb.utils.ToastUtils;
import com.tz.nsb.view.TitleBarView;

import java.util.ArrayList;
import java.util.List;

//设置密码保护问题
public class SetPassWordQuestionActivity extends BaseActivity {

    /**
     * Passed as the "password" extra to mean "only set questions"; UploadQuestions then skips
     * setSPW.
     */
    public static final String ADDQUETION = "addQuestion";

    private TitleBarView title;
    private EditText et_question01, et_question02, et_question03;
    private EditText et_answer01, et_answer02, et_answer03;
    private Button btn_sure;
    private String password;

    /**
     * password is either the new security password, sent later by setSPW, or ADDQUETION.
     */
    public static void startSetQuestionActivity(Context context, String password) {
        Intent intent = new Intent(context, SetPassWordQuestionActivity.class);
        intent.putExtra("password", password);
        context.startActivity(intent);
    }

    @Override
    protected int loadLayout() {
        return R.layout.activity_set_pass_word_question;
    }

    @Override
    protected void findView() {
        title = $(R.id.title);
        et_question01 = $(R.id.tv_question01);
        et_answer01 = $(R.id.tv_answer01);
        et_question02 = $(R.id.tv_question02);
        et_answer02 = $(R.id.tv_answer02);
        et_question03 = $(R.id.tv_question03);
        et_answer03 = $(R.id.tv_answer03);
        btn_sure = $(R.id.btn_sure);
        title.setTitle("密码保护问题");
        title.setTitleTextColor(getResources().getColor(R.color.color_text_nick));
        title.setTitleTextSize(18);
        title.setBackground(getResources().getColor(R.color.color_head_top_title));
    }

    @Override
    protected void regListener() {
        title.setLeftClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btn_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CheckInput())
                    UploadQuestions();
            }
        });
        // Emoji checking is attached to all six fields: the three questions and the three answers.
        EditUtils.checkEmojiex(getContext(), et_question01);
        EditUtils.checkEmojiex(getContext(), et_question02);
        EditUtils.checkEmojiex(getContext(), et_question03);
        EditUtils.checkEmojiex(getContext(), et_answer01);
        EditUtils.checkEmojiex(getContext(), et_answer02);
        EditUtils.checkEmojiex(getContext(), et_answer03);
    }

    @Override
    protected void loadData() {
        password = getIntent().getStringExtra("password");
    }

    @Override
    public void requestServer() {

    }

    private boolean CheckInput() {

        // The && chain stops at the first empty field, so the user sees one toast. The order is
        // question then answer for each of the three pairs.
        return CheckInput(et_question01) &&
                CheckInput(et_answer01) &&
                CheckInput(et_question02) &&
                CheckInput(et_answer02) &&
                CheckInput(et_question03) &&
                CheckInput(et_answer03);
    }

    private boolean CheckInput(EditText et) {
        boolean result;
        // Only empty text is rejected; a field holding just spaces passes.
        if (et.getText() == null || et.getText().toString().isEmpty()) {
            result = false;
            ToastUtils.show(getContext(), "密保问题和答案填写不完整");
        } else {
            result = true;
        }
        return result;
    }

    private void UploadQuestions() {
        SetSPWQuestionReq req = new SetSPWQuestionReq();
        req.setItems(getQuestions());
        HttpUtil.postByUser(req, new HttpBaseCallback<SetSPWQuestionResp>() {
            @Override
            public void onSuccess(SetSPWQuestionResp result) {
                if (HttpErrorUtil.processHttpError(getContext(), result)) {
                    // A null password also takes the else branch, so it is treated like
                    // ADDQUETION.
                    if (password != null && !password.equals(ADDQUETION)) {
                        //设置安全密码
                        setSPW();
                    } else {
                        ToastUtils.show(getContext(), "成功设置密保问题");
                        // Only the question flag is set to "1" in the stored user before it is
                        // saved again.
                        LoginResp data = UserDaoUtil.getUser();
                        if (data != null) {
                            data.setIsSetSecretQuestion("1");
                        }
                        UserDaoUtil.saveUser(data);
                        finish();
                    }

                }
            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * This runs only after the questions were accepted, and sends the password taken from the
     * intent.
     */
    private void setSPW() {
        SPWSettingReq req = new SPWSettingReq();
        req.setSecurityPwd(password);
        HttpUtil.postByUser(req, new HttpBaseCallback<SPWSettingResp>() {
            @Override
            public void onSuccess(SPWSettingResp result) {
                // This overload of processHttpError gets no context. On acceptance, both the
                // security-password and the question flags are set to "1" on the stored user.
                if (HttpErrorUtil.processHttpError(result)) {
                    ToastUtils.show(getContext(), "成功设置安全密码");
                    LoginResp loginInfo = UserDaoUtil.getUser();
                    loginInfo.setIsSecurityPwd("1");
                    loginInfo.setIsSetSecretQuestion("1");
                    UserDaoUtil.saveUser(loginInfo);
                    SetPassWordQuestionActivity.this.finish();
                }
            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Each PWQuestion pairs the question and answer fields with the same number, in order 01, 02,
     * 03, matching the order checked in CheckInput.
     */
    private List<PWQuestion> getQuestions() {
        List<PWQuestion> data = new ArrayList<>();
        data.add(new PWQuestion(et_question01.getText().toString(), et_answer01.getText().toString()));
        data.add(new PWQuestion(et_question02.getText().toString(), et_answer02.getText().toString()));
        data.add(new PWQuestion(et_question03.getText().toString(), et_answer03.getText().toString()));
        return data;
    }

}
