/*
 * Account settings screen that shows the cached user's nickname, phone, email and avatar, and
 * sends each row tap to its editor or flow. loadData reads the user from UserDaoUtil and runs
 * again in every onResume, so edits made in child screens appear on return; with no cached user
 * the screen closes. Changing the avatar goes through SetPicPopWindows, then the camera (0x0101)
 * or the gallery (0x0102), then a system crop (0x0103) written to temp.jpg. The crop is then
 * uploaded as an encoded string, and the server's returned image path is saved into the cached
 * user. The security-password rows branch on the user's isSecurityPwd and isSetSecretQuestion
 * flags.
 */
package com.tz.nsb.ui.user;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.xutils.x;
import com.tz.nsb.MainActivity;
import com.tz.nsb.R;
import com.tz.nsb.base.BaseActivity;
import com.tz.nsb.db.UserDaoUtil;
import com.tz.nsb.http.common.HttpBaseCallback;
import com.tz.nsb.http.common.HttpUtil;
import com.tz.nsb.http.error.HttpErrorUtil;
import com.tz.nsb.http.req.uc.UserInfoUpdateReq;
import com.tz.nsb.http.resp.uc.LoginResp;
import com.tz.nsb.http.resp.uc.UserInfoUpdateResp;
import com.tz.nsb.ui.acct.OrderPayAdressActivity;
import com.tz.nsb.ui.html.WebHtmlActivity;
import com.tz.nsb.ui.im.NotificationActivity;
import com.tz.nsb.ui.market.TitleBarPopWindows;
import com.tz.nsb.utils.AppUtil;
import com.tz.nsb.utils.BitmapUtils;
import com.tz.nsb.utils.LogUtils;
import com.tz.nsb.utils.ToastUtils;
import com.tz.nsb.utils.UserUtil;
import com.tz.nsb.view.TitleBarView;

import java.io.File;

/**
 * 用户设置
 *
 */
public class UserSettingActivity extends BaseActivity implements View.OnClickListener {


    private TitleBarView mTitleView;
    private final static String TAG = "UserSettingActivity";

    private View mMsgSet;
    private View mLoginPasswordSet;
    private View mPayPasswordSet;
    private View mAddressSet;
    private View mForgetSecurePswdSet;
    private View mAboutNSB;
    private View mLogout;
    private TextView mUserNickName;
    private TextView mUserPhoneNumber;
    private TextView mUserEmail;
    private View mHeadSet;
    private ImageView mHeadImg;
    private View mQRcode;


    @Override
    protected int loadLayout() {
        return R.layout.activity_setting;
    }

    @Override
    protected void findView() {
        mTitleView = $(R.id.setting_title);
        mTitleView.setBackground(getResources().getColor(R.color.color_head_top_title));
        mTitleView.setTitle(R.string.usersetting);
        mTitleView.setTitleTextColor(getResources().getColor(R.color.color_text_nick));
        mTitleView.setTitleTextSize(18);
        mTitleView.setRightImage(R.drawable.image_more);
        mTitleView.setLeftImage(R.drawable.back_selector);

        mMsgSet = $(R.id.message_set);
        mAddressSet =  $(R.id.user_address_set);
        mLoginPasswordSet =  $(R.id.login_password_set);
        mPayPasswordSet =  $(R.id.pay_password_set);
        mAboutNSB =  $(R.id.about_nsb);
        mLogout =  $(R.id.logout);
        mUserNickName = $(R.id.user_name);
        mUserPhoneNumber = $(R.id.user_phone_number);
        mUserEmail = $(R.id.user_email);
        mForgetSecurePswdSet = $(R.id.forget_pay_password_set);
        mHeadSet = $(R.id.set_user_head_img);
        mQRcode = $(R.id.user_qrcode);
        mHeadImg = $(R.id.user_head_img);
    }

    @Override
    protected void regListener() {
        mTitleView.setLeftClick(this);
        mTitleView.setRightClick(this);
        mMsgSet.setOnClickListener(this);
        mAddressSet.setOnClickListener(this);
        mLoginPasswordSet.setOnClickListener(this);
        mPayPasswordSet.setOnClickListener(this);
        mAboutNSB.setOnClickListener(this);
        mLogout.setOnClickListener(this);
        mForgetSecurePswdSet.setOnClickListener(this);

        // These two rows only need a click handler, so they are looked up locally rather than kept
        // in fields.
        View userNickNameSet = $(R.id.set_user_nickname);
        userNickNameSet.setOnClickListener(this);
        View userEmailSet = $(R.id.set_user_email);
        userEmailSet.setOnClickListener(this);

        mHeadSet.setOnClickListener(this);
        mQRcode.setOnClickListener(this);

    }

