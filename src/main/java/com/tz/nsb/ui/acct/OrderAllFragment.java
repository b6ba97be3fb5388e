/*
 * Shows a user's orders in a pull-to-refresh list, loaded 20 rows per page from a server query
 * whose filter comes from the fragment arguments. Pulling down, the adapter's update callback and
 * every resume all do the same thing: reset the page counter to 1, clear the cached list and
 * reload. Pulling up fetches the next page. Each request sends the current page and advances
 * index. The reply callback rolls index back when a page comes back empty or fails, and it appends
 * non-empty pages to datas and hands them to the adapter. Tapping a row opens the delivery screen
 * for that order number.
 */
package com.tz.nsb.ui.acct;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.pullfresh.library.PullToRefreshBase;
import com.app.pullfresh.library.PullToRefreshListView;
import com.tz.nsb.R;
import com.tz.nsb.adapter.OrderListAdapter;
import com.tz.nsb.base.BaseFragment;
import com.tz.nsb.http.common.HttpBaseCallback;
import com.tz.nsb.http.common.HttpUtil;
import com.tz.nsb.http.error.HttpErrorUtil;
import com.tz.nsb.http.req.order.UserOrderQueryReq;
import com.tz.nsb.http.resp.order.OrderQueryItem;
import com.tz.nsb.http.resp.order.UserOrderQueryResp;
import com.tz.nsb.utils.LogUtils;
import com.tz.nsb.utils.TUtils;
import com.tz.nsb.utils.ToastUtils;

import java.util.List;

public class OrderAllFragment extends BaseFragment implements
		AdapterView.OnItemClickListener {
	private PullToRefreshListView listview;
	private OrderListAdapter listAdapter;
	private View more;
	private List<OrderQueryItem> datas;
	private TextView content;
	
	/**
	 * Order filter sent with every query; loadData reads it from the "code" argument and uses 0 if
	 * it is absent.
	 */
	private int mParam = 0;
	/**
	 * Number of the next page to request; starts at 1 and is post-incremented by updateHttpData.
	 */
	private int index = 1;

	/**
	 * Stores the argument under the "code" key, which loadData reads back into mParam, not into
	 * the page counter index.
	 */
	public static OrderAllFragment newInstance(int index) {
		OrderAllFragment orderAllFragment = new OrderAllFragment();
		Bundle args = new Bundle();
		args.putInt("code", index);
		orderAllFragment.setArguments(args);
		return orderAllFragment;
	}

	@Override
	protected int loadLayout() {
		return R.layout.fragment_order_detail_listview;
	}

	@Override
	public void requestServer() {

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Subtracts one because the positions this list reports count the pull-to-refresh header
		// row, so the first order arrives as position 1.
		OrderQueryItem item = (OrderQueryItem) listAdapter.getItem(position - 1);
		if (item != null) {
			Intent data = new Intent(getmContext(),
					OrderDeliveryActivity.class);
			data.putExtra("orderSN", item.getOrderSN());
			startActivity(data);
		}
	}

	@Override
	protected void findView(View view) {
		listview = (PullToRefreshListView) view
				.findViewById(R.id.order_page_listview);
		more = view.findViewById(R.id.back_rl);
		content =  (TextView) view.findViewById(R.id.tv_content);
		listAdapter = new OrderListAdapter(getmContext());
		listview.setAdapter(listAdapter);
	}

	@Override
	protected void regListener() {
		listview.setOnItemClickListener(this);
		listview.setMode(PullToRefreshBase.Mode.BOTH);
		listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				index = 1;
				if (datas != null) {
					datas.clear();
				}
				new GetDataTask().execute();
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				new GetDataTask().execute();
			}
		});

		listAdapter.setUpdateData( new OrderListAdapter.updateCurData() {
			
			@Override
			public void updataData() {
				
				index = 1;
				if (datas != null) {
					datas.clear();
				}
				new GetDataTask().execute();
			}
		});


	}

	@Override
	protected void loadData() {
		mParam = getArguments().getInt("code", 0);
	}
	
	public void onResume(){
		super.onResume();
		LogUtils.I("TAG", "OrderAllFragment onResume index="+index);
		// Clears before reloading so that page 1 replaces, rather than appends to, whatever was
		// shown before.
		index = 1;
		if (datas != null) {
			datas.clear();
		}
		updateHttpData();
		listAdapter.notifyDataSetChanged();
		LogUtils.I("TAG", "OrderAllFragment onResume ");
	}

	public void updateHttpData() {
		
			UserOrderQueryReq req = new UserOrderQueryReq();
			req.setParam(mParam);
			// Sends the current page and advances index at once; from 1 this asks for page 1 and
			// leaves index at 2 until the reply arrives.
			req.setPage(index++);
			req.setRows(20);
			HttpUtil.postByUser(req, new HttpBaseCallback<UserOrderQueryResp>() {

				@Override
				public void onSuccess(UserOrderQueryResp result) {
					if (HttpErrorUtil.processHttpError(getmContext(), result)) {
						LogUtils.I("TAG", "OrderAllFragment onResume updateHttpData  result.getData()="+result.getData());
						if (result.getData() == null || result.getData().isEmpty()) {
							// Undoes the advance for an empty page. An empty first page takes
							// index from 2 back to 1, which then shows the empty view and toast.
							// An empty page 3 only moves index from 4 back to 3, with no message.
							if(index > 1){
								index--;
							}
							if(index == 1){
								more.setVisibility(View.VISIBLE);
								more.setFocusable(false);
								content.setText("亲，您目前还没有订单数据哦...");
								listAdapter.notifyDataSetChanged();
								ToastUtils.show(getmContext(), "没有更多了哦！");
							}
							
						} else {
							more.setVisibility(View.GONE);
							// TUtils.addData merges the new page into datas, which is still null
							// before the first page loads.
							datas = TUtils.addData(datas,result.getData());
							listAdapter.setData(datas);
							listAdapter.notifyDataSetChanged();
						}
					} else {
						// A server-reported error rolls the page counter back the same way as an
						// empty page.
						index = index > 1 ? index - 1 : index;
					}
				}

				@Override
				public void onFinished() {
					listview.onRefreshComplete();
				}

				@Override
				public void onError(Throwable ex, boolean isOnCallback) {
					if(index > 1){
						index--;
					}
					super.onError(ex, isOnCallback);
					// The network-error text only replaces the list when nothing is loaded; with
					// rows already shown, only the counter is rolled back.
					if (datas == null || datas.isEmpty()) {
						more.setVisibility(View.VISIBLE);
						content.setText("么么哒，网络不好，稍后再试吧...");
						ToastUtils.show(getmContext(), "网络异常,请稍后再试");
					}
				}
			});
		
	}

	/**
	 * Calls updateHttpData from doInBackground and always returns null; replies arrive through the
	 * HTTP callback, not through onPostExecute.
	 */
	private class GetDataTask extends AsyncTask<Void, Void, String[]> {

		@Override
		protected String[] doInBackground(Void... params) {
			updateHttpData();
			return null;
		}

		@Override
		protected void onPostExecute(String[] result) {
			super.onPostExecute(result);
		}
	}

}
