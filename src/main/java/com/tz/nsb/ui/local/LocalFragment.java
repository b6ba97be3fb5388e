/*
 * Shows shops for the current city as pages in a horizontal view pager, and loads the next page
 * when the user pulls up. The city label comes from the host activity, or else from the
 * application's location result. loadData then either calls the cache-aware request, which sends
 * no city code, or requests shops for the city code. Changing the city or picking a filter code
 * clears the list, resets paging to page 1 and requests again. Both request methods share curPage
 * and append each accepted page to mShopsList through saveShopSearch.
 */
package com.tz.nsb.ui.local;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.app.pullfresh.extras.viewpager.PullToRefreshViewPager;
import com.app.pullfresh.library.PullToRefreshBase;
import com.baidu.location.BDLocation;
import com.tz.nsb.MainActivity;
import com.tz.nsb.R;
import com.tz.nsb.adapter.LocalAdapter;
import com.tz.nsb.app.NSBApplication;
import com.tz.nsb.base.BaseFragment;
import com.tz.nsb.http.common.HttpBaseCallback;
import com.tz.nsb.http.common.HttpCacheCallback;
import com.tz.nsb.http.common.HttpUtil;
import com.tz.nsb.http.error.HttpErrorUtil;
import com.tz.nsb.http.req.shop.ShopSearchReq;
import com.tz.nsb.http.resp.shop.ShopSearchResp;
import com.tz.nsb.ui.goods.SearchActivity;
import com.tz.nsb.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class LocalFragment extends BaseFragment implements View.OnClickListener {

	private TextView filter;
	private PullToRefreshViewPager mPullToRefreshViewPager;
	private LocalAdapter localAdpter;
	private TextView mCityTextView;
	private TextView search;
	private MainActivity main;

	/**
	 * Stays null until the first accepted response; saveShopSearch creates it and appends each
	 * later page, and the adapter is handed this same list.
	 */
	private List<ShopSearchResp.ShopItem> mShopsList;
	private FilterPopWindow popWindow;
	// 外面传入的商铺搜索code
	private String mShopSearchCode = "";

	/**
	 * Next page to request: each request sends the current value and then increments it, and an
	 * error or rejected response steps it back. Example: page 1 is sent, curPage becomes 2; if
	 * that response fails, it returns to 1.
	 */
	private int curPage = 1;
	/**
	 * City code sent by updateHttpData; set by loadData or setCityName.
	 */
	private String cityCode;
	private static final String TAG = "LocalFragment";

	@Override
	protected int loadLayout() {
		return R.layout.fragment_local;
	}

	@Override
	protected void findView(View view) {
		filter = (TextView) view.findViewById(R.id.btn_fit);
		mPullToRefreshViewPager = (PullToRefreshViewPager) view.findViewById(R.id.local_viewpager);
		mCityTextView = (TextView) view.findViewById(R.id.city);
		// Runs here because it needs mCityTextView and also assigns main, which loadData later
		// reads.
		SetCityTextView();
		search = (TextView) view.findViewById(R.id.btn_search);

	}

	/**
	 * 
	  * @Description: 初始化CITY
	 */
	private void SetCityTextView() {
		// Fallback order is the activity's city name, then the city from the application's
		// location, then a prompt to choose a city.
		main = (MainActivity) getActivity();
		String name = main.getCityName();
		LogUtils.I(TAG, "getCityName = " + name);
		if (name != null && name.length() > 0) {
			mCityTextView.setText(name);
		} else {
			NSBApplication application = (NSBApplication) getActivity().getApplication();
			BDLocation location = application.getBDLocation();
			if (location != null) {
				String city = location.getCity();
				LogUtils.I(TAG, "location.getCity() = " + city);
				if (city != null && !city.equals(""))
				mCityTextView.setText(location.getCity());
				else{
					mCityTextView.setText("点击选择城市");
				}
			} else {
				mCityTextView.setText("点击选择城市");
			}
		}
	}

	/**
	 * The label is always updated when the view exists, but the same code as before returns early
	 * so the shops are not reloaded. A new code clears the list and fetches page 1; localAdpter
	 * must already exist, so loadData has to have run first.
	 */
	public void setCityName(CharSequence text, String cityCode) {
		if (mCityTextView != null)
			mCityTextView.setText(text);
		if (this.cityCode != null && this.cityCode.equals(cityCode))
			return;
		else {
			this.cityCode = cityCode;
			// 更新商铺数据
			if (mShopsList != null)
				mShopsList.clear();
			this.localAdpter.resetData(mShopsList);
			this.localAdpter.notifyDataSetChanged();
			this.curPage = 1;
			updateHttpData();
		}

	}

	@Override
	protected void regListener() {
		filter.setOnClickListener(this);
		mCityTextView.setOnClickListener(this);
		search.setOnClickListener(this);
		// BOTH enables both gestures: pull-down only ends the refresh indicator without reloading,
		// while pull-up requests the page held in curPage.
		mPullToRefreshViewPager.setMode(PullToRefreshBase.Mode.BOTH);
		mPullToRefreshViewPager.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ViewPager>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ViewPager> refreshView) {
				// 下拉刷新
				mPullToRefreshViewPager.onRefreshComplete();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ViewPager> refreshView) {
				// 拉加载更多
				updateHttpData();
			}

		});

	}

	@Override
	protected void loadData() {
		// 更新本地数据
		LogUtils.I(TAG, "loadData   = name==" + main.getCityName());
		// With no city name, the cache-aware request runs, and it sends no city code.
		if (main.getCityName() == null || main.getCityName().isEmpty()) {
			updateHttpDataByCache();
			LogUtils.I(TAG, "loadData   = updateHttpDataByCache");
		} else {

			cityCode = main.getCityCode();
			LogUtils.I(TAG, "loadData   = cityCode== " + cityCode);
			// A city name with no code skips the shop request.
			if (cityCode != null && !cityCode.isEmpty()) {
				curPage = 1;
				updateHttpData();
				LogUtils.I(TAG, "loadData   = updateHttpData");
			}
		}

		// The adapter is created after the request is sent, and the response handlers call
		// localAdpter, which is only assigned here.
		ViewPager viewPager = mPullToRefreshViewPager.getRefreshableView();
		viewPager.setPageMargin(getResources().getDimensionPixelOffset(R.dimen.pager_margin));
		localAdpter = new LocalAdapter(getmContext(), mShopsList);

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
	public void onClick(View v) {
		Intent iCity = null;
		switch (v.getId()) {
		case R.id.btn_search:
			Intent i = new Intent(getmContext(), SearchActivity.class);
			i.putExtra("searchshop", true);
			getmContext().startActivity(i);
			break;
		case R.id.btn_fit:
			popWindow = new FilterPopWindow(getmContext());
			popWindow.setPopupWidowDropDown(v);
			popWindow.setCode(new FilterPopWindow.setSearchCode() {

				@Override
				public void setShopSearchCode(String code) {
					// A null or empty code is ignored; a non-empty one replaces the filter and
					// restarts from page 1 while keeping the current cityCode.
					if (code != null && !code.isEmpty()) {
						mShopSearchCode = code;
						// 更新商铺数据
						if (mShopsList != null)
							mShopsList.clear();
						localAdpter.resetData(mShopsList);
						localAdpter.notifyDataSetChanged();
						curPage = 1;
						updateHttpData();
					}

				}
			});
			break;
		case R.id.city:
			iCity = new Intent(getmContext(), CitySelectActivity.class);
			// Started from the host activity, so the result goes to the activity's
			// onActivityResult with request code 0x100, not to this fragment.
			getActivity().startActivityForResult(iCity, 0x100);
			break;
		default:
			break;
		}
	}

	/**
	 * Same paging and 20 rows per page as updateHttpData, but it adds no city code and does not
	 * end the refresh indicator.
	 */
	private void updateHttpDataByCache() {
		ShopSearchReq req = new ShopSearchReq();
		if (mShopSearchCode != null && !mShopSearchCode.isEmpty()) {
			req.setCode("" + mShopSearchCode);
		}
		LogUtils.I(TAG, "mShopSearchCode = " + mShopSearchCode);
		LogUtils.I(TAG, "curPage = " + curPage);
		req.setPage(curPage++);
		req.setRows(20);
		HttpUtil.postToCache(0, req, new HttpCacheCallback<ShopSearchResp>() {

			@Override
			public void onSuccess(ShopSearchResp result) {
				if (HttpErrorUtil.processHttpError(getmContext(), result)) {
					saveShopSearch(result);
				} else {
					curPage--;
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				super.onError(ex, isOnCallback);
				curPage--;
			}

			@Override
			public void onFinished() {

			}

			@Override
			public boolean onCache(ShopSearchResp result) {
				// Returns true only when the cached result passes the error check and its items
				// have been appended.
				boolean need = false;
				if (HttpErrorUtil.processHttpError(getmContext(), result)) {
					saveShopSearch(result);
					need = true;
				}
				return need;
			}
		});
	}

	private void updateHttpData() {

		ShopSearchReq req = new ShopSearchReq();
		if (mShopSearchCode != null && !mShopSearchCode.isEmpty()) {
			req.setCode("" + mShopSearchCode);
		}
		LogUtils.I(TAG, "cityCode = " + cityCode);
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
			public void onFinished() {
				// Runs after success or failure, so the pull-up indicator always stops for this
				// request.
				mPullToRefreshViewPager.onRefreshComplete();

			}

			@Override
			public void onSuccess(ShopSearchResp result) {
				if (HttpErrorUtil.processHttpError(getmContext(), result)) {
					saveShopSearch(result);
				} else {
					curPage--;
				}

			}
		});
	}

	/**
	 * Appends the page's items in order and refreshes the adapter; after two full pages of 20, the
	 * list holds 40 shops. Null data leaves the list, the adapter and curPage untouched.
	 */
	private void saveShopSearch(ShopSearchResp result) {
		LogUtils.I(TAG, "saveShopSearch result.getPageNum() = " + result.getPageNum());
		if (result.getData() != null) {
			if (mShopsList == null) {
				mShopsList = new ArrayList<ShopSearchResp.ShopItem>();
			}
			for (int i = 0; i < result.getData().size(); i++) {
				mShopsList.add(result.getData().get(i));
			}
			localAdpter.resetData(mShopsList);
			localAdpter.notifyDataSetChanged();
			LogUtils.D(TAG, "localAdpter.getCount = " + localAdpter.getCount());
		}
	}

}
