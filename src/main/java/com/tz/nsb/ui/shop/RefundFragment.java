/*
 * Shows a paged list of refund and rights orders, 15 rows per page, in a pull-to-refresh list that
 * loads in both directions. index holds the next page to request. onResume, pull-down and the
 * adapter's update callback reset it to 1 and clear datas before calling queryOrderDatas, while
 * pull-up just asks for the next page. queryOrderDatas advances index when it sends, and the
 * callbacks step it back when a page is empty or fails, so the next pull-up retries the same page.
 * Tapping a row opens OrderReFundDetailActivity for that order.
 */
package com.tz.nsb.ui.shop;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.app.pullfresh.library.PullToRefreshBase;
import com.app.pullfresh.library.PullToRefreshListView;
import com.tz.nsb.R;
import com.tz.nsb.adapter.RefundGoodsListAdapter;
import com.tz.nsb.base.BaseFragment;
import com.tz.nsb.http.common.HttpBaseCallback;
import com.tz.nsb.http.common.HttpUtil;
import com.tz.nsb.http.error.HttpErrorUtil;
import com.tz.nsb.http.req.order.ShopOrderRefundQueryReq;
import com.tz.nsb.http.resp.order.OrderQueryItem;
import com.tz.nsb.http.resp.order.ShopOrderRefundQueryResp;
import com.tz.nsb.utils.LogUtils;
import com.tz.nsb.utils.TUtils;
import com.tz.nsb.utils.ToastUtils;

import java.util.List;

/**
 * 退款退货
 * 
 */
public class RefundFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener2 {

	private PullToRefreshListView mListView;
	private TextView content;
	private RefundGoodsListAdapter mAdapter;
	/**
	 * Next page number to request. It starts at 1 and the step-back logic never lets it fall below
	 * 1.
	 */
	private int index = 1;
	/**
	 * Rows loaded so far across all pages. It is null until the first non-empty page arrives.
	 */
	private List<OrderQueryItem> datas;
	private View mMore;
	
	@Override
	protected int loadLayout() {
		return R.layout.fragment_coupon_list;
	}

	@Override
	protected void findView(View view) {
		mListView = (PullToRefreshListView) view
				.findViewById(R.id.couponlistview);
		mMore = view.findViewById(R.id.back_rl);
		content = (TextView) view.findViewById(R.id.tv_content);
		mAdapter = new RefundGoodsListAdapter(getmContext());
		mListView.setAdapter(mAdapter);
	}

	@Override
	protected void regListener() {
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Subtracting one maps the list position to the adapter row, so a tap at position
				// 1 selects the first order.
				OrderQueryItem data = mAdapter
						.getItem(position - 1);
				if (data != null) {
					Intent intent = new Intent(getmContext(),
							OrderReFundDetailActivity.class);
					intent.putExtra("orderSN", data.getOrderSN());
					LogUtils.I("TAG", "regListener orderSN = " + data.getOrderSN());
					LogUtils.I("TAG", "regListener orderSN = " + data.getOrderSN());
					intent.putExtra("refundstate", data.getRefundState());
					intent.putExtra("rightstate",  data.getRightsState());
					intent.putExtra("role", "1");
					getmContext().startActivity(intent);
				}
			}
		});

		mListView.setMode(PullToRefreshBase.Mode.BOTH);
		mListView.setOnRefreshListener(this);
		
		// Lets the adapter trigger a full reload from page one, dropping the rows already loaded.
		mAdapter.setUpdateData(new RefundGoodsListAdapter.updateCurData() {
			@Override
			public void updataData() {
				index = 1;
				if(datas != null) {
					datas.clear();
				}
				queryOrderDatas();
			}
		});
		
	}

	@Override
	protected void loadData() {

	}

	@Override
	public void onResume() {
		super.onResume();
		index = 1;
		if(datas != null) {
			datas.clear();
		}
		queryOrderDatas();
	}

	@Override
	public void requestServer() {

	}
	
	private void queryOrderDatas() {
		ShopOrderRefundQueryReq req = new ShopOrderRefundQueryReq();
		// The post-increment sends the current page and moves index on. For example, index 1 sends
		// page 1 and leaves 2 for the next pull-up.
		req.setPage(index++);
		req.setRows(15);
		HttpUtil.postByUser(req, new HttpBaseCallback<ShopOrderRefundQueryResp>() {
			@Override
			public void onSuccess(ShopOrderRefundQueryResp result) {
				if (HttpErrorUtil.processHttpError(getmContext(), result)) {
					if (result.getData() != null
							&& !result.getData().isEmpty()) {
						mMore.setVisibility(View.GONE);
						datas = TUtils.addData(datas, result.getData());// 添加数据
						mAdapter.setData(datas);
					} else {
						// An empty page undoes the increment. If page 3 comes back empty, index
						// returns from 4 to 3, so the next pull-up asks for page 3 again.
						index = index > 1 ? index - 1 : index;// 处理page计数
						// index is back at 1 only when the very first page was empty, so the list
						// is cleared and the empty-state view is shown.
						if(index == 1){
							mMore.setVisibility(View.VISIBLE);
							mMore.setFocusable(false);
							content.setText("亲，您还没有接收到维权和退款的信息...");
							mAdapter.setData(null);
							mAdapter.notifyDataSetChanged();
							ToastUtils.show(getmContext(), "没有更多了哦！");
						}
						
					}

				} else {
					// A response that fails the error check also steps the page back, so that page
					// is requested again next time.
					index = index > 1 ? index - 1 : index;
				}
			}

			@Override
			public void onFinished() {
				mListView.onRefreshComplete();
			}
			
			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				index = index > 1 ? index - 1 : index;// 处理page计数
				super.onError(ex, isOnCallback);
				// Rows already loaded stay visible when a later page fails; the network message
				// appears only when nothing has been loaded.
				if(datas == null || datas.isEmpty()){//当datas为空的时候才改变ui
					mMore.setVisibility(View.VISIBLE);
					content.setText("么么哒，网络不好，稍后再试吧...");
					ToastUtils.show(getmContext(), "网络异常,请稍后再试");
				}
			}

		});
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		index = 1;
		if (datas != null) {
			datas.clear();
		}
		queryOrderDatas();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		// Does not reset index, so it requests the page after the last one that was loaded.
		queryOrderDatas();
	}

}
