package com.tz.nsb.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

public class GaodeMapUtils {
	private static final String packageName = "com.autonavi.minimap";
	private static final String datUrl01 = "androidamap://viewMap?sourceApplication=NSB2&poiname=ADDR&lat=LAT&lon=LON&dev=0";
	private static final String datUrl02 = "androidamap://viewReGeo?sourceApplication=NSB2&lat=LAT&lon=LON&dev=0";
	private static final String datUrl03 = "androidamap://viewGeo?sourceApplication=NSB2&addr=ADDR";

	public static void LoadMap(Context context, double lat, double lng,
			String addr) {
		// String.replace swaps every occurrence of a placeholder. The address is URI-encoded, so a
		// space becomes %20, while a lat of 30.5 becomes "30.5" through string concatenation.
		String url = datUrl01.replace("LAT", "" + lat)
				.replace("LON", "" + lng).replace("ADDR", Uri.encode(addr));
		loadMap(context, url);
	}

	public static void LoadMap(Context context, double lat, double lng) {
		String url = datUrl02.replace("LAT", "" + lat).replace("LON", "" + lng);
		loadMap(context, url);
	}

	public static void LoadMap(Context context, String addr) {
		String url = datUrl03.replace("ADDR", Uri.encode(addr));
		loadMap(context, url);
	}

	public static void loadMap(Context context, String url) {
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));

			// With the package set, the intent resolves only to that app. If it is missing,
			// startActivity raises ActivityNotFoundException instead of offering another handler.
			intent.setPackage(packageName);
			// When the app is not installed, only a toast is shown. Any other exception from
			// startActivity is printed and swallowed.
			try {
				context.startActivity(intent);
			} catch (ActivityNotFoundException e) {
				ToastUtils.show(context, "没有安装高德地图客户端");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Tests whether the directory /data/data/ followed by the given name exists. The parameter
	 * shadows the packageName field.
	 */
	public static boolean isInstallByread(String packageName) {
		return new File("/data/data/" + packageName).exists();
	}

}
