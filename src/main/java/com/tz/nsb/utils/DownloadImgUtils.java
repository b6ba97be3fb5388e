/*
 * Fetches an image over HTTP, either into a file or straight into a Bitmap scaled down for an
 * ImageView. Both methods open a plain HttpURLConnection and catch every exception, print it and
 * report failure through the return value, false or null. Both close their streams in finally and
 * ignore any error from closing.
 */
package com.tz.nsb.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadImgUtils {
	/**
	 * Copies the response body into file in 512-byte chunks. Returns true only after every byte
	 * has been written and flushed, and false for a bad URL or any network or file error.
	 */
	public static boolean downloadImgByUrl(String urlStr, File file) {

		FileOutputStream fos = null;
		InputStream is = null;

		try {
			URL url = new URL(urlStr);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			is = conn.getInputStream();
			fos = new FileOutputStream(file);
			byte[] buf = new byte[512];
			int len = 0;
			while ((len = is.read(buf)) != -1) {
				fos.write(buf, 0, len);
			}
			fos.flush();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (is != null)
					is.close();
			} catch (IOException e) {
			}
			try {
				if (fos != null)
					fos.close();
			} catch (IOException e) {
			}
		}

		return false;
	}

	public static Bitmap downloadImgByUrl(String urlStr, ImageView imageview) {
		FileOutputStream fos = null;
		InputStream is = null;
		try {
			URL url = new URL(urlStr);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			BufferedInputStream bis = new BufferedInputStream(conn.getInputStream());
			is = bis;
			
			Bitmap bitmap = null;
		
			// Read the bounds first, then rewind and decode with a sample size fitting the view
			bis.mark(Integer.MAX_VALUE);	
			BitmapFactory.Options op = new BitmapFactory.Options();
			op.inJustDecodeBounds = true;
			BitmapFactory.decodeStream(bis, null, op);
			ImageSizeUtil.ImageSize imageSize = ImageSizeUtil.getImageViewSize(imageview);
			// The sample size comes from the bounds that the first decode stored in op and from
			// the view size that ImageSizeUtil reports, so a large image is decoded at lower
			// resolution.
			op.inSampleSize = ImageSizeUtil.caculateInSampleSize(op,  imageSize.width, imageSize.height);
			op.inJustDecodeBounds = false;
			// The reset only works because the mark limit is Integer.MAX_VALUE, which lets the
			// buffer keep every byte the bounds pass consumed; otherwise the second decode would
			// start partway through the stream.
			bis.reset();
			bitmap = BitmapFactory.decodeStream(bis, null, op);
			conn.disconnect();
			return bitmap;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			try {
				if (is != null)
					is.close();
			} catch (IOException e) {
			}
			try {
				if (fos != null)
					fos.close();
			} catch (IOException e) {
			}
		}

	}
}
