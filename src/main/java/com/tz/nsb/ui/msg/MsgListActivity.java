/*
 * Shows a paged list of messages for the one type passed in the "type" intent extra, asking the
 * server for 10 rows per page. Resuming the activity or pulling down clears the list and reloads
 * from page 1, while pulling up fetches the next page. Type "9" uses MsgAddFriedAdapter, which
 * receives the list through setData, and its rows do nothing when clicked. Other types use
 * MsgListAdapter, and a click hands the row's action type and parameter to MsgProcessUtil. The
 * request builder and the response callbacks share currentPage: it moves forward when a request is
 * built and moves back when a page comes back empty or fails.
 */
package com.tz.nsb.ui.msg;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.pullfresh.library.PullToRefreshBase;
import com.app.pullfresh.library.PullToRefreshListView;
import com.tz.nsb.R;
import com.tz.nsb.adapter.MsgAddFriedAdapter;
import com.tz.nsb.adapter.MsgListAdapter;
import com.tz.nsb.base.BaseActivity;
import com.tz.nsb.http.common.HttpCacheCallback;
import com.tz.nsb.http.common.HttpUtil;
import com.tz.nsb.http.error.HttpErrorUtil;
import com.tz.nsb.http.req.msg.QueryMsgByTypeReq;
import com.tz.nsb.http.resp.msg.QueryMsgByTypeResp;
import com.tz.nsb.push.MsgConstants;
import com.tz.nsb.push.MsgProcessUtil;
import com.tz.nsb.utils.LogUtils;
import com.tz.nsb.utils.TUtils;
import com.tz.nsb.utils.ToastUtils;
import com.tz.nsb.utils.UserUtil;
import com.tz.nsb.view.TitleBarView;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息跳转目标页面<消息对应发布模板请求>
 * 
 */
public class MsgListActivity extends BaseActivity {

	private TitleBarView mTitleView;
	private PullToRefreshListView mlistview;
	private MsgListAdapter adapter;
	private MsgAddFriedAdapter addAdapter;
	private String type;
	private int currentPage = 1;
	private View mMore;
	private TextView content;

