/*
 * Image helpers for upload. One reads a downscaled bitmap from a file; the other JPEG-compresses a
 * bitmap and encodes it as a single-line Base64 string.
 */
package com.tz.nsb.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

/**
 * 图片上传用：生成缩略图并转为Base64字符串
 */
public class BitmapUtils {

    /** 缩略图长边上限（像素） */
    private static final int THUMBNAIL_MAX_SIDE = 800;

    private BitmapUtils() {
    }

    /**
     * Bitmap按JPEG压缩后转Base64字符串
     */
    public static String bitmapToString(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        // NO_WRAP keeps the string free of line breaks.
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    /**
     * 按2的幂采样读取本地图片，使长边不超过THUMBNAIL_MAX_SIDE
     */
    public static Bitmap createImageThumbnail(String filePath) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        // This bounds-only pass reads the image size without allocating pixels.
        BitmapFactory.decodeFile(filePath, opts);
        int side = Math.max(opts.outWidth, opts.outHeight);
        int sample = 1;
        // Example: a 3000x2000 image gives side 3000. sample goes 1, 2, 4, since 3000/4 = 750 is
        // within 800, so the decode is about 750x500.
        while (side / sample > THUMBNAIL_MAX_SIDE) {
            sample *= 2;
        }
        opts.inSampleSize = sample;
        opts.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(filePath, opts);
    }
}
