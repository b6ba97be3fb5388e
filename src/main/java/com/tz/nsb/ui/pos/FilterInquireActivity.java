/*
 * Lets the user pick a transaction type and a date range, then opens TransactionInfoActivity with
 * those choices and closes itself. Tapping an option sets its icon to icon_select and the other
 * icons in its group to icon_select_green, then records a type code or start and end dates in
 * fields. The fields start null, so a group the user never touched is sent as null extras.
 */
package com.tz.nsb.ui.pos;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tz.nsb.R;
import com.tz.nsb.base.BaseActivity;
import com.tz.nsb.utils.DateUtil;
import com.tz.nsb.utils.LogUtils;
import com.tz.nsb.view.TitleBarView;

public class FilterInquireActivity extends BaseActivity implements View.OnClickListener{

	private static final String PAGES = "15";
	private TitleBarView mTitle;

	/**
	 * Set by the type options: cash "5", receivables "0", revocation "1", reversal "3", all "4".
	 */
	private String transactionType;
	/**
	 * Set together with endTime by the date options; both are null for "all" or when no date
	 * option has been picked.
	 */
	private String startTime;
	private String endTime;
	private String tradeType;

	private TextView mAtionCash;
	private ImageView mCashIv, mConsumptionIv, mRevocationIv, mReversalIv, mAllTypeIv;
	private ImageView mWeekIv, mOneMonIv, mThirdMonIv, mAllDateIv;
	private View mCashBtn, mConsumptionBtn, mRevocationBtn, mReversalBtn, mAllTypeBtn;
	private View mWeekBtn, mOneMonBtn, mThirdMonBtn, mAllDateBtn;

	@Override
	protected int loadLayout() {
		return R.layout.activity_inquire_filter;
	}

	@Override
	protected void findView() {
		mTitle = $(R.id.filter_title);
		mCashBtn = $(R.id.filter_type_cash);
		mConsumptionBtn = $(R.id.filter_type_receivables);
		mRevocationBtn = $(R.id.filter_type_revocation);
		mReversalBtn = $(R.id.filter_type_reversal);
		mAllTypeBtn = $(R.id.filter_type_all);
		mWeekBtn = $(R.id.filter_date_week);
		mOneMonBtn = $(R.id.filter_date_month);
		mThirdMonBtn = $(R.id.filter_date_third_month);
		mAllDateBtn = $(R.id.filter_date_all);
		mAtionCash = $(R.id.inquire_textView);

		mCashIv = $(R.id.filter_cash_iv);
		mConsumptionIv = $(R.id.filter_receivables_iv);
		mRevocationIv = $(R.id.filter_revocation_iv);
		mReversalIv = $(R.id.filter_reversal_iv);
		mAllTypeIv = $(R.id.filter_all_iv);
		mWeekIv = $(R.id.filter_week_iv);
		mOneMonIv = $(R.id.filter_month_iv);
		mThirdMonIv = $(R.id.filter_third_month_iv);
		mAllDateIv = $(R.id.filter_date_all_iv);

	}

	@Override
	protected void regListener() {
		// Every option row and the query text share this activity as their click listener, and
		// onClick dispatches on the view id.
		mAtionCash.setOnClickListener(this);
		mCashBtn.setOnClickListener(this);
		mConsumptionBtn.setOnClickListener(this);
		mRevocationBtn.setOnClickListener(this);
		mReversalBtn.setOnClickListener(this);
		mAllTypeBtn.setOnClickListener(this);
		mWeekBtn.setOnClickListener(this);
		mOneMonBtn.setOnClickListener(this);
		mThirdMonBtn.setOnClickListener(this);
		mAllDateBtn.setOnClickListener(this);
		mTitle.setLeftClick(this);
	}

	@Override
	protected void loadData() {
		mTitle.setTitle("筛选");
		mTitle.setTitleTextColor(getResources().getColor(R.color.color_text_nick));
		mTitle.setTitleTextSize(18);
		mTitle.setBackgroundColor(getResources().getColor(R.color.color_head_top_title));
	}

