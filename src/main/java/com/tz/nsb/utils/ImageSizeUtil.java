/*
 * Works out how far to downsample a bitmap when it is decoded for an ImageView. getImageViewSize
 * picks a target size from the view, falling back step by step to its layout params, its max size
 * and finally the screen. caculateInSampleSize compares the bitmap bounds held in the Options
 * against that target and returns an integer reduction factor.
 */
package com.tz.nsb.utils;

import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * 按ImageView的显示尺寸计算图片采样率
 */
public class ImageSizeUtil {

    private ImageSizeUtil() {
    }

    /**
     * 采样率：宽高中比例较大的一边与要求尺寸之比（至少为1）
     */
    public static int caculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int width = options.outWidth;
        int height = options.outHeight;
        int inSampleSize = 1;
        // The factor only shrinks: an image that already fits both bounds keeps 1. Example: a
        // 2000x1000 image against a 500x500 target gives ratios 4 and 2, so the result is 4.
        if (width > reqWidth || height > reqHeight) {
            int widthRadio = Math.round(width * 1.0f / reqWidth);
            int heightRadio = Math.round(height * 1.0f / reqHeight);
            inSampleSize = Math.max(1, Math.max(widthRadio, heightRadio));
        }
        return inSampleSize;
    }

    /**
     * ImageView的显示尺寸：实际尺寸，其次布局参数、最大尺寸，最后取屏幕尺寸
     */
    public static ImageSize getImageViewSize(ImageView imageView) {
        ImageSize imageSize = new ImageSize();
        DisplayMetrics displayMetrics = imageView.getContext().getResources().getDisplayMetrics();
        ViewGroup.LayoutParams lp = imageView.getLayoutParams();

        // getWidth is 0 before layout. lp.width can be MATCH_PARENT or WRAP_CONTENT, which are
        // negative, so those cases also fall through to the next source.
        int width = imageView.getWidth();
        if (width <= 0 && lp != null) {
            width = lp.width;
        }
        if (width <= 0) {
            width = imageView.getMaxWidth();
        }
        // getMaxWidth reports Integer.MAX_VALUE when no maximum is set, so that value counts as
        // unset and the screen width is used.
        if (width <= 0 || width == Integer.MAX_VALUE) {
            width = displayMetrics.widthPixels;
        }

        int height = imageView.getHeight();
        if (height <= 0 && lp != null) {
            height = lp.height;
        }
        if (height <= 0) {
            height = imageView.getMaxHeight();
        }
        if (height <= 0 || height == Integer.MAX_VALUE) {
            height = displayMetrics.heightPixels;
        }
        imageSize.width = width;
        imageSize.height = height;
        return imageSize;
    }

    /**
     * Holds the size chosen by getImageViewSize. Its fields have package access.
     */
    public static class ImageSize {
        int width;
        int height;
    }
}
