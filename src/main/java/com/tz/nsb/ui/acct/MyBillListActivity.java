/*
 * Shows the user's account bill flow as a paged list inside a pull-to-refresh scroll view.
 * updateHttpData requests the page held in index, 20 rows at a time. It appends each non-empty
 * page to mDatas and notifies BillListAdapter, which draws rows straight from that field. onResume
 * resets index to 1 and clears mDatas before loading, and every pull in either direction runs
 * GetDataTask to fetch the next page. After an empty page, a rejected result or an error, the page
 * counter steps back so the same page is requested again, and an empty first page shows the
 * back_rl placeholder.
 */
package com.tz.nsb.ui.acct;

import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ScrollView;
import android.widget.TextView;

import com.app.pullfresh.library.PullToRefreshBase;
import com.app.pullfresh.library.PullToRefreshScrollView;
import com.tz.nsb.R;
import com.tz.nsb.base.BaseActivity;
import com.tz.nsb.http.common.HttpBaseCallback;
import com.tz.nsb.http.common.HttpUtil;
import com.tz.nsb.http.error.HttpErrorUtil;
import com.tz.nsb.http.req.acct.AcctBillFlowReq;
import com.tz.nsb.http.resp.acct.AcctBillFlowResp;
import com.tz.nsb.ui.market.TitleBarPopWindows;
import com.tz.nsb.utils.LogUtils;
import com.tz.nsb.utils.TUtils;
import com.tz.nsb.utils.ToastUtils;
import com.tz.nsb.view.CommonListView;
import com.tz.nsb.view.TitleBarView;

import java.util.ArrayList;
import java.util.List;

public class MyBillListActivity extends BaseActivity implements View.OnClickListener {

	private static final String TAG = "MyBillListActivity";

	private TitleBarView mTitleView;
	private PullToRefreshScrollView scrollView;
	private CommonListView mBankCardList;
	private BillListAdapter mAdapter;
	private View noMore;
	private TextView content;
	/**
	 * Read by the adapter on every draw; updateHttpData may replace the reference with
	 * TUtils.addData's result, which still works because the adapter reads the field, not a saved
	 * copy.
	 */
	private List<AcctBillFlowResp.FlowItem> mDatas = new ArrayList<AcctBillFlowResp.FlowItem>();

	/**
	 * 当前查询的页数
	 */
	private int index = 1;

	@Override
	protected int loadLayout() {
		return R.layout.activity_my_bill;
	}

	@Override
	protected void findView() {
		mTitleView = (TitleBarView) findViewById(R.id.titlebar);
		mTitleView.setBackground(getResources().getColor(R.color.color_head_top_title));
		mTitleView.setTitle(R.string.income);
		mTitleView.setTitleTextColor(getResources().getColor(R.color.color_text_nick));
		mTitleView.setTitleTextSize(18);
		mTitleView.setRightImage(R.drawable.image_more);
		mTitleView.setLeftImage(R.drawable.back_selector);

		scrollView = (PullToRefreshScrollView) findViewById(R.id.bill_scrollView);
		noMore = $(R.id.back_rl);
		content = $(R.id.tv_content);

		mBankCardList = (CommonListView) findViewById(R.id.bill_list);
		mAdapter = new BillListAdapter();
		mBankCardList.setAdapter(mAdapter);

	}

	@Override
	protected void loadData() {

	}

