/*
 * Stand-in for the location SDK (com.baidu.location): start() reports, on the main thread, the
 * device's last known position (from any provider), its city looked up by the Geocoder if present.
 */
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final Context mContext;
    private final List<BDLocationListener> mListeners = new ArrayList<BDLocationListener>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean mStarted;

    public LocationClient(Context context) {
        mContext = context.getApplicationContext();
    }

    public void registerLocationListener(BDLocationListener listener) {
        mListeners.add(listener);
    }

    public void start() {
        mStarted = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                final BDLocation location = locate();
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!mStarted) return;
                        for (BDLocationListener listener : mListeners) {
                            listener.onReceiveLocation(location);
                        }
                    }
                });
            }
        }).start();
    }

    public void stop() {
        mStarted = false;
    }

    private BDLocation locate() {
        BDLocation result = new BDLocation();
        result.locType = 62;
        LocationManager manager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        Location last = null;
        for (String provider : manager.getProviders(false)) {
            try {
                Location l = manager.getLastKnownLocation(provider);
                if (l != null && (last == null || l.getTime() > last.getTime())) last = l;
            } catch (SecurityException e) {
                // no permission for this provider
            }
        }
        if (last == null) return result;
        result.locType = LocationManager.GPS_PROVIDER.equals(last.getProvider()) ? 61 : 161;
        if (Geocoder.isPresent()) {
            try {
                List<Address> addresses = new Geocoder(mContext).getFromLocation(last.getLatitude(), last.getLongitude(), 1);
                if (addresses != null && !addresses.isEmpty()) result.city = addresses.get(0).getLocality();
            } catch (Exception e) {
                // city stays unknown
            }
        }
        return result;
    }
}
