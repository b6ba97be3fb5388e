/*
 * Lists the signed-in user's fee settlement bills. loadData reads the user name from the local
 * user store. Each onResume posts a signed request for that name; a non-empty list in the response
 * goes to FeeBillAdapter, while an empty list or an error shows the default layout instead. The
 * adapter draws each bill according to its settlement state. Bills awaiting payment get a button
 * that opens GetCashActivity with the bill id and the amount to pay.
 */
package com.tz.nsb.ui.pos;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.pullfresh.library.PullToRefreshListView;
import com.app.xutils.common.Callback;
import com.app.xutils.http.RequestParams;
import com.app.xutils.x;
import com.tz.nsb.R;
import com.tz.nsb.base.BaseActivity;
import com.tz.nsb.db.UserDaoUtil;
import com.tz.nsb.http.resp.pos.PosTradeResp;
import com.tz.nsb.http.resp.uc.LoginResp;
import com.tz.nsb.utils.DESMD5Utils;
import com.tz.nsb.utils.NumberFormatUtils;
import com.tz.nsb.view.TitleBarView;

import java.util.HashMap;
import java.util.List;

public class FeeBillActivity extends BaseActivity implements View.OnClickListener {

	private FeeBillAdapter mAdapter;
	private String userName;
	private RelativeLayout mBackLayout;
	private TitleBarView mTitle;
	private PullToRefreshListView mListView;
	private String sign;
	private List<PosTradeResp.PosTradeItemBean> posList;

	public static void startActivityEx(Context context) {
		Intent intent = new Intent(context, FeeBillActivity.class);
		// SINGLE_TOP reuses an instance already on top of the task instead of stacking a second
		// copy.
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		context.startActivity(intent);
	}

	@Override
	protected int loadLayout() {
		return R.layout.activity_fee_bill;
	}

	@Override
	protected void findView() {
		mTitle = $(R.id.fee_bill_title);
		mListView = $(R.id.fee_bill_listView);
		mBackLayout = $(R.id.fee_bill_default_layout);
		// The adapter starts with no list, so getCount returns 0 until the first successful
		// response.
		mAdapter = new FeeBillAdapter(getContext());
		mListView.setAdapter(mAdapter);
	}

	@Override
	protected void regListener() {
		mTitle.setLeftClick(this);
	}

