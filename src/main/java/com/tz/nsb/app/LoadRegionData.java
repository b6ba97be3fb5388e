/*
 * Makes sure the locally stored province, city and district data exists, and fetches it from the
 * server when it does not. Construction starts a background task that checks RegionDaoUtil. Only
 * if the stored region, or its data list, is null or empty does the task post the full-region
 * request. Both the cached response and the live response are saved through RegionDaoUtil when
 * they pass the error check.
 */
package com.tz.nsb.app;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.tz.nsb.db.RegionDaoUtil;
import com.tz.nsb.http.common.HttpCacheCallback;
import com.tz.nsb.http.common.HttpUtil;
import com.tz.nsb.http.error.HttpErrorUtil;
import com.tz.nsb.http.req.base.RegionAllReq;
import com.tz.nsb.http.resp.base.RegionAllResp;
import com.tz.nsb.utils.LogUtils;

/**
 * 加载省市区数据
 * 
 */
public class LoadRegionData {
	private static final int RELOAD_DATA = 100;
	Context context;

	public LoadRegionData(Context context) {
		this.context = context;
		GetDataTask gt = new GetDataTask();
		gt.execute();

	}

	private class GetDataTask extends AsyncTask<Void, Void, String[]> {

		@Override
		protected String[] doInBackground(Void... params) {
			if (RegionDaoUtil.getRegion() == null
					|| RegionDaoUtil.getRegion().getData() == null
					|| RegionDaoUtil.getRegion().getData().isEmpty()) {
				loadAllRegionData();
			}
			return null;
		}

	}

	/**
	 * Created with the no-argument constructor, so it binds to the Looper of the thread that
	 * constructs this object.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == RELOAD_DATA) {
			}
		}
	};

	/**
	 * 加载全部区域数据
	 */
	private void loadAllRegionData() {
		LogUtils.I("NSB02", "loadAllRegionData");
		RegionAllReq req = new RegionAllReq();
		HttpUtil.postToCache(60, req, new HttpCacheCallback<RegionAllResp>() {
			@Override
			public boolean onCache(RegionAllResp result) {
				if (HttpErrorUtil.processHttpError(context, result)) {
					RegionDaoUtil.saveRegion(result);
					return true;
				} else {
					return false;
				}
			}

			@Override
			public void onSuccess(RegionAllResp result) {
				if (HttpErrorUtil.processHttpError(context, result)) {
					RegionDaoUtil.saveRegion(result);
					mHandler.removeMessages(RELOAD_DATA);
				} else {
					// A failed live response schedules RELOAD_DATA after 30000 ms (30 s), and a
					// later success cancels any pending one.
					mHandler.sendEmptyMessageDelayed(RELOAD_DATA, 30000);
				}
			}

			@Override
			public void onFinished() {

			}
		});
	}

}
