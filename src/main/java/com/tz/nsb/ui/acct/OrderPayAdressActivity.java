/*
 * Lists the user's delivery addresses in a pull-to-refresh list, loaded by posting a
 * UserAddrQueryReq and resetting the adapter with the returned data. The "添加" title action opens
 * OrderPayAddAdressActivity. When started with the boolean extra "isSelAddr" set to true, tapping
 * a row returns that address as the serializable "addr" with RESULT_OK and closes; otherwise taps
 * do nothing. The list is requested again on every onResume, so an address added on the other
 * screen shows up on return.
 */
package com.tz.nsb.ui.acct;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.app.pullfresh.library.PullToRefreshBase;
import com.app.pullfresh.library.PullToRefreshListView;
import com.tz.nsb.R;
import com.tz.nsb.adapter.OrderAdressAdapter;
import com.tz.nsb.base.BaseActivity;
import com.tz.nsb.http.common.HttpBaseCallback;
import com.tz.nsb.http.common.HttpUtil;
import com.tz.nsb.http.error.HttpErrorUtil;
import com.tz.nsb.http.req.order.UserAddrQueryReq;
import com.tz.nsb.http.resp.order.UserAddrQueryResp;
import com.tz.nsb.utils.ToastUtils;
import com.tz.nsb.view.TitleBarView;

public class OrderPayAdressActivity extends BaseActivity {

	private TitleBarView title;
	private PullToRefreshListView listview;
	private OrderAdressAdapter adapter;
	private boolean isForSel;

	@Override
	protected int loadLayout() {
		return R.layout.activity_order_pay_manager_adress;
	}

	@Override
	protected void findView() {
		title = $(R.id.pay_bind_title);
		listview = $(R.id.order_pay_address_listview);
		title.setBackground(getResources().getColor(
				R.color.color_head_top_title));
		title.setTitle("管理送货地址");
		title.setTitleTextColor(getResources().getColor(
				R.color.color_text_nick));
		title.setTitleTextSize(18);
		title.setLeftImage(R.drawable.back_selector);
		title.setRightText("添加");
		title.setRightTextSize(16);
		title.setRightTextViewColor(getResources().getColor(
				R.color.color_text_bottom_checked));
		title.setRightTextViewVisible(View.VISIBLE);
		// The adapter starts with null data until the first query succeeds.
		adapter = new OrderAdressAdapter(null, getContext());
		listview.setAdapter(adapter);
		// In BOTH mode, pulling down or up runs onRefresh, which reloads the whole list; there is
		// no paging.
		listview.setMode(PullToRefreshBase.Mode.BOTH);
	}

	@Override
	protected void regListener() {
		title.setLeftClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		title.setRightClick(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(OrderPayAdressActivity.this,
						OrderPayAddAdressActivity.class));
			}
		});
		listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				new GetDataTask().execute();
			}
		});

		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The pull-to-refresh list puts a header view before the data rows, so tapped
				// position 1 maps to adapter item 0.
				UserAddrQueryResp.UserAddrQueryItem item = (UserAddrQueryResp.UserAddrQueryItem) adapter.getItem(position - 1);
				if (item != null && isForSel) {
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putSerializable("addr", item);
					intent.putExtras(bundle);
					setResult(RESULT_OK, intent);
					finish();
				}
			}
		});

	}

	@Override
	protected void loadData() {
		// loadData also runs from onResume, so isForSel is read again each time.
		new GetDataTask().execute();
		isForSel = getIntent().getBooleanExtra("isSelAddr", false);
	}

	public void updateData() {
		new GetDataTask().execute();
	}

	@Override
	public void requestServer() {
	}
	
	/**
	 * doInBackground only starts updateHttpData and returns null; the results are applied in the
	 * HTTP callback, not in onPostExecute.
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

	private void updateHttpData() {
		HttpUtil.postByUser(new UserAddrQueryReq(), new HttpBaseCallback<UserAddrQueryResp>() {
			@Override
			public void onSuccess(UserAddrQueryResp result) {
				if (HttpErrorUtil.processHttpError(getContext(), result)) {
					// resetData replaces the adapter's whole content with the server list.
					adapter.resetData(result.getData());
				}
			}

			@Override
			public void onFinished() {
				// Ends the pull indicator once the request finishes.
				listview.onRefreshComplete();
				
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				super.onError(ex, isOnCallback);
				// Only errors whose text starts with java.net.ConnectException get the network
				// toast; other errors go to the base handling only.
				if (ex != null
						&& ex.toString().startsWith(
								"java.net.ConnectException")) {
					ToastUtils.show(getContext(), "请检查网络！");
				}
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		loadData();
	}
}
