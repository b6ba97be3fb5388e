/*
 * Searches shops by the keyword passed in the "key" intent extra and shows the results in a
 * pull-to-refresh list that loads 20 rows per page. loadData and both pull gestures all end in
 * searchShopsByKey, which posts a request for the page in mSearchIndex and appends what comes back
 * to mShopLists before handing the whole list to the adapter. A pull down resets the page to 1 and
 * empties the list first, while a pull up just asks for the page after the last one that returned
 * data. Tapping a row opens the shop detail screen with that shop's id.
 */
package com.tz.nsb.ui.goods;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.pullfresh.library.PullToRefreshBase;
import com.app.pullfresh.library.PullToRefreshListView;
import com.tz.nsb.R;
import com.tz.nsb.adapter.ShopsListAdapter;
import com.tz.nsb.base.BaseActivity;
import com.tz.nsb.http.common.HttpBaseCallback;
import com.tz.nsb.http.common.HttpUtil;
import com.tz.nsb.http.error.HttpErrorUtil;
import com.tz.nsb.http.req.shop.ShopSearchReq;
import com.tz.nsb.http.resp.shop.ShopSearchResp;
import com.tz.nsb.ui.local.ShopDetailActivity;
import com.tz.nsb.ui.market.TitleBarPopWindows;
import com.tz.nsb.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class SearchShopsListActivity extends BaseActivity {
	private PullToRefreshListView mShopsListView;
	private ShopsListAdapter mShopsAdapter;
	private View mSearchView;
	private View mMore;
	private ImageView mBtnMore;
	private TextView mSearchText;
	/**
	 * Keyword read from the launching intent; searchShopsByKey refuses to send a request while it
	 * is null or empty.
	 */
	private String mSearchKey;
	/**
	 * Next page to request, starting at 1; it only moves forward after a page comes back with
	 * data.
	 */
	private int mSearchIndex = 1;
	/**
	 * Every row loaded so far, across pages; the adapter is given this whole list after each
	 * successful page.
	 */
	private List<ShopSearchResp.ShopItem> mShopLists = new ArrayList<ShopSearchResp.ShopItem>();
	private TextView content;

	@Override
	protected int loadLayout() {
		return R.layout.activity_mygoods;
	}

	@Override
	protected void findView() {
		mShopsListView = $(R.id.goods_list);
		mSearchView = $(R.id.search);
		mBtnMore = $(R.id.btn_more);
		mSearchText = $(R.id.searchedittext);
		mShopsAdapter = new ShopsListAdapter(this);
		mShopsListView.setAdapter(mShopsAdapter);
		mShopsListView.setMode(PullToRefreshBase.Mode.BOTH);
		mMore = $(R.id.back_rl);
		content = $(R.id.tv_content);
	}

	@Override
	protected void regListener() {
		mSearchView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getContext().startActivity(
						new Intent(getContext(), SearchActivity.class));

			}
		});
		//更多按钮
		mBtnMore.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				TitleBarPopWindows popWindows = new TitleBarPopWindows(
						getContext());
				popWindows.setPopupWidowDropDown(v);
			}
		});
		mShopsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				Intent in = new Intent(getContext(), ShopDetailActivity.class);
				// Positions reported by the pull-to-refresh list run one ahead of adapter indices,
				// so one is subtracted; if no item is found the detail screen still opens, but
				// without an id extra.
				ShopSearchResp.ShopItem shop = (ShopSearchResp.ShopItem) mShopsAdapter.getItem(position - 1);
				if (shop != null) {
					in.putExtra("id", shop.getId().intValue());
				}
				getContext().startActivity(in);
			}
		});

		mShopsListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Resetting to page 1 and clearing the list together makes the refresh
						// replace the rows instead of appending a second copy of page 1.
						mSearchIndex = 1;
						mShopLists.clear();
						new queryTask().execute();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						new queryTask().execute();
					}
				});

	}

	@Override
	protected void loadData() {
		mSearchKey = getIntent().getStringExtra("key");
		mSearchText.setText(mSearchKey);
		mShopLists.clear();
		searchShopsByKey();
	}

	private void searchShopsByKey() {

		if (mSearchKey != null && !mSearchKey.isEmpty()) {
			ShopSearchReq req = new ShopSearchReq();
			req.setName(mSearchKey);
			req.setPage(mSearchIndex);
			req.setRows(20);

			HttpUtil.post(req, new HttpBaseCallback<ShopSearchResp>() {

				@Override
				public void onSuccess(ShopSearchResp result) {
					if (HttpErrorUtil.processHttpError(getContext(), result)) {
						if (result.getData() != null
								&& !result.getData().isEmpty()) {
							// Advancing only on a non-empty page means a request that returns
							// nothing is retried with the same page: after page 1 returns 20 rows
							// the index becomes 2, and a pull up asks for page 2.
							mSearchIndex++;
							mMore.setVisibility(View.INVISIBLE);
							addShops(result.getData());
							mShopsAdapter.setData(mShopLists);
						} else {
							// An index above 1 means earlier pages already loaded, so an empty
							// page means the end of the results rather than no match.
							if (mSearchIndex > 1) {
								ToastUtils.show(getContext(), "亲，没有更多了哦！");
							} else {
								ToastUtils.show(getContext(), "亲，没有找到哦！");
							}
						}
					}
				}

				@Override
				public void onFinished() {
					// Runs whatever the outcome, so the pull-to-refresh spinner always stops.
					mShopsListView.onRefreshComplete();
				}

				@Override
				public void onError(Throwable ex, boolean isOnCallback) {
					super.onError(ex, isOnCallback);
					// With nothing on screen yet, the full-screen message in mMore is shown; once
					// rows are listed, only a connection failure gets a short toast and the rows
					// stay.
					if (mShopsAdapter.getData() == null
							|| mShopsAdapter.getData().isEmpty()) {
						mMore.setVisibility(View.VISIBLE);
						content.setText("么么哒，网络不好，稍后再试吧...");
						ToastUtils.show(getContext(), "网络异常,请稍后再试");
					} else {
						if (ex != null
								&& ex.toString().startsWith(
										"java.net.ConnectException")) {
							ToastUtils.show(getContext(), "请检查网络！");
						}
					}
				}
			});
		} else {
			ToastUtils.show(getContext(), "请输入搜索商铺");
		}

	}

	protected void addShops(List<ShopSearchResp.ShopItem> datas) {
		if (datas != null && !datas.isEmpty()) {
			for (ShopSearchResp.ShopItem data : datas) {
				mShopLists.add(data);
			}
		}
	}

	@Override
	public void requestServer() {

	}

	class queryTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			searchShopsByKey();
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
		}

	}
}
