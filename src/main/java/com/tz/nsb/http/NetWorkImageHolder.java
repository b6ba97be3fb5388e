/*
 * Creates the image view for one ad banner slot and fills it from the ad's media URL with the
 * xutils image loader. The holder remembers the last URL it bound and the drawable that load
 * produced, so later UpdateUI calls for the same URL skip a fresh load. deleteDrawble drops that
 * drawable and clears the loader's memory and file caches.
 */
package com.tz.nsb.http;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.app.ad.holder.Holder;
import com.app.xutils.common.Callback;
import com.app.xutils.x;
import com.tz.nsb.http.resp.cms.CellInfoGetResp;

public class NetWorkImageHolder implements Holder<CellInfoGetResp.ADInfoGetItem> {

    private ImageView imageView;
    private String url;                   // 记录网络图片路径，防止广告栏重复加载图片
    private Drawable cachedDrawable;    // Drawable对象用于缓存已加载完毕的图片

    /**
     * Instances come only from newInstance; createView must run before UpdateUI, which binds into
     * the view it creates.
     */
    private NetWorkImageHolder() {
    }

    public static NetWorkImageHolder newInstance() {
        return new NetWorkImageHolder();
    }

    @Override
    public View createView(Context context) {
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        return imageView;
    }

    @Override
    public void UpdateUI(Context context, int position, CellInfoGetResp.ADInfoGetItem data) {
        if (!data.getAd_media_content().equals(url)) {     // 广告栏中图片第一次加载
            url = data.getAd_media_content();
            x.image().bind(imageView, data.getAd_media_content(), new Callback.CommonCallback<Drawable>() {
                @Override
                public void onSuccess(Drawable result) {
                    // Only a successful load fills the drawable; after an error or cancel, the
                    // next call with the same URL binds again.
                    cachedDrawable = result;
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {

                }

                @Override
                public void onCancelled(Callback.CancelledException cex) {
                }

                @Override
                public void onFinished() {

                }
            });
        } else if (cachedDrawable == null) {   // 图片已经加载过，重新绑定读取图片
            x.image().bind(imageView, data.getAd_media_content());
        } else {
            imageView.setBackground(cachedDrawable);  // 加载完成的图片直接保存至Drawable对象，再次利用该对象加载图片，不再请求Cache。
        }
    }

    /**
     * 清除缓存图片源
     */
    public void deleteDrawble() {
        cachedDrawable = null;
        x.image().clearMemCache();
        x.image().clearCacheFiles();
    }
}
