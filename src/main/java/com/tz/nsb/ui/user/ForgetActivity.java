/*
 * Starts a forgotten-password flow: the user enters a mobile number and the text shown in a
 * captcha image. The next button posts a ForgetPWSendCodeReq through HttpUtil.post and, on
 * success, opens VerificationActivity for that number and closes this screen. The captcha image is
 * loaded from a URL built by getVCodeURL when data loads, and reloaded whenever the image is
 * tapped. A VideoSurfaceView callback drives the background SurfaceView. A second button calls
 * customer service after checking the CALL_PHONE permission.
 */
package com.tz.nsb.ui.user;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.xutils.x;
import com.tz.nsb.R;
import com.tz.nsb.base.BaseActivity;
import com.tz.nsb.config.Constants;
import com.tz.nsb.http.common.HttpBaseCallback;
import com.tz.nsb.http.common.HttpUtil;
import com.tz.nsb.http.error.HttpErrorUtil;
import com.tz.nsb.http.req.uc.ForgetPWSendCodeReq;
import com.tz.nsb.http.resp.uc.ForgetPWSendCodeResp;
import com.tz.nsb.utils.BeanValidateUtil;
import com.tz.nsb.utils.DeviceNoUtil;
import com.tz.nsb.utils.LogUtils;
import com.tz.nsb.utils.ToastUtils;
import com.tz.nsb.view.TitleBarView;
import com.tz.nsb.view.VideoSurfaceView;

/**
 * 找回密码 界面
 */
public class ForgetActivity extends BaseActivity {

    private TextView mHeadContent;
    private Button next_btn;
    private Button service_btn;
    private String type;
    private EditText forget_phone;
    private ImageView img_vcode;
    private EditText input_vcode;
    private TitleBarView title;
    private SurfaceView surfaceview;

    /**
     * Opens the screen with an empty phone field.
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent(context, ForgetActivity.class);
        context.startActivity(intent);
    }

    /**
     * Passes the number as the "mobile" extra, which loadData copies into the phone field.
     */
    public static void startActivity(Context context,String mobile) {
        Intent intent = new Intent(context, ForgetActivity.class);
        intent.putExtra("mobile", mobile);
        context.startActivity(intent);
    }

    @Override
    protected int loadLayout() {
        return R.layout.activity_find_password;
    }

    @Override
    protected void findView() {
        title = $(R.id.forget_title);
        forget_phone = $(R.id.forget_phone_et);
        next_btn = $(R.id.next_btn);
        service_btn = $(R.id.service_btn);
        mHeadContent = $(R.id.forget_text);
        surfaceview = $(R.id.bg_video);
        // Keeps the display on while the background surface is shown. The holder callback is
        // registered here so it receives the surface's lifecycle events.
        surfaceview.getHolder().setKeepScreenOn(true);
        surfaceview.getHolder().addCallback(new VideoSurfaceView(this, surfaceview));
        input_vcode = $(R.id.input_vcode);
        img_vcode = $(R.id.img_vcode);
    }

