/*
 * Lazy singleton that passes a path or URL and its ImageView to x.image(), which loads the image
 * and binds it to the view.
 */
package com.tz.nsb.utils;

import android.widget.ImageView;

import com.app.xutils.x;

/**
 * 图片加载：本地图片文件或网络图片显示到ImageView，交给x.image()在后台加载
 */
public class ImageLoader {

    public enum Type {
        FIFO, LIFO
    }

    private static ImageLoader mInstance;

    private ImageLoader() {
    }

    public static synchronized ImageLoader getInstance() {
        // synchronized keeps two threads from each creating an instance.
        if (mInstance == null) {
            mInstance = new ImageLoader();
        }
        return mInstance;
    }

    /**
     * 线程数与队列方式由x.image()的线程池决定
     */
    public static ImageLoader getInstance(int threadCount, Type type) {
        return getInstance();
    }

    /**
     * @param isFromNet true为网络地址，false为本地文件路径（x.image()按地址自行区分）
     */
    public void loadImage(String path, ImageView imageView, boolean isFromNet) {
        x.image().bind(imageView, path);
    }
}
