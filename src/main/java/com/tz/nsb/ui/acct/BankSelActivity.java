/*
 * Lists banks fetched from the server for the business code passed as "type", and returns the
 * tapped bank's name and code to the caller with RESULT_OK. requestServer fills mBanks and adds
 * the bank names to the adapter in the same order. The click handler relies on that order to map a
 * row back to its bank.
 */
package com.tz.nsb.ui.acct;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.app.pullfresh.library.PullToRefreshListView;
import com.tz.nsb.R;
import com.tz.nsb.base.BaseActivity;
import com.tz.nsb.http.common.HttpBaseCallback;
import com.tz.nsb.http.common.HttpUtil;
import com.tz.nsb.http.error.HttpErrorUtil;
import com.tz.nsb.http.req.base.CompanyInfoQueryReq;
import com.tz.nsb.http.resp.base.CompanyInfoQueryResp;
import com.tz.nsb.view.TitleBarView;

import java.util.List;

/**
 * 选择银行，返回"name"与"code"；"type"为银行的业务码
 */
public class BankSelActivity extends BaseActivity {
	private TitleBarView mTitleView;
	private PullToRefreshListView mListView;
	private ArrayAdapter<String> mAdapter;
	/**
	 * Holds the banks in the same order as the adapter rows; it is null until the first successful
	 * response.
	 */
	private List<CompanyInfoQueryResp.CompanyInfo> mBanks;

	@Override
	protected int loadLayout() {
		return R.layout.activity_bank_sel;
	}

	@Override
	protected void findView() {
		mTitleView = $(R.id.setting_title);
		mTitleView.setBackground(getResources().getColor(R.color.color_head_top_title));
		mTitleView.setTitle("选择银行");
		mTitleView.setTitleTextColor(getResources().getColor(R.color.color_text_nick));
		mTitleView.setTitleTextSize(18);
		mTitleView.setLeftImage(R.drawable.back_selector);
		mListView = $(R.id.bank_list);
		mAdapter = new ArrayAdapter<String>(this, R.layout.item_company_list, R.id.item_listview_text);
		mListView.setAdapter(mAdapter);
	}

	@Override
	protected void regListener() {
		mTitleView.setLeftClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// List positions run one above the mBanks indices, so row position 1 is the first
				// bank.
				CompanyInfoQueryResp.CompanyInfo bank = mBanks.get(position - 1);
				Intent intent = new Intent();
				intent.putExtra("name", bank.getName());
				intent.putExtra("code", bank.getCode());
				setResult(RESULT_OK, intent);
				finish();
			}
		});
	}

	@Override
	protected void loadData() {
	}

	@Override
	public void requestServer() {
		CompanyInfoQueryReq req = new CompanyInfoQueryReq();
		// The type is fixed as "1", while the business code comes from the caller's "type" extra.
		req.setType("1");
		req.setBizCode(getIntent().getStringExtra("type"));
		HttpUtil.post(req, new HttpBaseCallback<CompanyInfoQueryResp>() {
			@Override
			public void onSuccess(CompanyInfoQueryResp result) {
				if (HttpErrorUtil.processHttpError(getContext(), result) && result.getData() != null) {
					mBanks = result.getData();
					// Clearing first keeps the adapter rows and mBanks in step if the request runs
					// again.
					mAdapter.clear();
					for (CompanyInfoQueryResp.CompanyInfo bank : mBanks) {
						mAdapter.add(bank.getName());
					}
				}
			}

			@Override
			public void onFinished() {
			}
		});
	}
}
