/*
 * Lists nearby shops in a pull-to-refresh ViewPager, filtered by an optional category code and a
 * city code. Requests go through updateHttpData (network, with the city code) or
 * updateHttpDataByCache (cache-backed, without the city code). Both send curPage and advance it,
 * roll it back when the request fails or is rejected, and hand accepted pages to saveShopSearch,
 * which appends them to mShopsList and refreshes localAdpter. Choosing a new city or a new
 * category clears the list, resets curPage to 1 and fetches again. Pulling up loads the next page;
 * pulling down only ends the refresh animation.
 */
package com.tz.nsb.ui.local;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.app.pullfresh.extras.viewpager.PullToRefreshViewPager;
import com.app.pullfresh.library.PullToRefreshBase;
import com.baidu.location.BDLocation;
import com.tz.nsb.R;
import com.tz.nsb.adapter.LocalAdapter;
import com.tz.nsb.app.NSBApplication;
import com.tz.nsb.base.BaseActivity;
import com.tz.nsb.http.common.HttpBaseCallback;
import com.tz.nsb.http.common.HttpCacheCallback;
import com.tz.nsb.http.common.HttpUtil;
import com.tz.nsb.http.error.HttpErrorUtil;
import com.tz.nsb.http.req.shop.ShopSearchReq;
import com.tz.nsb.http.resp.shop.ShopSearchResp;
import com.tz.nsb.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 附近商家
 * 
 */
