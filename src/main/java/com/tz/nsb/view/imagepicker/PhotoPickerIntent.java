/*
 * An explicit Intent for ImagesGridActivity. Its setters store the maximum photo count and whether
 * to show the camera as extras under that activity's keys.
 */
package com.tz.nsb.view.imagepicker;

import android.content.Context;
import android.content.Intent;

import com.tz.nsb.ui.acct.ImagesGridActivity;

/**
 * 打开图片选择界面的Intent
 */
public class PhotoPickerIntent extends Intent {

    public PhotoPickerIntent(Context packageContext) {
        super(packageContext, ImagesGridActivity.class);
    }

    public void setPhotoCount(int photoCount) {
        putExtra(ImagesGridActivity.EXTRA_MAX_COUNT, photoCount);
    }

    public void setShowCamera(boolean showCamera) {
        putExtra(ImagesGridActivity.EXTRA_SHOW_CAMERA, showCamera);
    }
}
