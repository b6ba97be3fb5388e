/*
 * Shows goods whose name matches the key passed in the intent, 20 per page, in a pull-to-refresh
 * list whose adapter also receives advertisement data. loadData stores the key, resets paging,
 * starts the goods search and the ad request, and binds a fresh adapter over the shared
 * mGoodsList. searchGoodsByKey posts one page at a time, appends its rows to mGoodsList and moves
 * mSearchIndex on only when a page returns rows. Pull-down clears the list and restarts at page
 * one, while pull-up asks for the page after the last one that had data. The mMore panel with its
 * tv_content text shows an error message when a request fails before anything has loaded.
 */
package com.tz.nsb.ui.goods;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.pullfresh.library.PullToRefreshBase;
import com.app.pullfresh.library.PullToRefreshBase.Mode;
import com.app.pullfresh.library.PullToRefreshBase.OnRefreshListener2;
import com.app.pullfresh.library.PullToRefreshListView;
import com.tz.nsb.R;
import com.tz.nsb.adapter.GoodsAdapter;
import com.tz.nsb.base.BaseFragmentActivity;
import com.tz.nsb.config.Constants;
import com.tz.nsb.http.common.HttpBaseCallback;
import com.tz.nsb.http.common.HttpUtil;
import com.tz.nsb.http.error.HttpErrorUtil;
import com.tz.nsb.http.req.cms.CellInfoGetReq;
import com.tz.nsb.http.req.goods.GoodsQueryByGoodsTypeReq;
import com.tz.nsb.http.resp.cms.CellInfoGetResp;
import com.tz.nsb.http.resp.cms.CellInfoGetResp.ADInfoGetItem;
import com.tz.nsb.http.resp.goods.GoodsQueryByGoodsTypeResp;
import com.tz.nsb.http.resp.goods.GoodsQueryByGoodsTypeResp.GoodsTypeData;
import com.tz.nsb.ui.local.GoodDetailActivity;
import com.tz.nsb.ui.market.TitleBarPopWindows;
import com.tz.nsb.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class SearchGoodsListActivity extends BaseFragmentActivity {
	private PullToRefreshListView mGoodsListView;
	/**
	 * Next page to request; it is incremented only after a non-empty reply, so an empty or failed
	 * page is requested again on the next pull-up.
	 */
	private int mSearchIndex = 1;
	private GoodsAdapter mGoodsAdapter;
	private View mSearchView;
	private String mSearchKey;
	/**
	 * The one list shared by the adapter and the paging code; both adapter constructions wrap it,
	 * and the refresh listener clears it in place.
	 */
	private List<GoodsTypeData> mGoodsList = new ArrayList<GoodsTypeData>();
	private TextView mSearchText;
	private View mMore;
	private ImageView mBtnMore;
	private TextView content;

	@Override
	protected int loadLayout() {
		return R.layout.activity_mygoods;
	}

	@Override
	protected void findView() {
		mGoodsListView = $(R.id.goods_list);
		mSearchView = $(R.id.search);
		mBtnMore = $(R.id.btn_more);
		mSearchText = $(R.id.searchedittext);
		mMore = $(R.id.back_rl);
		content = $(R.id.tv_content);
		mGoodsAdapter = new GoodsAdapter(mGoodsList, this, true);
		mGoodsListView.setAdapter(mGoodsAdapter);
		// BOTH enables pull-down to reload from page one and pull-up to fetch the next page.
		mGoodsListView.setMode(Mode.BOTH);
	}
 
	@Override
	protected void regListener() {
		mSearchView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				getContext().startActivity(
						new Intent(getContext(), SearchActivity.class));
			}
		});
		mBtnMore.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				new TitleBarPopWindows(getContext())
						.setPopupWidowDropDown(view);
			}
		});
		mGoodsListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The list reports positions one higher than the adapter index, so position - 1 is
				// looked up; a null item opens nothing.
				GoodsTypeData d = (GoodsTypeData) mGoodsAdapter
						.getItem(position - 1);
				if (d != null) {
					GoodDetailActivity.startActivity(getContext(),
							d.getGoodsId(), true);
				}
			}
		});

		mGoodsListView
				.setOnRefreshListener(new OnRefreshListener2<ListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						mSearchIndex = 1;
						mGoodsList.clear();
						searchGoodsByKey();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						searchGoodsByKey();
					}
				});
	}

	@Override
	protected void loadData() {
		mSearchKey = getIntent().getStringExtra("key");
		mSearchText.setText(mSearchKey);
		mSearchIndex = 1;
		mGoodsList.clear();
		searchGoodsByKey();
		loadADInfo();
		// A new adapter over the same list replaces the one from findView after both requests are
		// sent; the callbacks read the mGoodsAdapter field when they run, so they update this
		// newer adapter.
		mGoodsAdapter = new GoodsAdapter(mGoodsList, this, true);
		mGoodsListView.setAdapter(mGoodsAdapter);

	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	private void searchGoodsByKey() {
		// With no key no request is sent and only a toast asks for a search term.
		if (mSearchKey == null || mSearchKey.isEmpty()) {

			ToastUtils.show(getContext(), "请输入搜索商品");
			return;
		} else {
			GoodsQueryByGoodsTypeReq req = new GoodsQueryByGoodsTypeReq();
			req.setName(mSearchKey);
			req.setPage(mSearchIndex);
			req.setRows(20);
			HttpUtil.post(req, new HttpBaseCallback<GoodsQueryByGoodsTypeResp>() {

						@Override
						public void onSuccess(GoodsQueryByGoodsTypeResp result) {
							if (HttpErrorUtil.processHttpError(getContext(),
									result)) {
								if (result.getData() == null
										|| result.getData().isEmpty()) {
									// mSearchIndex above 1 means earlier pages had rows, so an
									// empty reply marks the end of results; at 1 nothing matched
									// at all.
									if (mSearchIndex > 1) {
										ToastUtils.show(getContext(), "亲，没有更多了哦！");
									} else {
										ToastUtils.show(getContext(), "亲，没有找到哦！");
									}
								} else {
									mSearchIndex++;
									// Hides the error panel once rows arrive.
									mMore.setVisibility(View.INVISIBLE);
									addGoods(result.getData());
									mGoodsAdapter.setData(mGoodsList);
								}
							}
						}

						@Override
						public void onFinished() {
							mGoodsListView.onRefreshComplete();
						}

						@Override
						public void onError(Throwable ex, boolean isOnCallback) {
							super.onError(ex, isOnCallback);
							// With nothing listed yet, the failure fills the screen through mMore
							// and its text plus a toast; when rows are already shown they stay,
							// and a toast appears only for a connection failure, recognised by the
							// exception's string form starting with the ConnectException class
							// name.
							if (mGoodsList == null || mGoodsList.isEmpty()) {
								mMore.setVisibility(View.VISIBLE);
								content.setText("么么哒，网络不好，稍后再试吧...");
								ToastUtils.show(getContext(), "网络异常,请稍后再试");
							} else {
								if (ex != null
										&& ex.toString()
												.startsWith(
														"java.net.ConnectException")) {
									ToastUtils.show(getContext(), "请检查网络！");
								}
							}
						}
					});
		}
	}

	/**
	 * Appends each item in order to mGoodsList; null or empty input leaves the list unchanged.
	 */
	protected void addGoods(List<GoodsTypeData> datas) {
		if (datas == null || datas.isEmpty()) {
			return;
		}
		for (GoodsTypeData d : datas) {

			mGoodsList.add(d);
		}
	}

	@Override
	public void requestServer() {

	}

	/**
	 * Fetches advertisement items for one cell code built from "all" and a constant, and hands the
	 * list to the goods adapter; nothing runs when the request finishes.
	 */
	private void loadADInfo() {
		CellInfoGetReq adReq = new CellInfoGetReq();
		adReq.setCellCode("all" + Constants.AD_SiteCode_Xiao_Index);
		HttpUtil.post(adReq, new HttpBaseCallback<CellInfoGetResp>() {

			@Override
			public void onSuccess(CellInfoGetResp result) {
				if (HttpErrorUtil.processHttpError(getContext(), result)) {
					List<ADInfoGetItem> data = result.getData();
					mGoodsAdapter.setADDate(data);
				}
			}

			@Override
			public void onFinished() {

			}
		});
	}
}
