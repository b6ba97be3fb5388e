/*
 * Refund detail screen for one order. On each onResume it fetches the detail by orderSN, and
 * updateView fills in the state, amounts, goods and operation history. updateView then picks the
 * action buttons from role, refundstate and rightstate. onClick dispatches on the button label:
 * refusals and evidence notes go to RemarkActivity, rights requests go to ApplyRightActivity, and
 * the other actions go through operate, which reloads the detail on success. The intent extras
 * seed the state until a server reply replaces it.
 */
package com.tz.nsb.ui.shop;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.tz.nsb.R;
import com.tz.nsb.base.BaseActivity;
import com.tz.nsb.http.common.HttpBaseCallback;
import com.tz.nsb.http.common.HttpUtil;
import com.tz.nsb.http.error.HttpErrorUtil;
import com.tz.nsb.http.req.order.RefundDetailReq;
import com.tz.nsb.http.req.order.RefundOperateReq;
import com.tz.nsb.http.resp.order.OrderDetailItem;
import com.tz.nsb.http.resp.order.RefundDetailResp;
import com.tz.nsb.http.resp.order.RefundOperateResp;
import com.tz.nsb.utils.NumberFormatUtils;
import com.tz.nsb.utils.StaticUtils;
import com.tz.nsb.utils.ToastUtils;
import com.tz.nsb.view.TitleBarView;

/**
 * 退款详情：买家(role 0)可取消退款、发起/取消维权，卖家(role 1)可同意或拒绝退款，双方可举证留言
 */
public class OrderReFundDetailActivity extends BaseActivity implements View.OnClickListener {
	private TitleBarView title;
	private TextView mState, mInfo, mGoods, mRecords;
	private Button mBtn1, mBtn2, mBtn3;
	private String orderSN;
	private String role;
	private String refundstate;
	private String rightstate;

	@Override
	protected int loadLayout() {
		return R.layout.activity_order_refund_detail;
	}

	@Override
	protected void findView() {
		title = $(R.id.refund_detail_title);
		title.setBackground(getResources().getColor(R.color.color_head_top_title));
		title.setTitle("退款详情");
		title.setTitleTextColor(getResources().getColor(R.color.color_text_nick));
		title.setTitleTextSize(18);
		title.setLeftImage(R.drawable.back_selector);
		mState = $(R.id.refund_detail_state);
		mInfo = $(R.id.refund_detail_info);
		mGoods = $(R.id.refund_detail_goods);
		mRecords = $(R.id.refund_detail_records);
		mBtn1 = $(R.id.refund_detail_btn1);
		mBtn2 = $(R.id.refund_detail_btn2);
		mBtn3 = $(R.id.refund_detail_btn3);
	}

	@Override
	protected void regListener() {
		title.setLeftClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mBtn1.setOnClickListener(this);
		mBtn2.setOnClickListener(this);
		mBtn3.setOnClickListener(this);
	}

	@Override
	protected void loadData() {
		Intent intent = getIntent();
		orderSN = intent.getStringExtra("orderSN");
		role = intent.getStringExtra("role");
		refundstate = intent.getStringExtra("refundstate");
		rightstate = intent.getStringExtra("rightstate");
	}

	/**
	 * Left empty because onResume loads the detail, which also refreshes the screen after
	 * returning from the screens started by onClick.
	 */
	@Override
	public void requestServer() {
	}

	@Override
	protected void onResume() {
		super.onResume();
		loadDetail();
	}

	private void loadDetail() {
		RefundDetailReq req = new RefundDetailReq();
		req.setOrdersn(orderSN);
		HttpUtil.postByUser(req, new HttpBaseCallback<RefundDetailResp>() {
			@Override
			public void onSuccess(RefundDetailResp result) {
				if (HttpErrorUtil.processHttpError(getContext(), result)) {
					updateView(result);
				}
			}

			@Override
			public void onFinished() {
			}
		});
	}

