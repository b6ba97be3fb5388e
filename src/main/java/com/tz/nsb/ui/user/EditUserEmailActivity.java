/*
 * Lets the user change the email address, reusing the nickname layout and its edit_text field with
 * the input type switched to email. loadData pre-fills the current address and, only when a cached
 * user exists, attaches both title-bar actions. Saving validates the text, posts a
 * UserInfoUpdateReq and, on success, updates and persists the cached user.
 */
package com.tz.nsb.ui.user;

import android.text.InputType;
import android.view.View;
import android.widget.EditText;

import com.tz.nsb.R;
import com.tz.nsb.base.BaseActivity;
import com.tz.nsb.db.UserDaoUtil;
import com.tz.nsb.http.common.HttpBaseCallback;
import com.tz.nsb.http.common.HttpUtil;
import com.tz.nsb.http.error.HttpErrorUtil;
import com.tz.nsb.http.req.uc.UserInfoUpdateReq;
import com.tz.nsb.http.resp.uc.LoginResp;
import com.tz.nsb.http.resp.uc.UserInfoUpdateResp;
import com.tz.nsb.utils.BeanValidateUtil;
import com.tz.nsb.utils.ToastUtils;
import com.tz.nsb.view.TitleBarView;

/**
 * 修改邮箱
 */
public class EditUserEmailActivity extends BaseActivity {

    private TitleBarView mTitleView;
    private EditText mEditText;


    @Override
    protected int loadLayout() {
        return R.layout.activity_edit_nickname;
    }

    @Override
    protected void findView() {
        mTitleView = $(R.id.titlebar);
        mTitleView.setBackground(getResources().getColor(R.color.color_head_top_title));
        mTitleView.setTitle("修改邮箱");
        mTitleView.setTitleTextColor(getResources().getColor(R.color.color_text_nick));
        mTitleView.setTitleTextSize(18);
        mTitleView.setRightText("保存");
        mTitleView.setRightTextViewColor(getResources().getColor(R.color.color_text_bottom_checked));
        mTitleView.setRightTextSize(16);
        mTitleView.setLeftImage(R.drawable.back_selector);
        mEditText = $(R.id.edit_text);
        // The layout is shared with the nickname screen, so the email keyboard type is set here in
        // code.
        mEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
    }

    /**
     * Listeners are registered in loadData instead, inside the cached-user check.
     */
    @Override
    protected void regListener() {

    }

    @Override
    protected void loadData() {
        LoginResp userinfo = UserDaoUtil.getUser();
        if (userinfo != null) {
            mEditText.setText(userinfo.getEmail());

            // Without a cached user neither the back action nor the save action gets a listener,
            // so both title-bar buttons do nothing on this screen.
            mTitleView.setLeftClick(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });

            mTitleView.setRightClick(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final String email = mEditText.getText().toString();
                    // An empty field is rejected before the pattern check, so the user sees the
                    // specific "empty" toast.
                    if(email==null||email.isEmpty()){
                        ToastUtils.show(EditUserEmailActivity.this, "邮箱不能为空");
                    }else if(!BeanValidateUtil.matcher(email,"^([a-zA-Z0-9_\\.\\-])+\\@(([a-zA-Z0-9\\-])+\\.)+([a-zA-Z0-9]{2,4})+$")){
                        ToastUtils.show(EditUserEmailActivity.this, "邮箱不合法");
                    }else {
                        UserInfoUpdateReq userInfoUpdateReq = new UserInfoUpdateReq();
                        userInfoUpdateReq.setEmail(email);
                        HttpUtil.postByUser(userInfoUpdateReq, new HttpBaseCallback<UserInfoUpdateResp>() {
                            @Override
                            public void onSuccess(UserInfoUpdateResp result) {
                                if (HttpErrorUtil.processHttpError(getContext(), result)) {
                                    ToastUtils.show(EditUserEmailActivity.this, "用户信息修改成功");
                                    // The cached user gets the new address only after the server
                                    // accepts it, and is then saved so the change persists. A
                                    // rejected update leaves the cache and the screen as they are.
                                    UserDaoUtil.getUser().setEmail(email);
                                    UserDaoUtil.saveUser(UserDaoUtil.getUser());
                                    finish();
                                }
                            }

                            @Override
                            public void onFinished() {

                            }
                        });
                    }

                }
            });
        }
    }

    @Override
    public void requestServer() {

    }
}