	@Override
	protected void regListener() {
		mTitleView.setLeftClick(this);
		mTitleView.setRightClick(this);
		mBankCardList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			}
		});

		// BOTH enables pulling down and up; the two callbacks below do the same thing, so neither
		// resets index and each one loads the next page.
		scrollView.setMode(PullToRefreshBase.Mode.BOTH);
		scrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				new GetDataTask().execute();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				new GetDataTask().execute();
			}
		});

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Restarting from page 1 with an empty list keeps a resume from appending duplicates of
		// rows already shown.
		index = 1;
		if (mDatas != null) {
			mDatas.clear();
		}
		updateHttpData();
	}

	@Override
	public void requestServer() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_imageview:
			finish();
			break;
		case R.id.title_right_imageview:
			new TitleBarPopWindows(getContext()).setPopupWidowDropDown(v);
			break;
		default:
			break;
		}
	}

	/**
	 * 查询出账单列表
	 */
	private void updateHttpData() {
		AcctBillFlowReq req = new AcctBillFlowReq();
		// index is post-incremented, so after this line it points at the page after the one just
		// requested, and the failure paths below undo that step. Example: onResume sets 1, this
		// sends page 1 and leaves index at 2.
		req.setPage(index++);
		req.setRows(20);
		HttpUtil.postByUser(req, new HttpBaseCallback<AcctBillFlowResp>() {

			@Override
			public void onSuccess(AcctBillFlowResp result) {
				if (HttpErrorUtil.processHttpError(getContext(), result)) {
					LogUtils.D(TAG, "return data num = " + result.getTotal());
					// 如果服务器还有数据返回
					if (result.getData() != null && !result.getData().isEmpty()) {
						LogUtils.I("TAG", "result2");
						noMore.setVisibility(View.GONE);
						mDatas = TUtils.addData(mDatas, result.getData());
						mAdapter.notifyDataSetChanged();
					} else {
						// 服务器已没数据返回
						index = index > 1 ? index - 1 : index;
						ToastUtils.show(getContext(), "没有更多了哦！");
						if (index == 1) {
							noMore.setVisibility(View.VISIBLE);
							noMore.setFocusable(false);
							content.setText("亲，您还没有账单流水哦...");
							ToastUtils.show(getContext(), "没有更多了哦！");
						}
					}
				} else {
					// A result refused by processHttpError also steps the counter back, so a retry
					// repeats the same page.
					index = index > 1 ? index - 1 : index;
				}
			}

			@Override
			public void onFinished() {
				// Stops the pull indicator after success and failure alike.
				scrollView.onRefreshComplete();
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				// Same step-back as above, done before the shared error handling; the network
				// message replaces the list only when nothing has been loaded yet.
				index = index > 1 ? index - 1 : index;
				super.onError(ex, isOnCallback);
				if (mDatas == null || mDatas.isEmpty()) {
					noMore.setVisibility(View.VISIBLE);
					content.setText("么么哒，网络不好，稍后再试吧...");
					ToastUtils.show(getContext(), "网络异常,请稍后再试");
				}
			}

		});
	}

	private class GetDataTask extends AsyncTask<Void, Void, String[]> {

		@Override
		protected String[] doInBackground(Void... params) {
			// Only fires the request from the worker thread; the data arrives through the
			// callback, so the null result and onPostExecute carry nothing.
			updateHttpData();
			return null;
		}

		@Override
		protected void onPostExecute(String[] result) {
			super.onPostExecute(result);
		}
	}

	class ViewHolder {
		TextView time;
		TextView state;
		TextView sn;
		TextView money;
	}

	public class BillListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Returns 0 while mDatas is null, so the list draws no rows.
			return mDatas != null ? mDatas.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A fresh holder is built on each call but is replaced by the one stored in the tag
			// when convertView is recycled.
			ViewHolder viewholer = new ViewHolder();
			if (convertView == null) {
				convertView = LayoutInflater.from(MyBillListActivity.this).inflate(R.layout.bill_listview_item, parent, false);
				viewholer.time = (TextView) convertView.findViewById(R.id.time);
				viewholer.state = (TextView) convertView.findViewById(R.id.bill_state);
				viewholer.sn = (TextView) convertView.findViewById(R.id.bill_sn);
				viewholer.money = (TextView) convertView.findViewById(R.id.cash_number);
				convertView.setTag(viewholer);
			} else {
				viewholer = (ViewHolder) convertView.getTag();
			}
			// Skips binding for a position beyond mDatas, leaving the row as it was.
			if (mDatas != null && mDatas.size() > position) {
				AcctBillFlowResp.FlowItem item = mDatas.get(position);
				viewholer.time.setText(item.getTradedate());
				viewholer.state.setText(item.getName());
				viewholer.sn.setText(item.getSn());
				// Only the value "out" counts as outgoing; null or anything else is shown as
				// income. Example: a fund of 12.5 marked "out" renders "￥  -12.50" in orange.
				if (item.getInorout() != null && item.getInorout().equals("out")) {
					viewholer.money.setText("￥  -" + String.format("%.2f", Double.valueOf(item.getFund())));
					viewholer.money.setTextColor(getResources().getColor(R.color.color_orange));
				} else {
					viewholer.money.setText("￥  +" + String.format("%.2f", Double.valueOf(item.getFund())));
					viewholer.money.setTextColor(getResources().getColor(R.color.color_text_bottom_checked));
				}
			}
			return convertView;
		}
	}

}
