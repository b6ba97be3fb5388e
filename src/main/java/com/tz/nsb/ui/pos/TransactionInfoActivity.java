/*
 * Subclass of the trade list that either shows one transaction, passed in the "item" extra, as a
 * single detailed row, or runs the parent's paged query with type and time filters read from the
 * intent. loadData picks the mode. requestServer skips the network in single-item mode. rowText
 * widens each row into a multi-line detail.
 */
package com.tz.nsb.ui.pos;

import android.view.View;

import com.app.pullfresh.library.PullToRefreshBase;
import com.tz.nsb.http.resp.pos.PosTradeResp;

/**
 * 交易详情：带"item"时显示该笔交易；flag为"21"时按筛选条件列出交易详情
 */
public class TransactionInfoActivity extends TransactionInquireActivity {
	private PosTradeResp.PosTradeItemBean item;

	@Override
	protected void loadData() {
		super.loadData();
		mTitle.setRightTextViewVisible(View.GONE);
		item = (PosTradeResp.PosTradeItemBean) getIntent().getSerializableExtra("item");
		if (item != null) {
			mTitle.setTitle("交易详情");
			// With one row shown, pulling is turned off and the row-click listener is cleared.
			mListView.setMode(PullToRefreshBase.Mode.DISABLED);
			mListView.setOnItemClickListener(null);
			// mList and mAdapter stay aligned by index, as the parent's click handling expects.
			mList.add(item);
			mAdapter.add(rowText(item));
			return;
		}
		mTitle.setTitle("查询结果");
		// The type extras replace the parent's defaults only when present. The time range is
		// always read, and a null startTime keeps it out of the request.
		if (getIntent().getStringExtra("transactionType") != null) {
			transType = getIntent().getStringExtra("transactionType");
		}
		if (getIntent().getStringExtra("tradeType") != null) {
			tradeType = getIntent().getStringExtra("tradeType");
		}
		startTime = getIntent().getStringExtra("startTime");
		endTime = getIntent().getStringExtra("endTime");
	}

	@Override
	public void requestServer() {
		if (item == null) {
			super.requestServer();
		}
	}

	@Override
	protected String rowText(PosTradeResp.PosTradeItemBean t) {
		return "交易单号：" + t.getOrdersn() + "\n交易类型：" + typeName(t.getOrdertype())
				+ "\n交易金额：" + money(t.getOrderfund()) + "\n手续费：" + money(t.getFee())
				+ "\n补贴手续费：" + money(t.getSupportFee()) + "\n实际到账：" + money(t.getAckamt())
				+ "\n交易时间：" + t.getTradedate();
	}
}