    @Override
    protected void loadData() {
        LogUtils.D(TAG, "loadData call");
        LoginResp userinfo = UserDaoUtil.getUser();
        // With no cached user the screen finishes without filling any view.
        if(userinfo == null){
            finish();
        }
        else{
            mUserNickName.setText(userinfo.getNickname() );
            mUserPhoneNumber.setText(userinfo.getUserName());
            mUserEmail.setText(userinfo.getEmail());
            // x.image() loads the stored head image reference asynchronously into mHeadImg.
            x.image().bind(mHeadImg,userinfo.getHeadImg());
        }
    }

    @Override
    public void requestServer() {

    }


    /**
     * Sets the whole window's opacity from 0 to 1. It is set to 0.4 while the avatar popup is
     * open, and the popup's dismiss listener restores it to 1.
     */
    private void backgroudAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().setAttributes(lp);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.set_user_head_img: {
                // A new popup is built on every tap. Its camera and gallery results come back to
                // this activity's onActivityResult.
                SetPicPopWindows popupWindow = new SetPicPopWindows(getContext());
                popupWindow.showAsDropDown(v);
                backgroudAlpha(0.4f);
                break;
            }
            case R.id.set_user_nickname: {
                Intent intent = new Intent(UserSettingActivity.this, EditNickNameActivity.class);
                startActivity(intent);
                break;
            }
            case R.id.user_qrcode: {
                // The QR code screen opens only when a network is available; otherwise only a
                // toast appears.
                if( !AppUtil.isNetworkAvailable(this)){
                    ToastUtils.show(getContext(), "网络无法连接，请检查网络设置，再重试");
                }
                else {
                    getContext().startActivity(new Intent(getContext(), MyQRCodeAvtivity.class));
                }
                break;
            }
            case R.id.message_set: {
                Intent intent = new Intent(UserSettingActivity.this, NotificationActivity.class);
                startActivity(intent);
                break;
            }
            case R.id.set_user_email: {
                Intent intent = new Intent(UserSettingActivity.this, EditUserEmailActivity.class);
                startActivity(intent);
                break;
            }
            case R.id.user_address_set: {
                Intent intent = new Intent(UserSettingActivity.this, OrderPayAdressActivity.class);
                startActivity(intent);
                break;
            }
            case R.id.login_password_set: {
                ChangePasswordActivity.startActivityPassword(getContext());
                break;
            }
            case R.id.pay_password_set: {
                LoginResp userinfo = UserDaoUtil.getUser();
                if (userinfo != null) {
                    LogUtils.D(TAG, "userinfo.getIsSecurityPwd() = " + userinfo.getIsSecurityPwd());

                    // Only an explicit "0" means no security password is set, and it leads to
                    // SetPayPasswordActivity. Null or any other value, such as the "1" stored
                    // after setting one, opens the change-pay-password flow. With no cached user
                    // the tap does nothing.
                    if ((userinfo.getIsSecurityPwd() != null) && userinfo.getIsSecurityPwd().equals("0")) {
                        ToastUtils.show(this, "请先设置安全密码");
                        startActivity(new Intent(getContext(), SetPayPasswordActivity.class));
                    } else {
                        ChangePasswordActivity.startActivityPayPassword(getContext());
                    }
                }
                break;
            }
            case R.id.forget_pay_password_set: {
                LoginResp userinfo = UserDaoUtil.getUser();
                if (userinfo != null) {
                    LogUtils.D(TAG, "userinfo.getIsSecurityPwd() = " + userinfo.getIsSecurityPwd());
                    // Recovery needs a security password first. With no security password the user
                    // is sent to set one instead.
                    if ((userinfo.getIsSecurityPwd() != null) && userinfo.getIsSecurityPwd().equals("0")) {
                        ToastUtils.show(this, "您还没有设置安全密码！");
                        startActivity(new Intent(getContext(), SetPayPasswordActivity.class));
                    } else {
                        // A "0" for the secret question ends with a toast. Null or any other value
                        // opens the question-and-answer check.
                        if ((userinfo.getIsSetSecretQuestion() != null) && userinfo.getIsSetSecretQuestion().equals("0")) {
                            ToastUtils.show(this, "您还没有设置密保问题！请联系客服人员找回安全密码");
                        } else {
                            startActivity(new Intent(getContext(), CheckPassWordQuestionAndAnswerActivity.class));
                        }
                    }
                }
                break;
            }
            case R.id.about_nsb: {
                WebHtmlActivity.startActivity(getContext(), "http://e.eqxiu.com/s/PAGE_ID", "农商宝", false, false);
                break;
            }
            case R.id.logout: {
                // MainActivity is brought forward with CLEAR_TOP before UserUtil.logout runs, and
                // then this screen finishes.
                Intent intent = new Intent(getContext(), MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                UserUtil.logout(getContext());
                finish();
                break;
            }
            // The title bar's left and right clicks reach this listener with the ids of its image
            // views, because setLeftClick and setRightClick were given this.
            case R.id.title_left_imageview: {
                finish();
                break;
            }
            case R.id.title_right_imageview: {
                TitleBarPopWindows popupWindow = new TitleBarPopWindows(getContext());
                popupWindow.setPopupWidowDropDown(v);
                break;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the shown profile after returning from the nickname, email or other child
        // screens.
        loadData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * SetPicPopWindows.openCamera writes this file and cropImageUri outputs to it, so the capture,
     * the crop result and the upload all share one file. Each new capture overwrites it.
     */
    private String path = Environment.getExternalStorageDirectory().getPath() + "/temp.jpg";

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelling any step (camera, gallery or crop) stops the chain here, and the current
        // avatar is kept.
        if(resultCode != RESULT_OK){
            return;
        }
        switch (requestCode){
            // The camera result carries no image data that is used here. The photo is read back
            // from path, where the capture intent was told to write it.
            case 0x0101: {
                Uri uri = Uri.fromFile(new File(path));
                cropImageUri(uri, 400, 400, 0x0103);
                break;
            }
            // The gallery returns a content Uri in data. A missing Uri is only logged, and no crop
            // starts.
            case 0x0102: {
                if(null != data) {
                    Uri uri = data.getData();
                    if (uri != null) {
                        cropImageUri(uri, 400, 400, 0x0103);
                    } else {
                        LogUtils.D(TAG, "onActivityResult uri = null");
                    }
                }
                break;
            }
            // The crop wrote its JPEG to path, so the view shows the local file at once before the
            // upload completes.
            case 0x0103: {
                mHeadImg.setImageURI(Uri.fromFile((new File(path))));
                uploadUserHead();
                break;
            }
        }
    }

    /**
     * With no network the locally shown crop stays on screen, but nothing is sent. Otherwise the
     * cropped file is decoded, turned into a string by BitmapUtils.bitmapToString and sent as
     * headimg. On a response that HttpErrorUtil accepts, the returned head image path is stored in
     * the cached user and bound into the view.
     */
    private void uploadUserHead(){
            if (!AppUtil.isNetworkAvailable(this)) {
                ToastUtils.show(getContext(), "网络无法连接，请检查网络设置，再重试");
            }
            else {
                String headUrl = BitmapUtils.bitmapToString(BitmapFactory.decodeFile(path));
                UserInfoUpdateReq req = new UserInfoUpdateReq();
                req.setHeadimg(headUrl);
                HttpUtil.postByUser(req, new HttpBaseCallback<UserInfoUpdateResp>() {
                    @Override
                    public void onSuccess(UserInfoUpdateResp result) {
                        if (HttpErrorUtil.processHttpError(getContext(), result)) {
                            ToastUtils.show(getContext(), "成功修改头像");
                            String headPath = result.getHeadimg();
                            UserDaoUtil.getUser().setHeadImg(headPath);
                            UserDaoUtil.saveUser(UserDaoUtil.getUser());
                            x.image().bind(mHeadImg, headPath);
                        }
                    }

                    @Override
                    public void onFinished() {

                    }
                });
            }
    }

    /**
     * Starts a crop activity with a 1:1 aspect and an outputX by outputY result (400 by 400 from
     * both callers). It writes a JPEG to temp.jpg instead of returning bitmap data, which is why
     * the 0x0103 handler reads the file. The local path holds the same value as the field.
     */
    private void cropImageUri(Uri uri, int outputX, int outputY, int requestCode){
        String path = Environment.getExternalStorageDirectory().getPath() + "/temp.jpg";
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", outputX);
        intent.putExtra("outputY", outputY);
        intent.putExtra("scale", true);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(path)));
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true); // no face detection
        startActivityForResult(intent, requestCode);
    }
}
