/*
 * Lists the merchant's goods in a pull-to-refresh list, page by page with 15 rows per request, and
 * opens GoodsListCommentActivity for a tapped item. index holds the next page to request, and
 * datas gathers every page loaded so far. Resuming, pulling down and the adapter's update callback
 * all reset index to 1 and clear datas before reloading. Pulling up just requests the next page
 * and appends it.
 */
package com.tz.nsb.ui.shop;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.pullfresh.library.PullToRefreshBase;
import com.app.pullfresh.library.PullToRefreshListView;
import com.tz.nsb.R;
import com.tz.nsb.adapter.OrderQueryAdapter;
import com.tz.nsb.base.BaseFragment;
import com.tz.nsb.http.common.HttpBaseCallback;
import com.tz.nsb.http.common.HttpUtil;
import com.tz.nsb.http.error.HttpErrorUtil;
import com.tz.nsb.http.req.goods.BusinessGoodsQueryReq;
import com.tz.nsb.http.resp.goods.BusinessGoodsQueryResp;
import com.tz.nsb.ui.goods.GoodsListCommentActivity;
import com.tz.nsb.utils.TUtils;
import com.tz.nsb.utils.ToastUtils;

import java.util.List;

public class CommentFragment extends BaseFragment implements 
	PullToRefreshBase.OnRefreshListener2<ListView> {

	private PullToRefreshListView mListView;
	private OrderQueryAdapter mAdapter;
	/**
	 * Next page number to fetch; queryGoodsDatas uses it and then advances it, and empty or failed
	 * responses step it back.
	 */
	private int index = 1;
	private List<BusinessGoodsQueryResp.GoodsInfoItem> datas;
	private View mMore;
	private TextView content;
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
		mAdapter = new OrderQueryAdapter(this);
		mListView.setAdapter(mAdapter);
	}

	@Override
	protected void regListener() {
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// The list position is reduced by one before the adapter lookup; rows with no item
				// or no goods id are ignored.
				BusinessGoodsQueryResp.GoodsInfoItem data = mAdapter.getItem(position - 1);
				if (data == null || data.getGoodsId() == null) {
					return;
				}
				Intent intent = new Intent(getmContext(),
						GoodsListCommentActivity.class);
				intent.putExtra("goodid", data.getGoodsId().intValue());
				intent.putExtra("isshoper", true);
				getmContext().startActivity(intent);
			}
		});
		mListView.setMode(PullToRefreshBase.Mode.BOTH);
		mListView.setOnRefreshListener(this);
		
		mAdapter.setUpdateData(new OrderQueryAdapter.updateCurData() {
			
			@Override
			public void updataData() {
				index = 1;
				if (datas != null) {
					datas.clear();
				}
				queryGoodsDatas();
			}
		});
	}

	@Override
	protected void loadData() {
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Reloads from page one on every resume, so the list is fresh each time the fragment comes
		// back.
		updateList();
	}

	@Override
	public void requestServer() {
	}

	public void updateList() {
		index = 1;
		if (datas != null) {
			datas.clear();
		}
		queryGoodsDatas();
	}

	private void queryGoodsDatas() {
		BusinessGoodsQueryReq goodreq = new BusinessGoodsQueryReq();
		// Post-increment: the request carries the current page and index already points at the
		// next one. For example, index 1 sends page 1 and leaves index at 2.
		goodreq.setPage(index++);
		goodreq.setRows(15);
		// 请求商家商品列表
		HttpUtil.postByUser(goodreq,
				new HttpBaseCallback<BusinessGoodsQueryResp>() {
					@Override
					public void onSuccess(BusinessGoodsQueryResp result) {
						if (HttpErrorUtil.processHttpError(getmContext(), result)) {

							if (result.getData() == null || result.getData().isEmpty()) {
								// Stepping back makes the next pull-up ask for the same page
								// again. index can only return to 1 here when page 1 itself came
								// back empty: send page 1, index becomes 2, the result is empty,
								// index goes back to 1. So the empty view shows only for a blank
								// first page.
								index = index > 1 ? index - 1 : index;
								//当前没有数据
								if (index == 1) {
									//表示是第一页没有数据，所以显示
									mMore.setVisibility(View.VISIBLE);
									mMore.setFocusable(false);
									content.setText("亲，您的商品还没有被评论哦...");
									mAdapter.setData(null);
									mAdapter.notifyDataSetChanged();
									ToastUtils.show(getmContext(),
											"没有更多了哦！");
								}
								return;
							}
							mMore.setVisibility(View.GONE);
							// New rows are added to those already held, so datas must be cleared
							// before a reload from page 1 or rows would repeat.
							datas = TUtils.addData(datas, result.getData());
							mAdapter.setData(datas);
						} else {
							index = index > 1 ? index - 1 : index;
						}
					}

					@Override
					public void onFinished() {
						// Stops the pull-to-refresh indicator once the request ends.
						mListView.onRefreshComplete();
					}
					
					@Override
					public void onError(Throwable ex, boolean isOnCallback) {
						index = index > 1 ? index - 1: index;
						super.onError(ex, isOnCallback);
						// The network message replaces the list only when nothing has been loaded;
						// rows already shown stay visible.
						if (datas == null || datas.isEmpty()) {
							mMore.setVisibility(View.VISIBLE);
							content.setText("么么哒，网络不好，稍后再试吧...");
							ToastUtils.show(getmContext(), "网络异常,请稍后再试");
						}
					}
				});
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		//在这里如果是下拉刷新,页码会覆盖之前的页码数
		index = 1;
		if (datas != null) {
			datas.clear();
		}
		queryGoodsDatas();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		queryGoodsDatas();
	}
}
