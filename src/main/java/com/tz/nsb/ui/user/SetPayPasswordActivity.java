/*
 * Collects a new security password twice and, when both entries are equal and six characters long,
 * hands it to SetPassWordQuestionActivity instead of saving it here. The BaseActivity hooks supply
 * the layout, bind the views, attach the click listeners and style the title bar. SetPassWord can
 * post the password to the server and, on an accepted response, mark the cached user as having a
 * security password.
 */
package com.tz.nsb.ui.user;

import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.tz.nsb.R;
import com.tz.nsb.base.BaseActivity;
import com.tz.nsb.db.UserDaoUtil;
import com.tz.nsb.http.common.HttpBaseCallback;
import com.tz.nsb.http.common.HttpUtil;
import com.tz.nsb.http.error.HttpErrorUtil;
import com.tz.nsb.http.req.uc.SPWSettingReq;
import com.tz.nsb.http.resp.uc.LoginResp;
import com.tz.nsb.http.resp.uc.SPWSettingResp;
import com.tz.nsb.utils.ToastUtils;
import com.tz.nsb.view.TitleBarView;
import com.tz.nsb.view.VideoSurfaceView;

/**
 * 设置安全密码
 *
 */
public class SetPayPasswordActivity extends BaseActivity {

    private TitleBarView title;
    private EditText newPwd;
    private EditText surePwd;
    private Button set;
    private SurfaceView surfaceview;

    @Override
    protected int loadLayout() {
        return R.layout.activity_set_pay_password;
    }

    @Override
    protected void findView() {
        title = $(R.id.set_password_title);
        newPwd =  $(R.id.set_new_password_et);
        surePwd = $(R.id.set_sure_password_et);
        set =  $(R.id.set_sure_btn);
        surfaceview = $(R.id.bg_video);
        // The holder keeps the screen on while the surface exists, and the VideoSurfaceView
        // registered as its callback receives the surface's create, change and destroy events.
        surfaceview.getHolder().setKeepScreenOn(true);
        surfaceview.getHolder().addCallback(new VideoSurfaceView(this,surfaceview));
    }

    @Override
    protected void regListener() {
        title.setLeftClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        set.setOnClickListener(setPW);
    }

    @Override
    protected void loadData() {
        title.setBackground(getResources().getColor(R.color.none_color));
        title.setLeftImage(R.drawable.back_icon);
    }

    @Override
    public void requestServer() {

    }

    /**
     * Nothing is sent to the server on this click: the typed password goes on to the
     * secret-question screen, and this screen finishes only after checkInput passes.
     */
    private View.OnClickListener setPW = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(checkInput()){
                SetPassWordQuestionActivity.startSetQuestionActivity(getContext(),newPwd.getText().toString());
                finish();
            }
        }
    };

    /**
     * On a response that HttpErrorUtil accepts, the cached user's isSecurityPwd flag becomes "1"
     * and is saved. UserSettingActivity reads that flag to choose between setting and changing the
     * pay password.
     */
    protected void SetPassWord(){
        SPWSettingReq spwSettingReq= new SPWSettingReq();
        spwSettingReq.setSecurityPwd(newPwd.getText().toString());
        HttpUtil.postByUser(spwSettingReq, new HttpBaseCallback<SPWSettingResp>() {
            @Override
            public void onSuccess(SPWSettingResp result) {
                if(HttpErrorUtil.processHttpError(result)){
                    ToastUtils.show(getContext(), "成功设置安全密码");
                    LoginResp loginResp= UserDaoUtil.getUser();
                    loginResp.setIsSecurityPwd("1");
                    UserDaoUtil.saveUser(loginResp);
                    finish();
                }
            }
            @Override
            public void onFinished() {

            }
        });
    }

    protected boolean checkInput(){
        String newpwd=newPwd.getText().toString();
        String surepwd=surePwd.getText().toString();
        // Passes only when both entries match and are exactly six characters. For example,
        // "123456"/"123456" passes, while "12345"/"12345" or "123456"/"123457" fails with a toast.
        // Any characters count toward the length, not only digits.
        if(newpwd==null||surepwd==null||!newpwd.equals(surepwd)||newpwd.length()!=6){
            ToastUtils.show(getContext(),"密码设置错误");
           return false;
        }
        else{
            return true;
        }
    }

}
