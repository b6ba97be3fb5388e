/*
 * Shows a paged list of comments for one goods item in a pull-to-refresh scroll view, fetching 15
 * rows per page from the server. loadData reads the goods id and a shop-owner flag from the
 * launching intent, resets paging and requests the first page. Pulling down starts over at page
 * one, and pulling up asks for the next page. getCommentData posts each request and appends the
 * returned rows to the shared list, which it hands with the flag to the adapter. The page counter
 * index is advanced before the reply arrives and stepped back when a reply brings nothing or is
 * not processed.
 */
package com.tz.nsb.ui.goods;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.app.pullfresh.library.PullToRefreshBase;
import com.app.pullfresh.library.PullToRefreshBase.Mode;
import com.app.pullfresh.library.PullToRefreshBase.OnRefreshListener2;
import com.app.pullfresh.library.PullToRefreshScrollView;
import com.tz.nsb.R;
import com.tz.nsb.adapter.CommentListAdapter;
import com.tz.nsb.base.BaseActivity;
import com.tz.nsb.http.common.HttpBaseCallback;
import com.tz.nsb.http.common.HttpUtil;
import com.tz.nsb.http.error.HttpErrorUtil;
import com.tz.nsb.http.req.goods.GoodsCommentQueryReq;
import com.tz.nsb.http.resp.goods.GoodsCommentQueryResp;
import com.tz.nsb.http.resp.goods.GoodsCommentQueryResp.CommentData;
import com.tz.nsb.ui.market.TitleBarPopWindows;
import com.tz.nsb.utils.LogUtils;
import com.tz.nsb.utils.TUtils;
import com.tz.nsb.utils.ToastUtils;
import com.tz.nsb.view.CommonListView;
import com.tz.nsb.view.TitleBarView;

import java.util.ArrayList;
import java.util.List;

public class GoodsListCommentActivity extends BaseActivity {

	private TitleBarView mTitleView;
	private PullToRefreshScrollView mScrollview;
	private CommonListView mGoodsCommentList;

	private CommentListAdapter mAdapter;

	/**
	 * Rows gathered across every page loaded so far; cleared before a restart at page one and
	 * replaced by the result of TUtils.addData on each non-empty reply.
	 */
	private List<CommentData> datas = new ArrayList<CommentData>();

	private int mGoodsId;
	private boolean isShoper;

	/**
	 * Number of the next page to ask for, starting at 1; getCommentData reads it and then
	 * increments it, so after the first request it is 2.
	 */
	private int index = 1;

	@Override
	protected int loadLayout() {
		return R.layout.activity_my_bill;
	}

	@Override
	protected void findView() {
		mTitleView = $(R.id.titlebar);
		mTitleView.setBackground(getResources().getColor(
				R.color.color_head_top_title));
		mTitleView.setTitle("评论列表");
		mTitleView.setTitleTextColor(getResources().getColor(
				R.color.color_text_nick));
		mTitleView.setTitleTextSize(18);
		mTitleView.setRightImage(R.drawable.image_more);
		mTitleView.setLeftImage(R.drawable.back_selector);

		mGoodsCommentList = $(R.id.bill_list);
		// The adapter starts with no data; rows arrive later through setData in getCommentData.
		mAdapter = new CommentListAdapter(this, null);
		mGoodsCommentList.setAdapter(mAdapter);
		mScrollview = $(R.id.bill_scrollView);
		// BOTH enables pull-down, which reloads from page one, and pull-up, which fetches the next
		// page.
		mScrollview.setMode(Mode.BOTH);
	}

	@Override
	public void requestServer() {

	}

	@Override
	protected void regListener() {
		mTitleView.setLeftClick(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		mTitleView.setRightClick(new OnClickListener() {

			@Override
			public void onClick(View view) {
				new TitleBarPopWindows(getContext())
						.setPopupWidowDropDown(view);
			}
		});
		
		mScrollview.setOnRefreshListener(new OnRefreshListener2(){
			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				index = 1;
				if (datas != null) {
					datas.clear();
				}
				getCommentData(mGoodsId);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
				getCommentData(mGoodsId);
			}
		});
	}

	@Override
	protected void loadData() {
		Intent intent = getIntent();

		if (intent != null) {
			// -1 marks a missing extra; the check below closes the screen in that case instead of
			// querying.
			mGoodsId = intent.getIntExtra("goodid", -1);
			isShoper = intent.getBooleanExtra("isshoper", false);
			LogUtils.I("NSB02", "mGoodsId = " + mGoodsId);
			if (mGoodsId != -1) {
				index = 1;
				if (datas != null) {
					datas.clear();
				}
				getCommentData(mGoodsId);
			} else {
				finish();
			}
		}
	}

	/**
	 * Public entry that reloads from page one with the same reset as a pull-down, for callers that
	 * need the list refreshed.
	 */
	public void updatedata() {
		index = 1;
		if (datas != null) {
			datas.clear();
		}
		getCommentData(mGoodsId);
	}

	private void getCommentData(int goodid) {
		GoodsCommentQueryReq req = new GoodsCommentQueryReq();
		req.setGoodsid(goodid);
		// Post-increment: the request carries the current page and index moves on to the next,
		// e.g. a request for page 3 leaves index at 4.
		req.setPage(index++);
		req.setRows(15);
		// One-element array so the anonymous callback can record, for onFinished, whether
		// onSuccess processed the reply; a plain local variable could not be assigned from inside
		// the callback.
		final boolean[] handled = new boolean[1];

		HttpUtil.post(req, new HttpBaseCallback<GoodsCommentQueryResp>() {

			@Override
			public void onSuccess(GoodsCommentQueryResp result) {
				if (HttpErrorUtil.processHttpError(getContext(), result)) {
					handled[0] = true;
					if (result.getData() == null || result.getData().isEmpty()) {
						// An empty page undoes the increment made when the request was sent, so
						// the next pull-up asks for the same page again; e.g. index 4 after
						// requesting page 3 goes back to 3. It never drops below 1.
						index = index > 1 ? index - 1 : index;
						ToastUtils.show(getContext(), "没有更多了哦！");
					} else {
						datas = TUtils.addData(datas, result.getData());
						mAdapter.setData(datas, isShoper);
					}
				}
			}

			@Override
			public void onFinished() {
				// This runs whether or not a reply was processed, so the pull indicator stops in
				// both cases. A reply that was not processed steps index back so the page is asked again.
				if (!handled[0]) {
					index = index > 1 ? index - 1 : index;
				}
				mScrollview.onRefreshComplete();
			}
		});
	}

}
