/*
 * Paged list of POS trades for the stored user. The list shows strings from an ArrayAdapter, while
 * mList keeps the matching trade objects at the same indices, so a tapped row can be passed to
 * TransactionInfoActivity. requestServer and pull-up fetch the page in currentPage. Pull-down
 * clears both lists and restarts at page one. Each non-empty response appends rows and advances
 * the page. Subclasses change the filters through the protected fields and the row text through
 * rowText.
 */
package com.tz.nsb.ui.pos;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.app.pullfresh.library.PullToRefreshBase;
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
import com.tz.nsb.utils.ToastUtils;
import com.tz.nsb.view.TitleBarView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * POS交易查询：分页列出交易，右上角筛选，点击查看详情
 */
public class TransactionInquireActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView> {
	private static final String PAGES = "15";
	protected TitleBarView mTitle;
	protected PullToRefreshListView mListView;
	protected ArrayAdapter<String> mAdapter;
	protected List<PosTradeResp.PosTradeItemBean> mList = new ArrayList<PosTradeResp.PosTradeItemBean>();
	protected String transType = "4", tradeType = "2", startTime, endTime;
	private String userName;
	/**
	 * Next page to request. It starts at 1 and advances only after a non-empty page, so pulling up
	 * past the last page asks for the same page again.
	 */
	private int currentPage = 1;

	@Override
	protected int loadLayout() {
		return R.layout.activity_transaction_inquire;
	}

	@Override
	protected void findView() {
		mTitle = $(R.id.transaction_title);
		mListView = $(R.id.transaction_list);
		mAdapter = new ArrayAdapter<String>(this, R.layout.item_company_list, R.id.item_listview_text);
		mListView.setAdapter(mAdapter);
	}

	@Override
	protected void regListener() {
		mTitle.setLeftClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mTitle.setRightClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getContext(), FilterInquireActivity.class));
			}
		});
		mListView.setMode(PullToRefreshBase.Mode.BOTH);
		mListView.setOnRefreshListener(this);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(getContext(), TransactionInfoActivity.class);
				// The handler treats position 1 as the first entry of mList, so position - 1
				// indexes the trade behind the tapped row.
				intent.putExtra("item", mList.get(position - 1));
				startActivity(intent);
			}
		});
	}

	@Override
	protected void loadData() {
		mTitle.setTitle("交易查询");
		mTitle.setTitleTextColor(getResources().getColor(R.color.color_text_nick));
		mTitle.setTitleTextSize(18);
		mTitle.setBackgroundColor(getResources().getColor(R.color.color_head_top_title));
		mTitle.setRightText("筛选");
		// userName stays null when no user is stored, and getTradeData then ends the refresh
		// without making a request.
		LoginResp userInfo = UserDaoUtil.getUser();
		if (userInfo != null) {
			userName = userInfo.getUserName();
		}
	}

	@Override
	public void requestServer() {
		getTradeData();
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		currentPage = 1;
		// Both lists are cleared together so their indices keep matching for the click handler.
		mList.clear();
		mAdapter.clear();
		getTradeData();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		getTradeData();
	}

	protected String rowText(PosTradeResp.PosTradeItemBean item) {
		return item.getTradedate() + "  " + typeName(item.getOrdertype()) + "  " + money(item.getOrderfund());
	}

	/**
	 * Maps order type codes 0, 1, 3 and 5 to their labels. Any other code, null included, gives an
	 * empty label.
	 */
	static String typeName(String type) {
		if ("0".equals(type)) {
			return "收款";
		} else if ("1".equals(type)) {
			return "撤销";
		} else if ("3".equals(type)) {
			return "冲正";
		} else if ("5".equals(type)) {
			return "提现";
		}
		return "";
	}

	static String money(BigDecimal value) {
		// A null amount is formatted as 0 instead of failing.
		return NumberFormatUtils.MoneyFormat(value == null ? 0 : value.doubleValue());
	}

	private void getTradeData() {
		if (userName == null || userName.isEmpty()) {
			// Completing the refresh here stops the pull indicator, which would otherwise keep
			// waiting for a callback.
			mListView.onRefreshComplete();
			return;
		}
		String name = DESMD5Utils.doDESEncode(userName, "YOUR_DES_KEY");
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("pos.userName", name);
		map.put("data.tradeType", tradeType);
		map.put("pos.transType", transType);
		map.put("pageNum", String.valueOf(currentPage));
		map.put("numPerPage", PAGES);
		// Times are sent only when a start time was set, and endTime is sent alongside it as it
		// is.
		if (startTime != null) {
			map.put("pos.startTime", startTime);
			map.put("pos.endTime", endTime);
		}
		RequestParams params = new RequestParams("https://www.shop.example/appuser/listAll_TradeMoney.action");
		for (String key : map.keySet()) {
			params.addBodyParameter(key, map.get(key));
		}
		// The signature is computed over the same map that was copied into the body. Any parameter
		// added to the body must also go into map before this line, or the sign will not cover it.
		params.addBodyParameter("sign", DESMD5Utils.dsigndispost(map));
		x.http().post(params, new Callback.CommonCallback<PosTradeResp>() {
			@Override
			public void onSuccess(PosTradeResp result) {
				// A null response, null data or null list is handled like an empty page.
				List<PosTradeResp.PosTradeItemBean> list = result == null || result.getData() == null ? null : result.getData().getList();
				if (list == null || list.isEmpty()) {
					ToastUtils.show(getContext(), "没有更多了哦！");
					return;
				}
				// Example: after pages 1 and 2 have loaded, currentPage is 3. A pull-up that
				// returns no rows shows the no-more toast and leaves it at 3.
				currentPage++;
				mList.addAll(list);
				for (PosTradeResp.PosTradeItemBean item : list) {
					mAdapter.add(rowText(item));
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				ToastUtils.show(getContext(), "网络异常,请稍后再试");
			}

			@Override
			public void onCancelled(Callback.CancelledException cex) {
			}

			@Override
			public void onFinished() {
				// Runs after success or error, so the refresh indicator stops in either case.
				mListView.onRefreshComplete();
			}
		});
	}
}
