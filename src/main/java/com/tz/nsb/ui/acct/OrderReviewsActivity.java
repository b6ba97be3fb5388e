/*
 * Review screen for one order. The order number in the extra "orderSN" is used to fetch the order
 * details, whose items feed a GoodCommentEditListAdapter in a list inside a pull-to-refresh scroll
 * view. mCommentCount records how many items came back. When the user leaves by the title back
 * button or the hardware back key, and the adapter count is non-zero and differs from
 * mCommentCount, a confirmation is shown; confirming calls adapter.CommmentAll before closing.
 * Image picks come back through onActivityResult with request code 272 and are passed to the
 * adapter.
 */
package com.tz.nsb.ui.acct;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import com.app.pullfresh.library.PullToRefreshBase;
import com.app.pullfresh.library.PullToRefreshScrollView;
import com.tz.nsb.R;
import com.tz.nsb.adapter.GoodCommentEditListAdapter;
import com.tz.nsb.base.BaseActivity;
import com.tz.nsb.http.common.HttpBaseCallback;
import com.tz.nsb.http.common.HttpUtil;
import com.tz.nsb.http.error.HttpErrorUtil;
import com.tz.nsb.http.req.order.UserOrderDetailReq;
import com.tz.nsb.http.resp.order.UserOrderDetailResp;
import com.tz.nsb.ui.market.TitleBarPopWindows;
import com.tz.nsb.utils.LogUtils;
import com.tz.nsb.view.CommonListView;
import com.tz.nsb.view.TitleBarView;

import java.util.List;

/**
 * 点评
 */
public class OrderReviewsActivity extends BaseActivity {

	private GoodCommentEditListAdapter adapter;
	private TitleBarView title;

	private PullToRefreshScrollView scrollView;
	private CommonListView listView;
	/**
	 * Item count from the last successful detail fetch; it stays 0 until one arrives.
	 */
	private int mCommentCount = 0;

	@Override
	protected int loadLayout() {
		return R.layout.activity_order_reviews;
	}

	@Override
	protected void findView() {

		title = $(R.id.review_title);
		listView = $(R.id.order_reviews_listview);

		// Starts with a placeholder adapter with null data so the list has an adapter before the
		// details arrive; getOrderData replaces it on success.
		adapter = new GoodCommentEditListAdapter(this, null, null);
		listView.setAdapter(adapter);
		
		scrollView = $(R.id.scroll_view);
		scrollView.setMode(PullToRefreshBase.Mode.BOTH);
		title.setBackground(getResources().getColor(R.color.color_head_top_title));
		title.setTitle("点评");
		title.setTitleTextColor(getResources().getColor(R.color.color_text_nick));
		title.setTitleTextSize(18);
		title.setRightImage(R.drawable.image_more);
		title.setLeftImage(R.drawable.back_selector);
		
	}

	@Override
	protected void regListener() {
		title.setLeftClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int adaptercount = adapter.getCount();
				// For example, with 3 items fetched and an adapter count of 2, the dialog opens;
				// with a count of 3 or 0, the screen closes directly.
				if (adaptercount != 0 && adaptercount != mCommentCount) {
					showDialogToComment();
				} else
					finish();
			}
		});
		title.setRightClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new TitleBarPopWindows(getContext()).setPopupWidowDropDown(v);
			}
		});
	}

	@Override
	protected void loadData() {
		Intent intent = getIntent();
		if (intent != null) {
			String ordersn = intent.getStringExtra("orderSN");
			if (ordersn != null) {
				getOrderData(ordersn);
			}
		}
	}
	private void getOrderData(final String orderSN) {
		// An empty order number sends nothing and leaves the placeholder adapter in place.
		if (orderSN == null || orderSN.isEmpty()) {
			return;
		}
		UserOrderDetailReq req = new UserOrderDetailReq();
		req.setOrderSn(orderSN);
		HttpUtil.postByUser(req, new HttpBaseCallback<UserOrderDetailResp>() {

			@Override
			public void onSuccess(UserOrderDetailResp result) {
				if (HttpErrorUtil.processHttpError(getContext(), result)) {
					// A new adapter is built and reassigned to the field, so later calls such as
					// setComImage and CommmentAll act on it.
					adapter = new GoodCommentEditListAdapter(getContext(),
							result.getDetail(), orderSN);
					listView.setAdapter(adapter);
					adapter.notifyDataSetChanged();
					// With null details, mCommentCount keeps its earlier value.
					if (result.getDetail() != null) {
						mCommentCount = result.getDetail().size();
					}
				}
			}

			@Override
			public void onFinished() {
			}
		});
	}

	@Override
	public void requestServer() {
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 272 is matched as the image result; data and its "images" list must be non-null here,
		// since both are dereferenced.
		if (272 == requestCode
				&& resultCode == RESULT_OK) {
			List<String> images = data.getStringArrayListExtra("images");
			LogUtils.I("NSB02", "onActivityResult images = " + images.toString());
			adapter.setComImage(images);
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Applies the same rule as the title back button; returning true consumes the key, so the
		// screen stays until a dialog choice is made.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			int adaptercount = adapter.getCount();
			if (adaptercount != 0 && adaptercount != mCommentCount) {
				showDialogToComment();
				return true;
			} else {
				return super.onKeyDown(keyCode, event);
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	/*
	 * 提示是否确认退出评论
	 */
	private void showDialogToComment() {
		// The cancel button has a null listener, so it only dismisses the dialog and the user
		// stays on the screen.
		new AlertDialog.Builder(getContext())
				.setMessage("还有未完成的评价，退出后将默认好评。是否退出评价?")
				.setPositiveButton("确定退出",new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,	int which) {
										// Per the dialog text, leaving marks unfinished reviews as
										// good ones; CommmentAll is called before the dialog is
										// dismissed and the activity finishes.
										adapter.CommmentAll();
										dialog.dismiss();
										OrderReviewsActivity.this.finish();
										}})
				.setNegativeButton("取消", null)
				.show();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
