/*
 * Supplies one image per banner page. createView builds the ImageView and keeps it in a field,
 * then UpdateUI loads the item's media URL into that view with xUtils. Because of this, UpdateUI
 * relies on createView having already run on the same holder.
 */
package com.tz.nsb.http;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.app.ad.holder.Holder;
import com.app.xutils.x;
import com.tz.nsb.http.resp.cms.CellInfoGetResp;

/**
 * 广告栏每页一个的网络图片Holder
 */
public class NetworkImageHolderView implements Holder<CellInfoGetResp.ADInfoGetItem> {

    private ImageView imageView;

    @Override
    public View createView(Context context) {
        imageView = new ImageView(context);
        // FIT_XY stretches the image to fill the view and ignores its aspect ratio.
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        return imageView;
    }

    @Override
    public void UpdateUI(Context context, int position, CellInfoGetResp.ADInfoGetItem data) {
        x.image().bind(imageView, data.getAd_media_content());
    }
}
