/*
 * Fills the inherited coordinates from the device's last known location instead of from intent
 * extras, then reuses the parent's show() to display them.
 */
package com.tz.nsb.ui.im;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import com.tz.nsb.ui.map.GaoDeMapActivity;

/**
 * 聊天中的位置：显示本机最近一次定位
 */
public class ImMapActivity extends GaoDeMapActivity {

	public static void startActivity(Context context, boolean isSend) {
		context.startActivity(new Intent(context, ImMapActivity.class));
	}

	@Override
	protected void loadData() {
		Location l = null;
		try {
			LocationManager lm = (LocationManager) getSystemService(LOCATION_SERVICE);
			// Tries the network fix first and GPS as a fallback. A missing location permission
			// throws SecurityException, which leaves l null, so the unavailable label is shown.
			l = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			if (l == null) {
				l = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			}
		} catch (SecurityException e) {
			e.printStackTrace();
		}
		if (l != null) {
			lat = l.getLatitude();
			lng = l.getLongitude();
		}
		addr = l != null ? "我的位置" : "无法获取当前位置";
		show();
	}
}