	/**
	 * Does nothing unless the user is logged in and type is non-null and non-empty.
	 * FLAG_ACTIVITY_NEW_TASK lets callers start it from a non-Activity context.
	 */
	public static void startActivity(Context context, String type) {
		if (UserUtil.isLogin(context)) {
			if (type != null && !"".equals(type)) {
				Intent intent = new Intent(context, MsgListActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra("type", type);
				context.startActivity(intent);
			}
		}
	}

	@Override
	protected int loadLayout() {
		return R.layout.activity_message_list;
	}

	@Override
	protected void findView() {
		mTitleView = $(R.id.msg_list_titlebar);
		mlistview = $(R.id.msg_list_list);
		mMore = $(R.id.back_rl);
		content = $(R.id.tv_content);
	}

	@Override
	protected void regListener() {
		mTitleView.setLeftClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mlistview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Resets paging and empties the shown list before the reload, so pages fetched
				// earlier are not kept alongside the new page 1.
				currentPage = 1;
				if (dataList != null) {
					dataList.clear();
					notifyListCleared();
				}
				reqData();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				reqData();
			}
		});
		mlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(android.widget.AdapterView<?> parent, android.view.View view, int position,
					long id) { // position是从1开始的
				// Rows of type "9" ignore clicks.
				if (!"9".equals(type)) {
					if (dataList != null) {
						// Subtracting one turns the list position into an index in dataList.
						QueryMsgByTypeResp.MsgItem msg = dataList.get(position - 1);
						if (msg != null) {
							MsgProcessUtil.process(getContext(),
									msg.getMsgActionType(), msg.getMsgActionPara(), true);
						}
					}
				}			
			};
		});
	}

	/**
	 * This list is shared by both adapters, the refresh listeners and the response callbacks.
	 */
	private List<QueryMsgByTypeResp.MsgItem> dataList = new ArrayList<QueryMsgByTypeResp.MsgItem>();

	@Override
	protected void loadData() {
		// type is set here and decides which adapter is built, so notifyListCleared and the
		// callbacks depend on this having run.
		type = getIntent().getStringExtra("type");
        LogUtils.I("TAG", "type==="+type);
		mTitleView.setTitle(MsgConstants.getTypeName(type));
		mTitleView.setTitleTextColor(getResources().getColor(R.color.color_text_nick));
		mTitleView.setTitleTextSize(18);
		mTitleView.setBackground(getResources().getColor(R.color.color_head_top_title));
		mTitleView.setLeftImage(R.drawable.back_selector);
       
		
		if ("9".equals(type)) {// 如果是加亲友
			addAdapter = new MsgAddFriedAdapter(this);
			addAdapter.notifyDataSetChanged();
			mlistview.setAdapter(addAdapter);
			LogUtils.I("TAG", "addAdapter");
		} else {
			adapter = new MsgListAdapter(getContext(), dataList);
			mlistview.setAdapter(adapter);
			LogUtils.I("TAG", "adapter");
		}

	}

	@Override
	public void requestServer() {
	}

	@Override
	protected void onResume() {
		super.onResume();
		updateList();
	}

	/**
	 * Public entry that reloads from the first page. onResume calls it, so every return to the
	 * activity refetches.
	 */
	public void updateList() {
		currentPage = 1;// 每次更新列表都从第一页开始
		if (dataList != null) {
			dataList.clear();
			notifyListCleared();
		}
		reqData();
	}

	/**
	 * The type "9" adapter is handed the list again through setData. The other adapter is only
	 * told to redraw.
	 */
	private void notifyListCleared() {
		if ("9".equals(type)) {
			addAdapter.setData(dataList);
			addAdapter.notifyDataSetChanged();
		} else {
			adapter.notifyDataSetChanged();
		}
	}

	public void reqData() {
		QueryMsgByTypeReq req = new QueryMsgByTypeReq();
		req.setType(type);
		// Sends the current page, then moves forward one. Starting from 1, the request asks for
		// page 1 and currentPage becomes 2, ready for a pull-up.
		req.setPage(String.valueOf(currentPage++));
		req.setRows(String.valueOf(10));
		
		LogUtils.I("TAG", "reqData --");
		HttpUtil.postByUserToCache(10, req,
				new HttpCacheCallback<QueryMsgByTypeResp>() {

					@Override
					public boolean onCache(QueryMsgByTypeResp result) {
						// Cached results are never shown here. The list only changes in onSuccess.
						return false;
					}

					@Override
					public void onSuccess(QueryMsgByTypeResp result) {
						// The branch below runs only when processHttpError returns true. Otherwise
						// the page number is rolled back.
						if (HttpErrorUtil.processHttpError(getContext(), result)) {
							if (result.getData() == null || result.getData().isEmpty()) {
								// Undoes the increment from reqData, so the same page is asked for
								// again next time. For example, a request for page 3 leaves
								// currentPage at 4, and an empty reply drops it back to 3.
								currentPage = currentPage > 1 ? currentPage - 1 : currentPage;
								// The empty-state view and toast appear only when the first page
								// itself came back empty.
								if (currentPage == 1) {
									mMore.setVisibility(View.VISIBLE);
									mMore.setFocusable(false);
									content.setText("亲，您还没有发布模板哦,快去吧...");
									ToastUtils.show(getContext(), "没有更多了哦！");
								}
							} else {
								if ("9".equals(type)) {
									mMore.setVisibility(View.GONE);
									// 用于亲友
									dataList = TUtils.addData(dataList, result.getData());
									addAdapter.setData(dataList);
									addAdapter.notifyDataSetChanged();
									LogUtils.I("TAG", "---addadapter");
								} else {
									mMore.setVisibility(View.GONE);
									// 用于非亲友
									dataList = TUtils.addData(dataList, result.getData());
									adapter.notifyDataSetChanged();
									LogUtils.I("TAG", "---adapter");
								}
							}
						} else {
							currentPage = currentPage > 1 ? currentPage - 1 : currentPage;
						}
					}

					@Override
					public void onFinished() {
						// Runs after every response, success or failure, to stop the
						// pull-to-refresh indicator.
						mlistview.onRefreshComplete();
					}

					@Override
					public void onError(Throwable ex, boolean isOnCallback) {
						// A network failure also rolls back the page. The error view shows only if
						// nothing is currently listed.
						currentPage = currentPage > 1 ? currentPage - 1 : currentPage;
						super.onError(ex, isOnCallback);
						if ((dataList == null) || (dataList.isEmpty())) {
							mMore.setVisibility(View.VISIBLE);
							content.setText("么么哒，网络不好，稍后再试吧...");
							ToastUtils.show(getContext(), "网络异常,请稍后再试");
						}
					}

				});
	}

}