public class LocalActivity extends BaseActivity implements
		View.OnClickListener {

	private static final String TAG = "LocalFragment";
	//下拉刷新
	private PullToRefreshViewPager mPullToRefreshViewPager;
	private FilterPopWindow popWindow;
	private TextView filter,search;
	//城市选择
	private String mCityName;
	private String cityCode;
	private TextView mCityTextView;
	//商家分类
	private String mShopSearchCode = "";
	/**
	 * Null until saveShopSearch receives the first page with data.
	 */
	private List<ShopSearchResp.ShopItem> mShopsList;
	private LocalAdapter localAdpter;
	/**
	 * Next page to request; requests use post-increment, so a page-1 request leaves this at 2.
	 */
	private int curPage = 1;
	@Override
	protected int loadLayout() {
		return R.layout.fragment_local;
	}

	@Override
	protected void findView() {

		filter = $(R.id.btn_fit);
		mPullToRefreshViewPager = $(R.id.local_viewpager);
		mCityTextView = $(R.id.city);
		// Runs from findView, before any city result arrives, so the label normally comes from the
		// application's location or the prompt.
		SetCityTextView();
		search =$(R.id.btn_search);
	}
	
	private void SetCityTextView() {
		String name = mCityName;
		LogUtils.I(TAG, "getCityName = " + name);
		// Label priority: chosen city name, then the located city, then the prompt text.
		if (name != null && name.length() > 0) {
			mCityTextView.setText(name);
		} else {
			NSBApplication application = (NSBApplication) getApplication();
			BDLocation location = application.getBDLocation();
			if (location != null) {
				String cityName = location.getCity();
				LogUtils.I(TAG, "location.getCity() = " + cityName);
				if (cityName != null && !cityName.equals("")) {
					mCityTextView.setText(location.getCity());
				} else {
					mCityTextView.setText("点击选择城市");
				}
			} else {
				mCityTextView.setText("点击选择城市");
			}
		}
	}
	
	public void setCityName(CharSequence name,String citycode) {
		if (mCityTextView != null) {
			mCityTextView.setText(name);
		}
		// Only a first or different code reloads; re-selecting the same city updates the label but
		// sends no request.
		if (cityCode == null || !cityCode.equals(citycode)) {
			cityCode = citycode;
			if(mShopsList != null){
				mShopsList.clear();
			}
			localAdpter.resetData(mShopsList);
			localAdpter.notifyDataSetChanged();
			curPage = 1;
			updateHttpData();
		}
	}
	
	@Override
	protected void regListener() {
		filter.setOnClickListener(this);
		mCityTextView.setOnClickListener(this);
		search.setOnClickListener(this);
		mPullToRefreshViewPager.setMode(PullToRefreshBase.Mode.BOTH);
		mPullToRefreshViewPager
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ViewPager>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ViewPager> refreshView) {
						// No request here; the list is only extended by pulling up.
						mPullToRefreshViewPager.onRefreshComplete();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ViewPager> refreshView) {
						updateHttpData();
					}
				});
	}

	@Override
	protected void loadData() {
		LogUtils.I(TAG, "loadData   = name==" + mCityName);
		
		// With no chosen city, the first page comes through the cache-backed request, which sends
		// no city code.
		if (mCityName == null || mCityName.isEmpty()) {
			updateHttpDataByCache();
			LogUtils.I(TAG, "loadData   = updateHttpDataByCache");
		} else {
			LogUtils.I(TAG, "loadData   = cityCode== " + cityCode);
			// A name without a code returns here, before the ViewPager adapter setup below.
			if (cityCode == null || cityCode.isEmpty()) {
					return;
			}
			curPage = 1;
			updateHttpData();
			LogUtils.I(TAG, "loadData   = updateHttpData");
		}

		ViewPager viewPager = mPullToRefreshViewPager.getRefreshableView();
		viewPager.setPageMargin(getResources().getDimensionPixelOffset(R.dimen.pager_margin));
		// mShopsList may still be null here; saveShopSearch later hands the filled list over
		// through resetData.
		localAdpter = new LocalAdapter(getContext(), mShopsList);
		viewPager.setAdapter(localAdpter);
	}

	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public void requestServer() {
		
	}

	@Override
	public void onClick(final View v) {
		switch (v.getId()) {
		case R.id.btn_search:
			// A new popup on every tap, and each one issues its own category request from its
			// constructor.
			popWindow=new FilterPopWindow(getContext());
			popWindow.setPopupWidowDropDown(v);
			popWindow.setCode(new FilterPopWindow.setSearchCode() {
				
				@Override
				public void setShopSearchCode(String Code) {
					// A null or empty code leaves the current filter and list untouched.
					if(Code != null && !Code.isEmpty()){
					mShopSearchCode = Code;
					if(mShopsList !=null){
						mShopsList.clear();
					}
					localAdpter.resetData(mShopsList);
					localAdpter.notifyDataSetChanged();
					curPage = 1;
					updateHttpData();
					}
				}
			});
			break;
		case R.id.btn_fit:
			finish();
			break;
		case R.id.city:
			Intent intent = new Intent(getContext(), CitySelectActivity.class);
			// Request code 256 is matched in onActivityResult.
			startActivityForResult(intent, 256);
			break;
		}
	}
	//获取缓存店铺信息
	private void updateHttpDataByCache() {
		ShopSearchReq req = new ShopSearchReq();
		if(mShopSearchCode != null && !mShopSearchCode.isEmpty()){
			req.setCode(mShopSearchCode+"");
		}
		LogUtils.I(TAG, "mShopSearchCode = " + mShopSearchCode);
		LogUtils.I(TAG, "curPage = " + curPage);

		// This path sends curPage and advances it like updateHttpData, without a city code.
		req.setPage(curPage++);
		req.setRows(20);
		HttpUtil.postToCache(0, req, new HttpCacheCallback<ShopSearchResp>() {

			@Override
			public void onSuccess(ShopSearchResp result) {
				if (HttpErrorUtil.processHttpError(getContext(), result)) {
					saveShopSearch(result);
				} else {
					// Rolls the page back: a request for page 3 left curPage at 4, and this
					// returns it to 3 so the next pull asks for page 3 again.
					curPage--;
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				super.onError(ex, isOnCallback);
				// Transport errors roll the page back in the same way as rejected results.
				curPage--;
			}

			@Override
			public void onFinished() {
			}

			@Override
			public boolean onCache(ShopSearchResp result) {
				// Accepted cached pages are appended exactly like network pages; the return value
				// reports whether processHttpError accepted the page.
				if (HttpErrorUtil.processHttpError(getContext(), result)) {
					saveShopSearch(result);
					return true;
				}
				return false;
			}
		});
	}
	//获取检索或城市店铺信息
	private void updateHttpData() {
		ShopSearchReq req = new ShopSearchReq();
		if(mShopSearchCode != null && !mShopSearchCode.isEmpty()){
			req.setCode(mShopSearchCode+"");
		}
		LogUtils.I(TAG, "cityCode = " + cityCode);
		// The city code is sent as is, even while it is still null.
		req.setCitycode(cityCode);
		req.setPage(curPage++);
		req.setRows(20);
		HttpUtil.post(req, new HttpBaseCallback<ShopSearchResp>() {

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				super.onError(ex, isOnCallback);
				curPage--;
			}

			@Override
			public void onSuccess(ShopSearchResp result) {
				if (HttpErrorUtil.processHttpError(getContext(), result)) {
					saveShopSearch(result);
				} else {
					curPage--;
				}
			}

			@Override
			public void onFinished() {
				// Ends the pull-up animation after both success and failure.
				mPullToRefreshViewPager.onRefreshComplete();
			}
		});
	}
	
	//商家信息储存
	private void saveShopSearch(ShopSearchResp result) {
		LogUtils.I(TAG, "saveShopSearch result.getPageNum() = " + result.getPageNum());
		// A result with null data changes neither the list nor curPage.
		if (result.getData() != null) {
			if (mShopsList == null) {
				mShopsList = new ArrayList<ShopSearchResp.ShopItem>();
			}
			// Appends, so successive pages build up; only setCityName and the category callback
			// clear the list.
			for (int i = 0; i < result.getData().size(); i++) {
				mShopsList.add(result.getData().get(i));
			}
			localAdpter.resetData(mShopsList);
			localAdpter.notifyDataSetChanged();
			LogUtils.D(TAG, "localAdpter.getCount = " + localAdpter.getCount());
		}
	}

	// 当从其他Activity 回到这个Activity的时候执行
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		LogUtils.I(TAG, "onActivityResult requestCode = " + requestCode);
		LogUtils.I(TAG, "onActivityResult resultCode = " + resultCode);
		LogUtils.I(TAG, "onActivityResult data = " + data);
		// Cancelled or failed results are ignored and the current city is kept.
		if (resultCode == Activity.RESULT_OK) {
			LogUtils.I(TAG, "onActivityResult requestCode = " + requestCode);
			switch (requestCode) {
			case 256:
				// Presence is checked with getCharSequenceExtra and the value is read with
				// getStringExtra; a missing "city" extra skips the update.
				if (data != null && data.getCharSequenceExtra("city") != null) {
					mCityName = (String) data.getStringExtra("city");
					// setCityName stores the new code and reloads when it changed
					String newCityCode = (String) data.getStringExtra("citycode");
					LogUtils.I(TAG, "mCityName = " + mCityName);
					LogUtils.I(TAG, "cityCode = " + newCityCode);
					setCityName(mCityName,newCityCode);
				}
				break;
			}
		}
	}
}
