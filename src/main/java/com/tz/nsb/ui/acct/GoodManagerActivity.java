/*
 * Lists the goods returned by BusinessGoodsQueryReq, 20 per page, in a list inside a
 * pull-to-refresh scroll view, and starts a photo picker for publishing. index is the shared page
 * counter: query2Datas sends it and advances it, and empty, rejected or failed replies move it
 * back one. Pull gestures reach query2Datas through queryTask, while onResume calls updateList,
 * which resets to page 1 and queries directly. The picker is started under REQUEST_CODE, and its
 * result only records an id into logisticsId.
 */
package com.tz.nsb.ui.acct;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import com.app.pullfresh.library.PullToRefreshBase;
import com.app.pullfresh.library.PullToRefreshScrollView;
import com.tz.nsb.R;
import com.tz.nsb.adapter.GoodsListAdapter;
import com.tz.nsb.base.BaseFragmentActivity;
import com.tz.nsb.http.common.HttpBaseCallback;
import com.tz.nsb.http.common.HttpUtil;
import com.tz.nsb.http.error.HttpErrorUtil;
import com.tz.nsb.http.req.goods.BusinessGoodsQueryReq;
import com.tz.nsb.http.resp.goods.BusinessGoodsQueryResp;
import com.tz.nsb.ui.market.TitleBarPopWindows;
import com.tz.nsb.utils.TUtils;
import com.tz.nsb.utils.ToastUtils;
import com.tz.nsb.view.CommonListView;
import com.tz.nsb.view.TitleBarView;
import com.tz.nsb.view.imagepicker.PhotoPickerIntent;

import java.util.List;

public class GoodManagerActivity extends BaseFragmentActivity implements AdapterView.OnItemClickListener, View.OnClickListener {

	private PullToRefreshScrollView scrollView;
	private CommonListView listview;
	private GoodsListAdapter adapter;
	private TitleBarView title;

	/**
	 * Page number the next query2Datas call will send; once a request has gone out it is one past
	 * the page last requested.
	 */
	private int index = 1;
	private View more;
	private TextView mContent;

	/**
	 * Rows merged so far; stays null until the first non-empty page arrives, and afterwards is the
	 * same list handed to the adapter.
	 */
	public List<BusinessGoodsQueryResp.GoodsInfoItem> datas;
	private Button publishBtn;
	private static final String TAG = "GoodManagerActivity";
	/**
	 * Request code for the photo picker, checked again in onActivityResult.
	 */
	public static final int REQUEST_CODE = 1;

	private PullToRefreshBase.OnRefreshListener2<ScrollView> refreshListener = new PullToRefreshBase.OnRefreshListener2<ScrollView>() {

		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
			index = 1;
			if (datas != null) {
				datas.clear();
			}

			// The query goes through queryTask instead of a direct call; the task does no
			// background work and sends the request from onPostExecute on the main thread.
			new queryTask().execute();
		}

