/*
 * Lists the gift coupons the server reports for the goods ids the caller passes in, and pre-checks
 * the card the caller already chose. On confirm it returns the last card number and amount held by
 * the adapter as "giftcode" and "giftfund" with RESULT_OK. The "goodsIds" and "cardNo" extras are
 * read in loadData and used only in requestServer, so the query relies on loadData having run
 * first.
 */
package com.tz.nsb.ui.coupon;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.tz.nsb.R;
import com.tz.nsb.adapter.GifCouponAdapter;
import com.tz.nsb.base.BaseActivity;
import com.tz.nsb.http.common.HttpBaseCallback;
import com.tz.nsb.http.common.HttpUtil;
import com.tz.nsb.http.error.HttpErrorUtil;
import com.tz.nsb.http.req.order.GiftCardQueryReq;
import com.tz.nsb.http.resp.order.GiftCardQueryResp;
import com.tz.nsb.view.TitleBarView;

import java.util.List;

/**
 * 选择本单可用的礼品券，结果(giftfund/giftcode)返回下单页
 */
public class GiftCouponManagerActivity extends BaseActivity {
	private TitleBarView title;
	private ListView listview;
	private GifCouponAdapter mAdapter;
	/**
	 * Goods ids from the caller's "goodsIds" extra; they limit the coupon query to the goods in
	 * this order.
	 */
	private List<Integer> goodsIds;
	private String cardNo;

	@Override
	protected int loadLayout() {
		return R.layout.activity_gift_coupon_manager;
	}

	@Override
	protected void findView() {
		title = $(R.id.gift_title);
		title.setBackground(getResources().getColor(R.color.color_head_top_title));
		title.setTitle("礼品劵");
		title.setTitleTextColor(getResources().getColor(R.color.color_text_nick));
		title.setTitleTextSize(18);
		title.setLeftImage(R.drawable.back_selector);
		listview = $(R.id.gift_listview);
		mAdapter = new GifCouponAdapter(this, "礼品劵");
		listview.setAdapter(mAdapter);
	}

	@Override
	protected void regListener() {
		title.setLeftClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		((View) $(R.id.gift_ok)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent data = new Intent();
				List<String> cards = mAdapter.getmCardNo();
				List<Double> amounts = mAdapter.getmAmounts();
				// If either list is empty, the result is still RESULT_OK but carries no extras,
				// which the caller can read as no coupon chosen.
				if (!cards.isEmpty() && !amounts.isEmpty()) {
					// The last entry of each list is taken as the current choice, e.g. cards [A,
					// B] with amounts [10.0, 5.0] return B and 5.0.
					data.putExtra("giftcode", cards.get(cards.size() - 1));
					data.putExtra("giftfund", amounts.get(amounts.size() - 1).doubleValue());
				}
				setResult(RESULT_OK, data);
				finish();
			}
		});
	}

	@Override
	protected void loadData() {
		goodsIds = getIntent().getIntegerArrayListExtra("goodsIds");
		cardNo = getIntent().getStringExtra("cardNo");
	}

	@Override
	public void requestServer() {
		GiftCardQueryReq req = new GiftCardQueryReq();
		req.setGoodsIds(goodsIds);
		HttpUtil.postByUser(req, new HttpBaseCallback<GiftCardQueryResp>() {
			@Override
			public void onSuccess(GiftCardQueryResp result) {
				if (HttpErrorUtil.processHttpError(getContext(), result)) {
					mAdapter.resetData(result.getData());
					// Pre-selection runs after resetData, so the card from "cardNo" is matched
					// against the freshly loaded list.
					mAdapter.setCheckContent(cardNo);
				}
			}

			@Override
			public void onFinished() {
			}
		});
	}
}