	@Override
	protected void loadData() {
		mTitle.setTitle("手续费账单");
		mTitle.setTitleTextColor(getResources().getColor(R.color.color_text_nick));
		mTitle.setTitleTextSize(18);
		mTitle.setBackgroundColor(getResources().getColor(R.color.color_head_top_title));

		// With no stored user, userName stays null and getFeeBillData returns without sending a
		// request.
		LoginResp userInfo = UserDaoUtil.getUser();
		if (userInfo != null) {
			this.userName = userInfo.getUserName();
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Fetching on every resume refreshes bill states after returning from the payment screen.
		getFeeBillData();
	}

	@Override
	public void requestServer() {

	}



	private void getFeeBillData() {
		if (userName == null || userName.isEmpty()) {
			return;
		}
		HashMap<String, String> map = new HashMap<String, String>();
		// The DES-encoded name goes into the map that dsigndispost signs, and the same encoded
		// value is sent as the body parameter, so the sign covers exactly what is posted.
		map.put("data.userName", DESMD5Utils.doDESEncode(userName, "YOUR_DES_KEY"));
		sign = DESMD5Utils.dsigndispost(map);
		RequestParams params = new RequestParams("https://www.shop.example/appuser/feeSettleList_TradeMoney.action");
		params.addBodyParameter("data.userName", DESMD5Utils.doDESEncode(userName, "YOUR_DES_KEY"));
		params.addBodyParameter("sign", sign);
		x.http().post(params, new Callback.CommonCallback<PosTradeResp>() {
			@Override
			public void onSuccess(PosTradeResp result) {
				if (result != null) {
					PosTradeResp.PosTradeData datas = result.getData();
					// A null result or null data leaves both views as they were.
					if (datas != null) {
						posList = datas.getList();
						// An empty or missing list shows the default layout without calling
						// setList, so the adapter keeps any list it already had.
						if (posList == null || posList.isEmpty()) {
							mBackLayout.setVisibility(View.VISIBLE);
							mListView.setVisibility(View.GONE);
						} else {
							mAdapter.setList(posList);
							mBackLayout.setVisibility(View.GONE);
							mListView.setVisibility(View.VISIBLE);
						}
					}
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				// Any request failure hides the list and shows the default layout.
				mBackLayout.setVisibility(View.VISIBLE);
				mListView.setVisibility(View.GONE);
			}

			@Override
			public void onCancelled(Callback.CancelledException cex) {

			}

			@Override
			public void onFinished() {

			}
		});
	}

	@Override
	public void onClick(View v) {
		// Only the title bar's left image is handled; it closes the screen.
		switch (v.getId()) {
		case R.id.title_left_imageview:
			finish();
			break;
		}

	}

	class FeeBillAdapter extends BaseAdapter {

		private Context mContext;
		private List<PosTradeResp.PosTradeItemBean> mPosList;

		public FeeBillAdapter(Context context) {
			this.mContext = context;
		}

		@Override
		public int getCount() {
			// Before setList runs the list is null, which counts as zero rows.
			return mPosList == null ? 0 : mPosList.size();
		}

		@Override
		public PosTradeResp.PosTradeItemBean getItem(int position) {
			return mPosList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A recycled row reuses the holder stored in its tag, so the findViewById lookups run
			// once per inflated row.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(mContext).inflate(R.layout.item_fee_bill, parent, false);
				holder.mDate = (TextView) convertView.findViewById(R.id.settle_date);
				holder.mState = (TextView) convertView.findViewById(R.id.trans_state);
				holder.mTotalFund = (TextView) convertView.findViewById(R.id.trans_total_refund);
				holder.mFeeTotalFund = (TextView) convertView.findViewById(R.id.fee_total_fund);
				holder.mSubsidyFee = (TextView) convertView.findViewById(R.id.trans_subsidy_fee);
				holder.mRealSubsidyFee = (TextView) convertView.findViewById(R.id.fee_real_into_fund);
				holder.mPayBackFund = (TextView) convertView.findViewById(R.id.fee_pay_back_fund);
				holder.mPayBackBtn = (TextView) convertView.findViewById(R.id.pay_fee_tv);
				holder.mContain = (RelativeLayout) convertView.findViewById(R.id.pay_fee_layout);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			final PosTradeResp.PosTradeItemBean posBean = mPosList.get(position);
			if (posBean == null) {
				return null;
			}

			// State 1 shows the confirmed fee, the pay-back amount and the pay button area. State
			// 2 shows the same amounts without the button. Any other value, 0 included, puts the
			// unsettled text in all three fields and hides the button.
			int state = posBean.getState();
			switch (state) {
			default:
				holder.mRealSubsidyFee.setText("未结算");
				holder.mPayBackFund.setText("未结算");
				holder.mState.setText("未结算");
				holder.mContain.setVisibility(View.GONE);
				break;
			case 1:

				// Each amount is converted to double before MoneyFormat, and the empty-string
				// prefix makes the result a String.
				holder.mRealSubsidyFee.setText("" + NumberFormatUtils.MoneyFormat(posBean.getAckSupportFee().doubleValue()));
				holder.mPayBackFund.setText("" + NumberFormatUtils.MoneyFormat(posBean.getPayFee().doubleValue()));
				holder.mState.setText("待补缴");
				holder.mContain.setVisibility(View.VISIBLE);
				break;
			case 2:

				holder.mRealSubsidyFee.setText("" + NumberFormatUtils.MoneyFormat(posBean.getAckSupportFee().doubleValue()));
				holder.mPayBackFund.setText("" + NumberFormatUtils.MoneyFormat(posBean.getPayFee().doubleValue()));
				holder.mState.setText("已补缴");
				holder.mContain.setVisibility(View.GONE);
				break;
			}

			// These three amounts and the date range are filled for every state.
			holder.mSubsidyFee.setText("" + NumberFormatUtils.MoneyFormat(posBean.getSupportFee().doubleValue()));
			holder.mFeeTotalFund.setText("" + NumberFormatUtils.MoneyFormat(posBean.getTotalFee().doubleValue()));
			holder.mTotalFund.setText("" + NumberFormatUtils.MoneyFormat(posBean.getTotalTrade().doubleValue()));
			// Shown as begin-end with periods added, for example "20160101" and "20160131" become
			// "2016.01.01-2016.01.31".
			holder.mDate.setText(strAddPeriod(posBean.getBegDt()) + "-" + strAddPeriod(posBean.getEndDt()));
			// The listener is replaced on every bind, so a recycled row always pays for its
			// current bean.
			holder.mPayBackBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					GetCashActivity.startActivityex(getContext(), posBean.getId(), posBean.getPayFee());
				}
			});

			return convertView;
		}

		class ViewHolder {
			TextView mDate, mState, mTotalFund, mFeeTotalFund, mSubsidyFee, mRealSubsidyFee, mPayBackFund,
					mPayBackBtn;
			RelativeLayout mContain;
		}

		private String strAddPeriod(String dateText) {
			if (dateText == null) {
				return null;
			}
			// The second insert goes at 7 because the first one made the text one character
			// longer: "20160131" becomes "2016.0131" and then "2016.01.31". Input shorter than six
			// characters makes insert throw StringIndexOutOfBoundsException.
			StringBuilder sb = new StringBuilder(dateText);
			sb.insert(4, ".");
			sb.insert(7, ".");
			return sb.toString();
		}

		public void setList(List<PosTradeResp.PosTradeItemBean> posList) {
			this.mPosList = posList;
			// Redraws the list at once with the new rows.
			notifyDataSetChanged();
		}
	}


}
