/*
 * Draws QR codes and CODE_128 barcodes with zxing. Each encoder yields a BitMatrix that toBitmap
 * turns into a black-and-white ARGB bitmap. The QR path can paint a logo over the centre, saves a
 * PNG in the app's cache directory and returns its path. The barcode path returns the bitmap,
 * optionally extended with the content text below it. Both methods log any exception and return
 * null instead of throwing.
 */
package com.tz.nsb.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * 二维码、条形码生成（zxing）
 */
public class XingUtil {

    /**
     * 生成二维码图片并保存到缓存目录
     *
     * @param logoBm 二维码中间的logo，可为null
     * @return 图片文件路径，失败返回null
     */
    public static String createQRImage(String content, int widthPix, int heightPix, Bitmap logoBm, Context context) {
        try {
            Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
            // The UTF-8 hint lets non-ASCII content be encoded, and a margin of 1 leaves a thin
            // quiet zone around the code.
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            hints.put(EncodeHintType.MARGIN, 1);
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, widthPix, heightPix, hints);
            Bitmap bitmap = toBitmap(matrix);
            if (logoBm != null) {
                Canvas canvas = new Canvas(bitmap);
                // Scales the logo so its width becomes one fifth of the QR width, pivoting on the
                // image centre so the centred logo stays centred. Example: a 500px code and a
                // 200px logo give scale 0.5. The logo is drawn from 150 to 350 and ends up
                // spanning 200 to 300, which is 100px wide.
                float scale = widthPix / 5f / logoBm.getWidth();
                canvas.scale(scale, scale, widthPix / 2f, heightPix / 2f);
                canvas.drawBitmap(logoBm, (widthPix - logoBm.getWidth()) / 2f, (heightPix - logoBm.getHeight()) / 2f, null);
            }
            // The timestamp in the name gives each call its own file in the cache directory.
            File file = new File(context.getCacheDir(), "qr_" + System.currentTimeMillis() + ".png");
            FileOutputStream out = new FileOutputStream(file);
            try {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } finally {
                // The stream is closed in finally even if compress throws; the exception then
                // reaches the outer catch, which returns null.
                out.close();
            }
            return file.getAbsolutePath();
        } catch (Exception e) {
            LogUtils.E(LogUtils.Log_Tag_Xing, "createQRImage failed: " + e);
            return null;
        }
    }

    /**
     * 生成条形码（CODE_128）
     *
     * @param displayCode 是否在条形码下方显示内容文字
     */
    public static Bitmap creatBarcode(Context context, String contents, int desiredWidth, int desiredHeight, boolean displayCode) {
        try {
            BitMatrix matrix = new MultiFormatWriter().encode(contents, BarcodeFormat.CODE_128, desiredWidth, desiredHeight);
            Bitmap barcode = toBitmap(matrix);
            if (!displayCode) {
                return barcode;
            }
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            // Text size is a fifth of the barcode height, and the strip added below is 1.5 times
            // that. Example: height 100 gives 20px text in a 30px strip, with the baseline 20px
            // below the bars.
            paint.setTextSize(desiredHeight / 5f);
            paint.setTextAlign(Paint.Align.CENTER);
            int textHeight = (int) (paint.getTextSize() * 1.5f);
            Bitmap result = Bitmap.createBitmap(barcode.getWidth(), barcode.getHeight() + textHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(result);
            // A new ARGB bitmap starts transparent, so it is filled white first to give the text
            // strip a white background.
            canvas.drawColor(Color.WHITE);
            canvas.drawBitmap(barcode, 0, 0, null);
            canvas.drawText(contents, result.getWidth() / 2f, barcode.getHeight() + paint.getTextSize(), paint);
            return result;
        } catch (Exception e) {
            LogUtils.E(LogUtils.Log_Tag_Xing, "creatBarcode failed: " + e);
            return null;
        }
    }

    /**
     * Fills one int per module row by row at index y*width+x, black for set bits and white
     * otherwise, then copies the array into the bitmap in one setPixels call.
     */
    private static Bitmap toBitmap(BitMatrix matrix) {
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }
}
