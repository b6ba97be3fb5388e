/*
 * Lets the user change the nickname. loadData pre-fills the field from the locally cached user,
 * and the title bar's right-hand "save" text posts a UserInfoUpdateReq with the typed value. The
 * cached user is updated and saved only after the server accepts the change, so the local copy
 * changes only on success.
 */
package com.tz.nsb.ui.user;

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
import com.tz.nsb.utils.AppUtil;
import com.tz.nsb.utils.EditUtils;
import com.tz.nsb.utils.ToastUtils;
import com.tz.nsb.view.TitleBarView;

/**
 * 修改昵称
 */
public class EditNickNameActivity extends BaseActivity {

    private TitleBarView mTitleView;
    private EditText mNickNameEditText;


    @Override
    protected int loadLayout() {
        return R.layout.activity_edit_nickname;
    }

    @Override
    protected void findView() {
        mTitleView = $(R.id.titlebar);
        mTitleView.setBackground(getResources().getColor(R.color.color_head_top_title));
        mTitleView.setTitle("修改昵称");
        mTitleView.setTitleTextColor(getResources().getColor(R.color.color_text_nick));
        mTitleView.setTitleTextSize(18);
        mTitleView.setRightText("保存");
        mTitleView.setRightTextSize(16);
        mTitleView.setRightTextViewColor(getResources().getColor(R.color.color_text_bottom_checked));
        mTitleView.setLeftImage(R.drawable.back_selector);
        mNickNameEditText = $(R.id.edit_text);
    }

    @Override
    protected void regListener() {
        // Emoji filtering is attached to the nickname field here, alongside the click handlers.
        EditUtils.checkEmojiex(getContext(), mNickNameEditText);
        mTitleView.setLeftClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mTitleView.setRightClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Network availability is checked before the request is built, so an offline tap
                // only shows a toast and sends nothing.
                if (!AppUtil.isNetworkAvailable(EditNickNameActivity.this)) {
                    ToastUtils.show(getContext(), "网络无法连接，请检查网络设置，再重试");
                } else {
                    // The text is sent as typed. No emptiness or length check happens here, so an
                    // empty string is posted as well. The variable is final so the callback can
                    // copy the same value into the cache.
                    final String nickname = mNickNameEditText.getText().toString();
                    UserInfoUpdateReq userInfoUpdateReq = new UserInfoUpdateReq();
                    userInfoUpdateReq.setNickname(nickname);
                    HttpUtil.postByUser(userInfoUpdateReq, new HttpBaseCallback<UserInfoUpdateResp>() {
                        @Override
                        public void onSuccess(UserInfoUpdateResp result) {
                            if (HttpErrorUtil.processHttpError(getContext(), result)) {
                                ToastUtils.show(EditNickNameActivity.this, "用户信息修改成功");
                                // The accepted nickname is copied into the cached user and
                                // persisted, so later reads through UserDaoUtil see the new name.
                                // When processHttpError reports failure, this callback neither
                                // updates anything nor closes the screen.
                                UserDaoUtil.getUser().setNickname(nickname);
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

    @Override
    protected void loadData() {
        LoginResp userinfo = UserDaoUtil.getUser();
        if (userinfo != null) {
            // Focus moves to the field only when a cached user was found; with none, the field
            // stays empty.
            mNickNameEditText.setText(userinfo.getNickname());
            mNickNameEditText.requestFocus();
        }
    }

    @Override
    public void requestServer() {

    }
}