		@Override
		public void onPullUpToRefresh(final PullToRefreshBase<ScrollView> refreshView) {
			new queryTask().execute();
		}
	};

	@Override
	protected int loadLayout() {
		return R.layout.activity_good_manager;
	}

	@Override
	protected void findView() {
		title = $(R.id.title);
		publishBtn = $(R.id.btn_publish);
		scrollView = $(R.id.good_manager_scrollview);
		listview = $(R.id.good_manager_listview);
		more = $(R.id.back_rl);
		mContent = $(R.id.tv_content);

		adapter = new GoodsListAdapter(this);
		listview.setAdapter(adapter);
	}

	@Override
	protected void regListener() {
		title.setLeftClick(this);
		title.setRightClick(this);
		listview.setOnItemClickListener(this);
		// BOTH enables both pull gestures handled by refreshListener.
		scrollView.setMode(PullToRefreshBase.Mode.BOTH);
		scrollView.setOnRefreshListener(refreshListener);
		publishBtn.setOnClickListener(this);
	}

	@Override
	protected void loadData() {
		title.setBackground(getResources().getColor(R.color.color_head_top_title));
		title.setTitle(R.string.goods_manage);
		title.setTitleTextColor(getResources().getColor(R.color.color_text_nick));
		title.setTitleTextSize(18);
		title.setRightImage(R.drawable.image_more);
		title.setLeftImage(R.drawable.back_selector);

	}

	@Override
	protected void onResume() {
		super.onResume();
		updateList();
	}

	public void updateList() {
		index = 1;
		if (datas != null) {
			datas.clear();
		}
		// Unlike the pull handlers, this queries directly without queryTask.
		query2Datas();

	}

	@Override
	public void requestServer() {

	}

	@Override
	public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {

	}

	private void query2Datas() {
		BusinessGoodsQueryReq goodreq = new BusinessGoodsQueryReq();
		// Post-increment: page 1 is sent and index becomes 2 before any reply.
		goodreq.setPage(index++);
		goodreq.setRows(20);
		HttpUtil.postByUser(goodreq, new HttpBaseCallback<BusinessGoodsQueryResp>() {
			@Override
			public void onSuccess(BusinessGoodsQueryResp result) {
				if (HttpErrorUtil.processHttpError(getContext(), result)) {
					if (result.getData() == null || result.getData().isEmpty()) {
						// Example: sending page 1 leaves index at 2, and an empty reply moves it
						// back to 1, which shows the empty placeholder and clears the adapter. An
						// empty page 3 just sets index back to 3, so the next pull-up asks for it
						// again and the shown goods stay.
						index = (index > 1 ? index - 1 : index);
						if (index == 1) {
							more.setVisibility(View.VISIBLE);
							more.setFocusable(false);
							mContent.setText("亲，您还没有发布商品哦，快去发布...");
							adapter.setData(null);
							adapter.notifyDataSetChanged();
							ToastUtils.show(getContext(), "没有更多了哦！");
						}
					} else {
						more.setVisibility(View.GONE);
						// Merges into the adapter's current data rather than into datas, then
						// stores the merged list in both places.
						datas = TUtils.addData(adapter.getData(), result.getData());

						adapter.setData(datas);

						adapter.notifyDataSetChanged();

					}
				} else {
					index = (index > 1 ? index - 1 : index);
				}
			}

			@Override
			public void onFinished() {
				scrollView.onRefreshComplete();
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				// Stepped back before the base handler runs, so a retry asks for the same page.
				index = (index > 1 ? index - 1 : index);
				super.onError(ex, isOnCallback);
				// Checks datas rather than the adapter, so the placeholder also shows after a
				// failure while datas is still null.
				if (datas == null || datas.isEmpty()) {
					more.setVisibility(View.VISIBLE);
					mContent.setText("么么哒，网络不好，稍后再试吧...");
				}
			}
		});
	}

	/**
	 * Empty background work; the AsyncTask only defers query2Datas to onPostExecute on the main
	 * thread.
	 */
	class queryTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(final Void... params) {
			return null;
		}

		@Override
		protected void onPostExecute(final Void result) {
			super.onPostExecute(result);
			query2Datas();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_publish:
				PhotoPickerIntent intent = new PhotoPickerIntent(this);
				// Up to 9 photos, with a camera entry, and the result comes back under
				// REQUEST_CODE.
				intent.setPhotoCount(9);
				intent.setShowCamera(true);
				startActivityForResult(intent, REQUEST_CODE);
			default:
				break;

			case R.id.title_left_imageview:
				finish();
				break;

			case R.id.title_right_imageview:
				new TitleBarPopWindows(getContext()).setPopupWidowDropDown(v);
				break;
		}

	}

	/**
	 * Id from the picker's result under "id"; -1 when that extra is missing.
	 */
	private int logisticsId;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// All three conditions must hold, so a cancelled result, a missing intent or another
		// request code is ignored.
		if (requestCode == REQUEST_CODE && resultCode == RESULT_OK && data != null) {
			logisticsId = data.getIntExtra("id", -1);


		}


	}
}
