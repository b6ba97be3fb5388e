/*
 * Shows one order-platform order's summary and goods, with a single pay button for whichever of
 * the deposit or the remaining balance is still unpaid. loadData reads the id and order number
 * from the launching intent. onResume fetches the detail with them on every resume, and updateView
 * fills both text views and picks the amount kept in payFund. The pay button forwards ordersn and
 * payFund to PayTypeMallActivity under the extra keys that activity reads. Because the fetch runs
 * again in onResume, the button can change once the user comes back from paying.
 */
package com.tz.nsb.ui.orderplatform;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.tz.nsb.R;
import com.tz.nsb.base.BaseActivity;
import com.tz.nsb.bean.PlatformOrder;
import com.tz.nsb.bean.PlatformOrderGood;
import com.tz.nsb.http.common.HttpBaseCallback;
import com.tz.nsb.http.common.HttpUtil;
import com.tz.nsb.http.error.HttpErrorUtil;
import com.tz.nsb.http.req.orderplatform.PlatformOrderDetailReq;
import com.tz.nsb.http.resp.orderplatform.PlatformOrderDetailResp;
import com.tz.nsb.ui.pay.PayTypeMallActivity;
import com.tz.nsb.utils.NumberFormatUtils;
import com.tz.nsb.view.TitleBarView;

/**
 * 订货平台订单详情，未付的定金或余款在此支付
 */
public class OrderGoodDetailActivity extends BaseActivity {
	private TitleBarView title;
	private TextView mInfo, mGoods;
	private Button mPay;
	private int id;
	private String ordersn;
	/**
	 * The amount the pay button charges; only updateView sets it, so it stays 0.0 until a detail
	 * response arrives.
	 */
	private double payFund;

	public static void startActivity(Context context, int id, String ordersn) {
		Intent intent = new Intent(context, OrderGoodDetailActivity.class);
		intent.putExtra("id", id);
		intent.putExtra("ordersn", ordersn);
		// Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK.
		if (!(context instanceof Activity)) {
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	@Override
	protected int loadLayout() {
		return R.layout.activity_order_good_detail;
	}

	@Override
	protected void findView() {
		title = $(R.id.platform_order_title);
		title.setBackground(getResources().getColor(R.color.color_head_top_title));
		title.setTitle("订单详情");
		title.setTitleTextColor(getResources().getColor(R.color.color_text_nick));
		title.setTitleTextSize(18);
		title.setLeftImage(R.drawable.back_selector);
		mInfo = $(R.id.platform_order_info);
		mGoods = $(R.id.platform_order_goods);
		mPay = $(R.id.platform_order_pay);
	}

	@Override
	protected void regListener() {
		title.setLeftClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mPay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getContext(), PayTypeMallActivity.class);
				intent.putExtra("orderSn", ordersn);
				intent.putExtra("totalPay", payFund);
				startActivity(intent);
			}
		});
	}

	@Override
	protected void loadData() {
		id = getIntent().getIntExtra("id", 0);
		ordersn = getIntent().getStringExtra("ordersn");
	}

	@Override
	public void requestServer() {
	}

	@Override
	protected void onResume() {
		super.onResume();
		PlatformOrderDetailReq req = new PlatformOrderDetailReq();
		req.setId(id);
		req.setOrdersn(ordersn);
		HttpUtil.postByUser(req, new HttpBaseCallback<PlatformOrderDetailResp>() {
			@Override
			public void onSuccess(PlatformOrderDetailResp result) {
				// Skips the update when the server returns no order, leaving the previous text and
				// button state as they were.
				if (HttpErrorUtil.processHttpError(getContext(), result) && result.getData() != null) {
					updateView(result.getData());
				}
			}

			@Override
			public void onFinished() {
			}
		});
	}

	private void updateView(PlatformOrder order) {
		// Takes the server's order number over the one passed in, and that value is what the pay
		// button sends.
		ordersn = order.getOrdersn();
		mInfo.setText("订单号：" + ordersn + "\n订单状态：" + order.getOrderstate()
				+ "\n商品总额：" + NumberFormatUtils.MoneyFormat(order.getTotalfund())
				+ "\n定金：" + NumberFormatUtils.MoneyFormat(order.getTotaldepositfund())
				+ "\n余款：" + NumberFormatUtils.MoneyFormat(order.getTotalremainfund())
				+ "\n物流费用：" + NumberFormatUtils.MoneyFormat(order.getLogisticsfund())
				+ "\n已付配送费：" + NumberFormatUtils.MoneyFormat(order.getPaiddelivery()));
		StringBuilder goods = new StringBuilder();
		if (order.getGoodsList() != null) {
			// Adds one line per good: the name, ×, the quantity, the formatted price and the
			// formatted deposit price. A null goods list leaves the text empty.
			for (PlatformOrderGood good : order.getGoodsList()) {
				goods.append(good.getGoodsname()).append(" ×").append(good.getGoodsnum()).append(" ")
						.append(NumberFormatUtils.MoneyFormat(good.getPrice())).append(" 定金")
						.append(NumberFormatUtils.MoneyFormat(good.getDepositprice())).append("\n");
			}
		}
		mGoods.setText(goods);
		// 状态"0"为未支付：先付定金，再付余款
		mPay.setVisibility(View.VISIBLE);
		// The deposit is checked first, so an order with both states "0" shows the deposit. For
		// example, depositState "1" with remainPayState "0" and a remaining fund of 300 sets
		// payFund to 300 and shows the remaining-balance label.
		if ("0".equals(order.getDepositState())) {
			payFund = order.getTotaldepositfund();
			mPay.setText("支付定金 " + NumberFormatUtils.MoneyFormat(payFund));
		} else if ("0".equals(order.getRemainPayState())) {
			payFund = order.getTotalremainfund();
			mPay.setText("支付余款 " + NumberFormatUtils.MoneyFormat(payFund));
		} else {
			// Reached when neither state is "0"; the button is hidden.
			mPay.setVisibility(View.GONE);
		}
	}
}
