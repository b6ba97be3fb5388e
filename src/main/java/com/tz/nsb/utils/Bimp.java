/*
 * Holds the shared list of picked image paths and turns them into downscaled bitmaps, upload path
 * lists or encoded strings. Entries starting with "http" count as already remote and are skipped.
 */
package com.tz.nsb.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 本地图片工具类
 */
public class Bimp {
	public static List<String> tempSelectBitmap = new ArrayList<>();
	private static List<String> SelectBitmapData = new ArrayList<>();
	public static final int MAX_UPLOAD_IMAGE = 9;
	public static int max = 0;

	/**
	 * Reads only the size first, then decodes with the smallest power-of-two sample size that
	 * brings both sides to at most 1000 pixels. For 4000x3000, i=2 gives 1000 and 750, so
	 * inSampleSize is 4.
	 */
	public static Bitmap revitionImageSize(String path)
			throws IOException {
		BufferedInputStream in = new BufferedInputStream(new FileInputStream(
				new File(path)));
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeStream(in, null, options);
		// The bounds pass consumes the stream, so a fresh one is opened for the real decode.
		in.close();
		int i = 0;
		Bitmap bitmap = null;
		while (true) {
			if ((options.outWidth >> i <= 1000)
					&& (options.outHeight >> i <= 1000)) {
				in = new BufferedInputStream(new FileInputStream(
						new File(path)));
				options.inSampleSize = (int) Math.pow(2.0D, i);
				options.inJustDecodeBounds = false;
				bitmap = BitmapFactory.decodeStream(in, null, options);
				in.close();
				break;
			}
			i++;
		}
		return bitmap;
	}

	/**
	 * Returns null when no paths are picked; otherwise it clears and refills the same shared list
	 * on each call, so a result a caller got earlier changes too.
	 */
	public static List<String> getSelectBitmapString() {
		if (tempSelectBitmap != null && !tempSelectBitmap.isEmpty()) {
			SelectBitmapData.clear();
			for (String bmp : tempSelectBitmap) {
				if (!bmp.startsWith("http")) {
					Bitmap bitmap = BitmapUtils.createImageThumbnail(bmp);
					LogUtils.I("NSB02", "bitmap "+bitmap.getHeight()+bitmap.getWidth());
					SelectBitmapData.add(BitmapUtils.bitmapToString(bitmap));
				}
			}
			return SelectBitmapData;
		}
		return null;
	}

	/**
	 * Unlike getSelectBitmapString, returns a new list each time, or null when nothing is picked.
	 */
	public static List<String> getSelectBitmap() {
		List<String> SelectPath = null;
		if(tempSelectBitmap != null && !tempSelectBitmap.isEmpty()){
			SelectPath = new ArrayList<>();
			SelectPath.clear();
			for (String bmp : tempSelectBitmap) {
				if (!bmp.startsWith("http")) {
					SelectPath.add(bmp);
				}
			}
		}
		return SelectPath;
	}
}