    @Override
    protected void regListener() {
        next_btn.setOnClickListener(forgetPWListener);
        service_btn.setOnClickListener(manServiceListener);
        title.setLeftClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        img_vcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap builds a fresh URL, so a new captcha image is requested.
                x.image().bind(img_vcode, getVCodeURL());
            }
        });
    }

    @Override
    public void requestServer() {
    }

    @Override
    protected void loadData() {
        title.setLeftImage(R.drawable.back_icon);
        title.setBackground(getResources().getColor(R.color.none_color));
        // Without a "mobile" extra the phone field is left as it is. The captcha is loaded either
        // way.
        if (getIntent() != null) {
            String mobile = getIntent().getStringExtra("mobile");
            if (mobile != null) {
                forget_phone.setText(mobile);
            }
        }
        updateVCode();
    }

    private void updateVCode() {
        x.image().bind(img_vcode,getVCodeURL());
    }

    private String getVCodeURL() {
        String url = "https://vcode.example/uc/webVcode/codeimg";
        // rnd is the current time in milliseconds, so two calls produce different URLs and the
        // image is not served from an earlier binding.
        url = url + "?appName=" + Constants.APP_Name + "&platform=" + Constants.APP_Platform + "&version=" + Constants.APP_Version +
                "&deviceNo=" + DeviceNoUtil.getUniquePsuedoID() + "&rnd=" + System.currentTimeMillis();
        LogUtils.I("NSB02", url);
        return url;
    }


    private View.OnClickListener forgetPWListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Declared final so the success callback passes the same number to the verification
            // screen.
            final String mobile = forget_phone.getText().toString();
            if ("".equals(mobile) || mobile == null) {
                ToastUtils.show(getContext(), "手机号不能为空");
            } else if (!BeanValidateUtil.matcher(mobile, BeanValidateUtil.MOBILE)) {
                ToastUtils.show(getContext(), "手机号无效");
            } else {
                String vcode = input_vcode.getText().toString();
                if (vcode == null || vcode.isEmpty()) {
                    ToastUtils.show(getContext(), "请填写验证码");
                } else if (vcode.length() != 4) {
                    ToastUtils.show(getContext(), "验证码填写不正确");
                } else {
                    ForgetPWSendCodeReq forgetPWSendCodeReq = new ForgetPWSendCodeReq();
                    forgetPWSendCodeReq.setMobile(mobile);
                    forgetPWSendCodeReq.setvCode(vcode);
                    // Sent through HttpUtil.post rather than the postByUser call used by the other
                    // screens here.
                    HttpUtil.post(forgetPWSendCodeReq, new HttpBaseCallback<ForgetPWSendCodeResp>() {
                        @Override
                        public void onSuccess(ForgetPWSendCodeResp result) {
                            if (HttpErrorUtil.processHttpError(getContext(), result)) {
                                // When processHttpError reports failure, nothing further happens
                                // here and the form stays open for another try.
                                VerificationActivity.startActivityForget(getContext(), mobile);
                                finish();
                            }
                        }

                        @Override
                        public void onFinished() {

                        }
                    });
                }
            }
        }
    };


    /**
     * 转人工客服按钮监听
     */
    private View.OnClickListener manServiceListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int hasReadContactsPermission = ContextCompat.checkSelfPermission(getContext(),
                    Manifest.permission.CALL_PHONE);
            // Without CALL_PHONE the permission is requested and no call is placed; when no
            // rationale is due, a hint to enable it in settings is shown too.
            if (hasReadContactsPermission != PackageManager.PERMISSION_GRANTED) {
                // 未获得打电话权限
                ActivityCompat.requestPermissions((Activity) getContext(),
                        new String[]{Manifest.permission.CALL_PHONE}, 1);
                // shouldShowRequestPermissionRationale also returns false on a first-ever request,
                // so the settings hint can appear on the very first tap.
                if (!ActivityCompat.shouldShowRequestPermissionRationale((Activity) getContext(),
                        Manifest.permission.CALL_PHONE)) {
                    // 不再弹出授权弹窗
                    ToastUtils.show(getContext(), "请到设置中打开打电话权限！");
                }
                // This returns even while the permission dialog is showing, so the user must tap
                // the button again after granting.
                return;
            }
            String strMobile = "400-000-0000";
            LogUtils.I("NSB02", "strMobile = " + strMobile);

            if (strMobile != null && !"".equals(strMobile)) {
                // ACTION_CALL dials at once, which is why the CALL_PHONE check above has to pass
                // first.
                Intent intentKF = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + strMobile));
                // resolveActivity guards against devices with no app to handle the call intent;
                // without it, startActivity would throw ActivityNotFoundException.
                if (intentKF.resolveActivity(getContext().getPackageManager()) != null) {
                    getContext().startActivity(intentKF);
                }
            }
        }
    };
}
