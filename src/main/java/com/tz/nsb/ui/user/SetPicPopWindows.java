/*
 * Shows a bottom popup offering two avatar sources, the photo gallery or the camera. It launches
 * both through the hosting Activity, so the results reach that Activity's onActivityResult under
 * code 0x0101 for the camera and 0x0102 for the gallery, not this class. The context must be an
 * Activity because it is cast for launching and for window dimming. The caller dims the window
 * when showing the popup, and every dismissal sets the opacity back to full.
 */
package com.tz.nsb.ui.user;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.tz.nsb.R;
import com.tz.nsb.utils.LogUtils;
import com.tz.nsb.utils.ToastUtils;

import java.io.File;

public class SetPicPopWindows implements View.OnClickListener, PopupWindow.OnDismissListener {
    private final static String TAG = "SetPicPopWindows";
    private PopupWindow mPopupWindow;
    private boolean isOpen;
    private View view;
    private Context mContext;
    /**
     * Builds a full-width, wrap-height popup that takes focus and closes on outside touches. A
     * background drawable, here fully transparent, must be set for outside touches to dismiss it
     * on older Android versions.
     */
    public SetPicPopWindows(Context context){
        this.mContext = context;
        view = LayoutInflater.from(context).inflate(R.layout.popup_sel_pic, null);
        mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setAnimationStyle(R.style.popWindow_anim_style);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.update();
        ColorDrawable dw = new ColorDrawable(0);
        mPopupWindow.setBackgroundDrawable(dw);
        initView();
        setListener();
        // Undoes the dimming applied by the caller (UserSettingActivity sets 0.4) however the
        // popup is closed.
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroudAlpha(1f);
            }
        });
    }


    /**
     * A context that is not an Activity makes this cast throw ClassCastException.
     */
    private void backgroudAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = ((Activity) mContext).getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        ((Activity) mContext).getWindow().setAttributes(lp);
    }

    private void initView() {
    }

    private void setListener() {
        // A tap on the root layout, outside the two option views that have their own listener,
        // closes the popup.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPopupWindow != null) {
                    mPopupWindow.dismiss();
                }
            }
        });
        view.findViewById(R.id.sel_photo).setOnClickListener(this);
        view.findViewById(R.id.open_camera).setOnClickListener(this);
    }

    /**
     * Despite the name, this places the popup at the bottom of the window that contains parent,
     * not below parent.
     */
    public void showAsDropDown(View parent) {
        mPopupWindow.showAtLocation(parent,  Gravity.BOTTOM,0,0);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.update();
    }
    /**
     * Anchors the popup directly under parent with no offset.
     */
    public void setPopupWidowDropDown(View parent){
        mPopupWindow.showAsDropDown(parent,0,0);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.update();
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.open_camera: {
                // Without the camera permission a runtime request is made and the camera is not
                // opened; the settings hint is shown too when no rationale is due.
                boolean hasPermission = true;
                int hasReadContactsPermission = ContextCompat.checkSelfPermission(mContext,
                        Manifest.permission.CAMERA);
                if (hasReadContactsPermission != PackageManager.PERMISSION_GRANTED ) {
                    if (!ActivityCompat.shouldShowRequestPermissionRationale((Activity)mContext, Manifest.permission.CAMERA)) {
                        //提醒用户去打开相机权限
                        hasPermission = false;
                    }
                    // The outcome of this runtime request goes to the host Activity's
                    // onRequestPermissionsResult, not to this class.
                    ActivityCompat.requestPermissions((Activity) mContext,
                            new String[]{Manifest.permission.CAMERA}, 0x0101);
                    if (hasPermission) {
                        // Returning here skips the dismiss at the end of onClick, so the popup
                        // stays open while the permission dialog is shown.
                        return;
                    }
                }
                if (!hasPermission) {
                    ToastUtils.show(mContext   ,"请到设置中打开拍照权限！");
                    // This path also returns before the dismiss, leaving the sheet open.
                    return;
                }
                openCamera();

                break;
            }
            // The picked image comes back to the host Activity under code 0x0102, where
            // UserSettingActivity sends it to cropping.
            case R.id.sel_photo: {
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setType("image/*");
                ((Activity)mContext).startActivityForResult(intent, 0x0102);
                break;
            }
        }
        // Reached only after a camera or gallery launch, or for an unmatched id, because the
        // permission paths return earlier.
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
        }
    }

    /**
     * Closes the popup on request from outside code.
     */
    public void miss(){
        mPopupWindow.dismiss();
    }
    @Override
    public void onDismiss() {

    }

    public boolean isShow(){
        return mPopupWindow.isShowing();
    }

    /**
     * Runs only when external storage is mounted. The capture is written to temp.jpg in the
     * storage root, the same path that UserSettingActivity later crops and uploads. The result
     * returns under code 0x0101.
     */
    private void openCamera() {
        if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
            try{
                File dir = new File(Environment.getExternalStorageDirectory().getPath());
                if(!dir.exists()){
                    dir.mkdirs();
                }
                LogUtils.D(TAG, "openCamera  mkdir path = "+ dir.getPath());
                Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                File f = new File(dir, "temp.jpg");
                Uri u = Uri.fromFile(f);
                cameraIntent.putExtra(MediaStore.Images.Media.ORIENTATION, 0);
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, u);
                ((Activity)mContext).startActivityForResult(cameraIntent, 0x0101);
                LogUtils.D(TAG, "startActivityForResult to camera");

            } catch(ActivityNotFoundException anfe){
                // ActivityNotFoundException means no app handles the capture intent, and it is
                // reported with this toast.
                Toast.makeText(mContext, "没有找到储存目录", Toast.LENGTH_LONG).show();
            }
        }
        else {
            Toast.makeText(mContext, "没有储存卡", Toast.LENGTH_LONG).show();
        }
    }

}