	@Override
	public void requestServer() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.filter_type_cash:
			// Each option repaints its whole group, so exactly one icon in the group shows as
			// selected after any tap.
			mCashIv.setImageResource(R.drawable.icon_select);
			mConsumptionIv.setImageResource(R.drawable.icon_select_green);
			mRevocationIv.setImageResource(R.drawable.icon_select_green);
			mReversalIv.setImageResource(R.drawable.icon_select_green);
			mAllTypeIv.setImageResource(R.drawable.icon_select_green);
			// The code chosen here is sent as the transactionType extra when the query runs.
			transactionType = "5";
			break;
		case R.id.filter_type_receivables:
			mCashIv.setImageResource(R.drawable.icon_select_green);
			mConsumptionIv.setImageResource(R.drawable.icon_select);
			mRevocationIv.setImageResource(R.drawable.icon_select_green);
			mReversalIv.setImageResource(R.drawable.icon_select_green);
			mAllTypeIv.setImageResource(R.drawable.icon_select_green);
			transactionType = "0";
			break;
		case R.id.filter_type_revocation:
			mCashIv.setImageResource(R.drawable.icon_select_green);
			mConsumptionIv.setImageResource(R.drawable.icon_select_green);
			mRevocationIv.setImageResource(R.drawable.icon_select);
			mReversalIv.setImageResource(R.drawable.icon_select_green);
			mAllTypeIv.setImageResource(R.drawable.icon_select_green);
			transactionType = "1";
			break;
		case R.id.filter_type_reversal:
			mCashIv.setImageResource(R.drawable.icon_select_green);
			mConsumptionIv.setImageResource(R.drawable.icon_select_green);
			mRevocationIv.setImageResource(R.drawable.icon_select_green);
			mReversalIv.setImageResource(R.drawable.icon_select);
			mAllTypeIv.setImageResource(R.drawable.icon_select_green);
			transactionType = "3";
			break;
		case R.id.filter_type_all:
			mCashIv.setImageResource(R.drawable.icon_select_green);
			mConsumptionIv.setImageResource(R.drawable.icon_select_green);
			mRevocationIv.setImageResource(R.drawable.icon_select_green);
			mReversalIv.setImageResource(R.drawable.icon_select_green);
			mAllTypeIv.setImageResource(R.drawable.icon_select);
			transactionType = "4";
			break;
		case R.id.filter_date_week:
			mWeekIv.setImageResource(R.drawable.icon_select);
			mOneMonIv.setImageResource(R.drawable.icon_select_green);
			mThirdMonIv.setImageResource(R.drawable.icon_select_green);
			mAllDateIv.setImageResource(R.drawable.icon_select_green);
			// firstDay and lastDay come from two separate calls to the same helper, each read from
			// the map it returns.
			startTime = (String) DateUtil.getWeekfFLtDay().get("firstDay");
			endTime = (String) DateUtil.getWeekfFLtDay().get("lastDay");
			break;
		case R.id.filter_date_month:
			mWeekIv.setImageResource(R.drawable.icon_select_green);
			mOneMonIv.setImageResource(R.drawable.icon_select);
			mThirdMonIv.setImageResource(R.drawable.icon_select_green);
			mAllDateIv.setImageResource(R.drawable.icon_select_green);
			// Same pattern as the week option, but the range comes from getThisMonthFLDay.
			startTime = (String) DateUtil.getThisMonthFLDay().get("firstDay");
			endTime = (String) DateUtil.getThisMonthFLDay().get("lastDay");
			break;
		case R.id.filter_date_third_month:
			mWeekIv.setImageResource(R.drawable.icon_select_green);
			mOneMonIv.setImageResource(R.drawable.icon_select_green);
			mThirdMonIv.setImageResource(R.drawable.icon_select);
			mAllDateIv.setImageResource(R.drawable.icon_select_green);
			// The three-month range is read from getThreeMonthFLDay the same way.
			startTime = (String) DateUtil.getThreeMonthFLDay().get("firstDay");
			endTime = (String) DateUtil.getThreeMonthFLDay().get("lastDay");
			break;
		case R.id.filter_date_all:
			mWeekIv.setImageResource(R.drawable.icon_select_green);
			mOneMonIv.setImageResource(R.drawable.icon_select_green);
			mThirdMonIv.setImageResource(R.drawable.icon_select_green);
			mAllDateIv.setImageResource(R.drawable.icon_select);
			// "All dates" clears both bounds, so the extras are null, the same as when no date
			// option was picked.
			startTime = null;
			endTime = null;
			LogUtils.I("TAG","FilterInquireActivity startTime----"+startTime);
			LogUtils.I("TAG","FilterInquireActivity endTime----" +endTime);
			break;
		case R.id.inquire_textView:
			Intent inquireIntent = new Intent(getContext(), TransactionInfoActivity.class);
			// The fixed flag "21" goes along with the filter extras.
			inquireIntent.putExtra("flag", "21");
			inquireIntent.putExtra("transactionType", transactionType);
			inquireIntent.putExtra("startTime", startTime);
			inquireIntent.putExtra("endTime", endTime);
			inquireIntent.putExtra("tradeType", tradeType);
			startActivity(inquireIntent);
			// Finishing here means pressing back on the results screen skips this filter screen.
			finish();
			break;
		case R.id.title_left_imageview:
			// The back arrow closes the screen without running a query.
			finish();
			break;
		}
	}
}
