/*
 * Pays an order-platform order through WeChat and shows the outcome it is told of by broadcast.
 * loadData reads the order number and amount from the intent. The pay button posts an OrderPayReq
 * and passes the returned payment parameters to WXUtil.weChatPay. The result later arrives as a
 * "com.nsb.wechat" broadcast handled by mReceiver. isMall and the receiver registration are set in
 * regListener and undone in onDestroy.
 */
package com.tz.nsb.ui.pay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.TextView;

import com.tz.nsb.R;
import com.tz.nsb.base.BaseActivity;
import com.tz.nsb.bean.WXpayItem;
import com.tz.nsb.http.common.HttpBaseCallback;
import com.tz.nsb.http.common.HttpUtil;
import com.tz.nsb.http.error.HttpErrorUtil;
import com.tz.nsb.http.req.zhifubaopay.OrderPayReq;
import com.tz.nsb.http.resp.zhifubaopay.OrderPayResp;
import com.tz.nsb.utils.JsonUtil;
import com.tz.nsb.utils.NumberFormatUtils;
import com.tz.nsb.view.TitleBarView;
import com.tz.nsb.wxapi.WXUtil;

/**
 * 订货平台(商城)订单微信支付及支付结果，结果由WXPayEntryActivity广播回来
 */
public class PayTypeMallActivity extends BaseActivity {
	// 本页存在时WXPayEntryActivity才广播支付结果
	public static boolean isMall = false;
	private TitleBarView title;
	private TextView mMoney, mResult;
	private View mPayBtn;
	private String orderSn;
	private double totalPay;
	private String orderSNType;
	private String useWay;

	/**
	 * A "SUCCESS" result hides the pay button, while "cancel" and any other value only change the
	 * text. Every result re-enables the button so payment can be tried again.
	 */
	private BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String result = intent.getStringExtra("result");
			if ("SUCCESS".equals(result)) {
				mResult.setText("支付成功");
				mPayBtn.setVisibility(View.GONE);
			} else if ("cancel".equals(result)) {
				mResult.setText("支付已取消");
			} else {
				mResult.setText("支付失败");
			}
			mPayBtn.setEnabled(true);
		}
	};

	@Override
	protected int loadLayout() {
		return R.layout.activity_pay_type_mall;
	}

	@Override
	protected void findView() {
		title = $(R.id.pay_mall_title);
		title.setBackground(getResources().getColor(R.color.color_head_top_title));
		title.setTitle("支付");
		title.setTitleTextColor(getResources().getColor(R.color.color_text_nick));
		title.setTitleTextSize(18);
		title.setLeftImage(R.drawable.back_selector);
		mMoney = $(R.id.pay_mall_money);
		mResult = $(R.id.pay_mall_result);
		mPayBtn = $(R.id.pay_mall_wechat);
	}

	@Override
	protected void regListener() {
		title.setLeftClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mPayBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The button stays disabled until a broadcast result or a rejected server response
				// re-enables it, which blocks a second pay request while one is pending.
				v.setEnabled(false);
				weChatPay();
			}
		});
		// Set together with the receiver registration, so the flag is true while this page has a
		// receiver registered for the broadcast.
		isMall = true;
		registerReceiver(mReceiver, new IntentFilter("com.nsb.wechat"));
	}

	@Override
	protected void loadData() {
		Intent intent = getIntent();
		orderSn = intent.getStringExtra("orderSn");
		// A missing amount reads as 0.
		totalPay = intent.getDoubleExtra("totalPay", 0);
		// Both default to "1" when the caller omits them, as the intent from
		// OrderGoodDetailActivity does.
		orderSNType = intent.getStringExtra("orderSNType") == null ? "1" : intent.getStringExtra("orderSNType");
		useWay = intent.getStringExtra("useWay") == null ? "1" : intent.getStringExtra("useWay");
		mMoney.setText("订单号：" + orderSn + "\n支付金额：" + NumberFormatUtils.MoneyFormat(totalPay));
	}

	@Override
	public void requestServer() {
	}

	private void weChatPay() {
		OrderPayReq req = new OrderPayReq();
		req.setOrderSn(orderSn);
		req.setOrderSNType(orderSNType);
		req.setPayFund(totalPay);
		req.setPayway("6");
		req.setUseWay(useWay);
		HttpUtil.postByUser(req, new HttpBaseCallback<OrderPayResp>() {
			@Override
			public void onSuccess(OrderPayResp result) {
				if (HttpErrorUtil.processHttpError(getContext(), result)) {
					mResult.setText("等待支付结果");
					// The server returns the WeChat parameters as a JSON string, which is parsed
					// into a WXpayItem before the hand-off.
					WXUtil.weChatPay(getContext(), JsonUtil.jsonToBean(result.getParams(), WXpayItem.class));
				} else {
					// The server rejected the request, so the button is re-enabled and the user
					// can try again.
					mPayBtn.setEnabled(true);
				}
			}

			@Override
			public void onFinished() {
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		isMall = false;
		// Matches the registration in regListener; unregistering a receiver that was never
		// registered throws IllegalArgumentException.
		unregisterReceiver(mReceiver);
	}
}