	private void updateView(RefundDetailResp data) {
		// 以服务端状态为准，缺失时沿用调用方传入的状态
		if (data.getRefundState() != null) {
			refundstate = data.getRefundState();
			// rightstate follows the server together with refundstate, even when the reply carries
			// no rights state.
			rightstate = data.getRightsState();
		}
		String state = StaticUtils.getOrderStateString(refundstate, rightstate);
		// A null state label falls back to the text for "no refund requested".
		mState.setText(state == null ? "未申请退款" : state);
		String reason = StaticUtils.getRefundReasonString(data.getReason());
		mInfo.setText("订单号：" + orderSN + "\n退款金额：" + NumberFormatUtils.MoneyFormat(data.getRefundFund())
				+ "\n退款原因：" + (reason == null ? "" : reason) + "\n退款说明：" + (data.getRemark() == null ? "" : data.getRemark()));
		StringBuilder goods = new StringBuilder();
		if (data.getDetail() != null) {
			for (OrderDetailItem item : data.getDetail()) {
				goods.append(item.getGoodsName()).append(" ").append(item.getStandardName() == null ? "" : item.getStandardName())
						.append(" ×").append(item.getGoodsNum()).append(" ").append(NumberFormatUtils.MoneyFormat(item.getGoodsPrice())).append("\n");
			}
		}
		mGoods.setText(goods);
		StringBuilder records = new StringBuilder();
		if (data.getRecords() != null) {
			for (RefundDetailResp.RefundRecordItem item : data.getRecords()) {
				// Each record is one line of role, operation and time, plus a second line only
				// when it has a remark.
				records.append(StaticUtils.getRoleString(item.getRole())).append(" ").append(StaticUtils.getOperateString(item.getOperate()))
						.append(" ").append(item.getCreateTime()).append("\n").append(item.getRemark() == null ? "" : item.getRemark() + "\n");
			}
		}
		mRecords.setText(records);

		// mBtn1 is shown and mBtn2 hidden first. Each branch then sets the label that onClick
		// relies on, and the last branch hides mBtn1 when no action fits. mBtn3 is not changed
		// here.
		mBtn1.setVisibility(View.VISIBLE);
		mBtn2.setVisibility(View.GONE);
		if (StaticUtils.ORDER_ROLE_SALER.equals(role) && StaticUtils.ORDER_REFUND_APPLY.equals(refundstate)) {
			mBtn1.setText("同意退款");
			mBtn2.setText("拒绝退款");
			mBtn2.setVisibility(View.VISIBLE);
		} else if (StaticUtils.ORDER_ROLE_BUYER.equals(role) && StaticUtils.ORDER_REFUND_APPLY.equals(refundstate)) {
			mBtn1.setText("取消退款");
		} else if (StaticUtils.ORDER_ROLE_BUYER.equals(role) && StaticUtils.ORDER_RIGHTS_APPLY.equals(rightstate)) {
			mBtn1.setText("取消维权");
		} else if (StaticUtils.ORDER_ROLE_BUYER.equals(role) && StaticUtils.ORDER_REFUND_REFUSE.equals(refundstate)
				&& (rightstate == null || StaticUtils.ORDER_NOT_RIGHTS.equals(rightstate))) {
			// A buyer may open a rights case only after the seller refused and no case is open
			// yet.
			mBtn1.setText("发起维权");
		} else {
			mBtn1.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		// Dispatch goes by label, so the texts set in updateView and the texts compared here must
		// stay identical.
		String text = ((Button) v).getText().toString();
		if (v == mBtn3 || v == mBtn2) {
			// 拒绝退款与举证留言都在RemarkActivity中提交
			Intent intent = new Intent(getContext(), RemarkActivity.class);
			intent.putExtra("orderSN", orderSN);
			intent.putExtra("role", role);
			// refuse is true only for mBtn2, the seller's refusal. mBtn3 sends a plain evidence
			// note.
			intent.putExtra("refuse", v == mBtn2);
			startActivity(intent);
		} else if (text.equals("发起维权")) {
			Intent intent = new Intent(getContext(), ApplyRightActivity.class);
			intent.putExtra("orderSN", orderSN);
			startActivity(intent);
		} else if (text.equals("同意退款")) {
			operate(StaticUtils.ORDER_AGREE_REFUND);
		} else if (text.equals("取消退款")) {
			operate(StaticUtils.ORDER_CANCEL_REFUND);
		} else if (text.equals("取消维权")) {
			operate(StaticUtils.ORDER_CANCEL_RIGHTS);
		}
	}

	private void operate(final int operate) {
		// The dialog is dismissed in onFinished, whatever the outcome.
		getLoadingDialog().show();
		RefundOperateReq req = new RefundOperateReq();
		req.setOrdersn(orderSN);
		req.setOperate(operate);
		HttpUtil.postByUser(req, new HttpBaseCallback<RefundOperateResp>() {
			@Override
			public void onSuccess(RefundOperateResp result) {
				if (HttpErrorUtil.processHttpError(getContext(), result)) {
					ToastUtils.show(getContext(), StaticUtils.getOperateString(operate) + "成功");
					// Reloading picks up the new state, which changes the buttons offered.
					loadDetail();
				}
			}

			@Override
			public void onFinished() {
				getLoadingDialog().dismiss();
			}
		});
	}
}
