/*
 * Shows the login screen over a background video, checks the phone and password input, and posts a
 * login request. On success it stores the user, re-enables push with the user name as alias, and
 * records whether the server requires a password change. The screen is entered either as a plain
 * login or from a third-party login that still needs an account. In the third-party case, loadData
 * reads the key and type from the intent and offers either logging in, which binds the account
 * after success, or registering. findView must run before regListener and loadData, since both use
 * the fields it fills.
 */
package com.tz.nsb.ui.user;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.tz.nsb.MainActivity;
import com.tz.nsb.R;
import com.tz.nsb.base.BaseActivity;
import com.tz.nsb.db.UserDaoUtil;
import com.tz.nsb.http.common.HttpBaseCallback;
import com.tz.nsb.http.common.HttpUtil;
import com.tz.nsb.http.error.HttpErrorUtil;
import com.tz.nsb.http.req.uc.LoginReq;
import com.tz.nsb.http.resp.uc.LoginResp;
import com.tz.nsb.push.PushUtil;
import com.tz.nsb.utils.BeanValidateUtil;
import com.tz.nsb.utils.LogUtils;
import com.tz.nsb.utils.PreferencesUtils;
import com.tz.nsb.utils.ToastUtils;
import com.tz.nsb.utils.UserUtils;
import com.tz.nsb.view.TitleBarView;
import com.tz.nsb.view.VideoSurfaceView;
import com.tz.nsb.wxapi.WXUtil;

