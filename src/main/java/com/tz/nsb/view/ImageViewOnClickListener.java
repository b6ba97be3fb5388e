package com.tz.nsb.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

public class ImageViewOnClickListener implements View.OnClickListener {

    private String imagepath;
    /**
     * 上下文对象
     */
    private Context context;

    public ImageViewOnClickListener(Context context, String imagepath) {
        this.imagepath = imagepath;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        if (imagepath != null) {
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setDataAndType(Uri.parse(imagepath), "image/*");
            // Throws ActivityNotFoundException if no installed app handles the intent.
            context.startActivity(intent);
        }
    }

}
