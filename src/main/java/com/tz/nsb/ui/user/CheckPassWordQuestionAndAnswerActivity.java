/*
 * Shows three security questions fetched from the server and verifies the answers the user types.
 * getPWQuestions posts a QuerySPWQuestionReq, and initQuestionView keeps the returned list in
 * datas and fills the three question labels only if the list holds at least three entries. The
 * confirm button first runs CheckInput over all three answer fields. CheckAnswers then writes the
 * answers back into the same PWQuestion objects and posts them as a CheckSPWQuestionReq. A
 * successful check hands result.getResult() to ForgetModifySecurePswdActivity and closes this
 * screen.
 */
package com.tz.nsb.ui.user;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.tz.nsb.R;
import com.tz.nsb.base.BaseActivity;
import com.tz.nsb.bean.PWQuestion;
import com.tz.nsb.db.UserDaoUtil;
import com.tz.nsb.http.common.HttpBaseCallback;
import com.tz.nsb.http.common.HttpUtil;
import com.tz.nsb.http.error.HttpErrorUtil;
import com.tz.nsb.http.req.uc.CheckSPWQuestionReq;
import com.tz.nsb.http.req.uc.QuerySPWQuestionReq;
import com.tz.nsb.http.resp.uc.CheckSPWQuestionResp;
import com.tz.nsb.http.resp.uc.QuerySPWQuestionResp;
import com.tz.nsb.utils.EditUtils;
import com.tz.nsb.utils.ToastUtils;
import com.tz.nsb.view.TitleBarView;

import java.util.List;

public class CheckPassWordQuestionAndAnswerActivity extends BaseActivity {

    private TitleBarView title;
    private TextView et_question01;
    private EditText et_answer01;
    private TextView et_question02;
    private EditText et_answer02;
    private TextView et_question03;
    private EditText et_answer03;
    private Button btn_sure;
    /**
     * Question list from the last successful query. It stays null until a list of three or more
     * arrives, and CheckAnswers sends nothing while it is null.
     */
    private List<PWQuestion> datas;


    @Override
    protected int loadLayout() {
        return R.layout.activity_check_pass_word_question_and_answer;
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

        title.setTitle("验证密码保护问题");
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
                // The && means no request is sent unless every answer field is non-empty.
                if(CheckInput())
                    CheckAnswers();
            }
        });
        // Emoji filtering is attached to the three answer fields only, since the question views
        // are display labels.
        EditUtils.checkEmojiex(getContext(), et_answer01);
        EditUtils.checkEmojiex(getContext(), et_answer02);
        EditUtils.checkEmojiex(getContext(), et_answer03);
    }

    @Override
    protected void loadData() {
        getPWQuestions();
    }

    @Override
    public void requestServer() {

    }

    private void getPWQuestions(){
        HttpUtil.postByUser(new QuerySPWQuestionReq(), new HttpBaseCallback<QuerySPWQuestionResp>() {
            @Override
            public void onSuccess(QuerySPWQuestionResp result) {
                // processHttpError decides whether the response counts as success. Only then is
                // the list read; otherwise a fixed failure toast is shown.
                if(HttpErrorUtil.processHttpError(getContext(),result))
                    initQuestionView(result.getData());
                else
                    ToastUtils.show(getContext(), "获取密保问题失败");
            }

            @Override
            public void onFinished() {

            }
        });
    }

    private void initQuestionView(List<PWQuestion> data){

        // A null list or one with fewer than three questions leaves datas and the labels
        // untouched, so a later confirm hits the datas==null branch. For example, a list of two
        // questions falls through to the user-flag check below.
        if(data!=null&&data.size()>=3) {
            datas = data;
            et_question01.setText(data.get(0).getQuestion());
            et_question02.setText(data.get(1).getQuestion());
            et_question03.setText(data.get(2).getQuestion());
        }else if(UserDaoUtil.getUser()!=null&&UserDaoUtil.getUser().getIsSetSecretQuestion()!=null) {
            if(UserDaoUtil.getUser().getIsSetSecretQuestion().equals("0"))
                ToastUtils.show(getContext(), "您还没有设置密保问题哦！请联系客服人员找回密码！");
        }
    }

    private boolean CheckInput(){
        // Checking stops at the first empty field, so at most one "incomplete" toast appears per
        // tap. For example, an empty second answer stops the check before the third field is
        // looked at.
        return CheckInput(et_answer01)&&CheckInput(et_answer02)&&CheckInput(et_answer03);
    }

    private boolean CheckInput(EditText et){
        if(et.getText()==null||et.getText().toString().isEmpty()){
            ToastUtils.show(getContext(), "密保问题的答案填写不完整");
            return false;
        }
        return true;
    }

    private void CheckAnswers(){
        if(datas==null){
            ToastUtils.show(getContext(), "无法获取密保问题");
        }else {
            // Answers are stored on the fetched objects by position, so answer field n pairs with
            // datas.get(n-1). If the server returned more than three items, the extra items are
            // sent without an answer being set here.
            datas.get(0).setAnswer(et_answer01.getText().toString());
            datas.get(1).setAnswer(et_answer02.getText().toString());
            datas.get(2).setAnswer(et_answer03.getText().toString());

            CheckSPWQuestionReq p_CheckSPWQuestionReq = new CheckSPWQuestionReq();
            p_CheckSPWQuestionReq.setItems(datas);
            HttpUtil.postByUser(p_CheckSPWQuestionReq, new HttpBaseCallback<CheckSPWQuestionResp>() {
                @Override
                public void onSuccess(CheckSPWQuestionResp result) {
                    if(HttpErrorUtil.processHttpError(getContext(),result)){
                        ToastUtils.show(getContext(), "密保问题验证通过！");
                        // The value returned by the check is passed to the next screen, and finish
                        // removes this screen from the back stack.
                        ForgetModifySecurePswdActivity.startActivityModifySecure(getContext(), result.getResult());
                        finish();
                    }else
                        ToastUtils.show(getContext(), "密保答案错误");
                }

                @Override
                public void onFinished() {
                }
            });
        }
    }
}