public class LoginActivity extends BaseActivity {
    /**
     * Values for the "type" extra: "1" is a plain login and "2" a login that must also bind a
     * third-party account; only Login_Third is ever compared against.
     */
    private static String Login_Normal = "1";
    private static String Login_Third = "2";
    private EditText phone;
    private EditText password;
    private TitleBarView title;
    private Button login_btn, forget_button, register_button;
    private View weChat;
    /**
     * Filled from the intent in loadData; key and thirdType are only read when type is
     * Login_Third, so they stay null for a plain login.
     */
    private String type;
    private String key;
    private String thirdType;
    private SurfaceView surfaceview;
    //登录监听器
    private View.OnClickListener loginListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // isIllegal returns true only when every check passed, so the request is sent only
            // then; on failure it has already shown its own toast.
            if (isIllegal()) {
                loginByNormal();
            }
        }
    };

    private View.OnClickListener forgetListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            ForgetActivity.startActivity(getContext());
        }
    };

    private View.OnClickListener registerListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            RegisterActivity.startActivity(getContext());
        }
    };
    //微信登录监听器
    private View.OnClickListener wechatListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            //调用微信的第三方登录
            WXUtil.thirdLoginByWX(getContext());
            // This screen closes as soon as the WeChat login has been started.
            finish();
        }
    };

    public static void startActivity(Context context,boolean isActivityNewTask) {
        Intent intent = new Intent(context, LoginActivity.class);
        // Login_Normal makes loadData skip the account-binding dialog.
        intent.putExtra("type", Login_Normal);
        if(isActivityNewTask){
            // Android requires FLAG_ACTIVITY_NEW_TASK when the context is not an Activity, so the
            // caller decides whether it is needed.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * key and dtype come back through loadData. They are later passed to UserUtils.bindThirdUser
     * after a successful login, or to RegisterActivity if the user chooses to register.
     */
    public static void startActivity2Third(Context context, String key, String dtype,boolean isActivityNewTask) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra("thirdType", dtype);
        intent.putExtra("key", key);
        intent.putExtra("type", Login_Third);
        if(isActivityNewTask){
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected int loadLayout() {
        return R.layout.activity_login;
    }

    @Override
    protected void findView() {
        title = $(R.id.login_title);
        login_btn = $(R.id.login_btn);
        forget_button = $(R.id.login_forget_button);
        register_button = $(R.id.login_register_button);
        phone = $(R.id.login_phone_et);
        password = $(R.id.login_password_et);
        weChat = $(R.id.wechat_rl);
        surfaceview = $(R.id.bg_video);
    }

    /**
     * The phone text is sent as the user name, untrimmed; this is reached only after isIllegal has
     * accepted the input.
     */
    private void loginByNormal() {
        LoginReq req = new LoginReq();
        req.setUserName(phone.getText().toString());
        req.setPassword(password.getText().toString());
        HttpUtil.post(req, new HttpBaseCallback<LoginResp>() {
            @Override
            public void onSuccess(LoginResp result) {
                // Everything below runs only when processHttpError accepts the response; otherwise
                // nothing is saved and the screen stays open.
                if (HttpErrorUtil.processHttpError(getContext(), result)) {
                    UserDaoUtil.saveUser(result);
                    LogUtils.I("TAG", "loginByNormal   success");
                    // Push is resumed only if it is stopped; the alias is then set to the returned
                    // user name.
                    if (JPushInterface.isPushStopped(getContext())) {
                        JPushInterface.resumePush(getContext());
                    }
                    PushUtil.getInsatll().setAlias(getContext(), result.getUserName());
                    //是否必须修改过密码
                    if ("1".equals(result.getIsEditPassword())) {//1是必须修改
                        PreferencesUtils.putString(getContext(), "P_Pw_Edit_Key", "1");
                        ChangePasswordActivity.startActivityPassword(getContext());
                    } else {
                        PreferencesUtils.removeKey(getContext(), "P_Pw_Edit_Key");
                    }
                    //从第三方登录跳转过来时绑定第三方账号
                    if (type != null && type.equals(Login_Third)) {
                        LogUtils.I("NSB02", "Login_Third  ----");
                        UserUtils.bindThirdUser(getContext(), key, thirdType);
                    }
                    // Reached on every accepted response, including after ChangePasswordActivity
                    // was started, so this screen is gone when that one closes.
                    finish();
                }
            }

            @Override
            public void onFinished() {
                LogUtils.I("NSB02", "onFinished");
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtils.I("NSB02", "+++++HttpBaseCallback:onError " + ex.toString());
                ToastUtils.show(getContext(), "网络异常，登录失败！");
            }
        });
    }

    @Override
    protected void regListener() {
        login_btn.setOnClickListener(loginListener);
        forget_button.setOnClickListener(forgetListener);
        register_button.setOnClickListener(registerListener);
        weChat.setOnClickListener(wechatListener);
        // The title's back arrow brings MainActivity forward with CLEAR_TOP, which removes
        // activities above an existing instance in the task, and then closes this screen.
        title.setLeftClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        });
    }


    /**
     * The checks run in order: phone empty, phone pattern, password empty. The first failure shows
     * its toast and stops, so an empty phone with an empty password produces only the phone toast.
     * It returns true only when all checks pass.
     */
    protected boolean isIllegal() {
        boolean legal = false;
        if ("".equals(phone.getText().toString()) || phone.getText().toString().isEmpty()) {
            ToastUtils.show(getContext(), "手机号不能为空");
        } else {
            // Eleven-digit number: 13x, 14x, 16x, 17x or 19x, or 15x or 18x with any third digit
            // except 4, then eight digits. For example, 15012345678 and 17012345678 pass, while
            // 15412345678 fails.
            if (!BeanValidateUtil.matcher(phone.getText().toString(),
                    BeanValidateUtil.MOBILE)) {
                ToastUtils.show(getContext(), "手机号无效");
            } else {
                if ("".equals(password.getText().toString()) || password.getText().toString() == null) {
                    ToastUtils.show(getContext(), "密码不能为空");
                } else {
                    legal = true;
                }
            }
        }
        return legal;
    }

    @Override
    protected void loadData() {
        Intent intent = getIntent();
        // This is null when the extra is absent, and the null checks then treat the entry as a
        // plain login.
        type = intent.getStringExtra("type");
        title.setLeftImage(R.drawable.back_icon);
        title.setBackground(getResources().getColor(R.color.none_color));
        // The screen is kept on while the surface exists, and VideoSurfaceView is registered for
        // its surface callbacks.
        surfaceview.getHolder().setKeepScreenOn(true);
        surfaceview.getHolder().addCallback(new VideoSurfaceView(this, surfaceview));
        LogUtils.I("NSB02", "type  =" + type);
        if (type != null && type.equals(Login_Third)) {
            key = intent.getStringExtra("key");
            LogUtils.I("NSB02", "key  =" + key);
            thirdType = intent.getStringExtra("thirdType");
            // The dialog is only requested for a third-party entry, and showPopWindow does nothing
            // if dtype or key is null.
            showPopWindow(thirdType, key);
        }
    }
    @Override
    public void requestServer() {

    }
    @Override
    public boolean onKeyDown(int keyCode,KeyEvent event){
        // Back brings MainActivity forward with CLEAR_TOP, then hands the key to the default
        // handling instead of consuming it.
        if(keyCode==KeyEvent.KEYCODE_BACK){
            Intent intent = new Intent(getContext(), MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
        return super.onKeyDown(keyCode,event);
    }
    private void showPopWindow(final String dtype, final String cacheKey) {
        if (dtype != null && cacheKey != null) {
            LogUtils.I("NSB02", "showPopWindow");
            // show() comes before setContentView because an AlertDialog builds its own content
            // when first shown, which would replace a layout set earlier.
            final AlertDialog builderT = new AlertDialog.Builder(getContext()).create();
            builderT.show();
            Window windowT = builderT.getWindow();
            windowT.setContentView(R.layout.thirds_login_dialog);
            TextView text_content = (TextView) windowT.findViewById(R.id.dialog_content);
            Button btn_overt = (Button) windowT.findViewById(R.id.dialog_over);
            Button btn_yest = (Button) windowT.findViewById(R.id.dialog_yes);
            text_content.setText("如有农商宝账户请登录绑定，若没有请注册新用户");
            btn_overt.setText("登陆已有的用户");
            // This only dismisses the dialog, leaving the login form. A later successful login
            // then binds the third-party account because type is still Login_Third.
            btn_overt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LogUtils.I("NSB02", "showPopWindow");
                    builderT.dismiss();
                }
            });
            btn_yest.setText("注册新用户");
            btn_yest.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LogUtils.I("NSB02", "showPopWindow");
                    builderT.dismiss();
                    // The cached key and type are handed to registration without the new-task
                    // flag, and the login screen closes.
                    RegisterActivity.startActivityThird(getContext(), cacheKey, dtype, false);
                    finish();
                }
            });
        }
    }
}
