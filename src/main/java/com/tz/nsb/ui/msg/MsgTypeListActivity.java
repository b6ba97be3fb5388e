/*
 * Lists message categories with their unread counts and reloads them whenever the activity resumes
 * or the user pulls down. Each successful response replaces the whole list in place. The unread
 * counts of all rows are summed to show or hide the mMsgBot indicator. Tapping a row that has
 * unread messages posts a read-update for that row's id. It then opens MsgListActivity for the
 * row's type at once, without waiting for that request. The left title button closes the page and
 * the right one opens a TitleBarPopWindows.
 */
package com.tz.nsb.ui.msg;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.pullfresh.library.PullToRefreshBase;
import com.app.pullfresh.library.PullToRefreshListView;
import com.tz.nsb.R;
import com.tz.nsb.adapter.MsgTypeAdapter;
import com.tz.nsb.base.BaseActivity;
import com.tz.nsb.http.common.HttpBaseCallback;
import com.tz.nsb.http.common.HttpCacheCallback;
import com.tz.nsb.http.common.HttpUtil;
import com.tz.nsb.http.error.HttpErrorUtil;
import com.tz.nsb.http.req.msg.QueryTypeReq;
import com.tz.nsb.http.req.msg.UpdateMsgReadReq;
import com.tz.nsb.http.resp.msg.QueryTypeResp;
import com.tz.nsb.http.resp.msg.UpdateMsgReadResp;
import com.tz.nsb.ui.market.TitleBarPopWindows;
import com.tz.nsb.utils.LogUtils;
import com.tz.nsb.utils.ToastUtils;
import com.tz.nsb.utils.UserUtil;
import com.tz.nsb.view.TitleBarView;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息列表页面<所有类型>
 * 
 */
public class MsgTypeListActivity extends BaseActivity implements View.OnClickListener {

	private TitleBarView mTitleView;
	private PullToRefreshListView mMessageList;
	private List<QueryTypeResp.MsgTypeItem> dataList = new ArrayList<QueryTypeResp.MsgTypeItem>();
	private MsgTypeAdapter mMsgTypeAdapter;
	private View mMore;
	private TextView content;
	private ImageView mMsgBot; 

	/**
	 * Does nothing unless the user is logged in. Unlike MsgListActivity.startActivity, no task
	 * flag is set.
	 */
	public static void startActivity(Context context) {
		if (UserUtil.isLogin(context)) {
			Intent intent = new Intent(context, MsgTypeListActivity.class);
			context.startActivity(intent);
		}
	}

	@Override
	protected int loadLayout() {
		return R.layout.activity_message_type;
	}

	@Override
	protected void findView() {
		mTitleView = $(R.id.msg_type_titlebar);
		mMessageList = $(R.id.msg_type_list);
		mMore = $(R.id.back_rl);
		content = $(R.id.tv_content);
		mMsgBot = $(R.id.msg_bot);
		
		// The adapter is bound once to dataList. Later updates clear and refill that same list
		// object, so the adapter keeps seeing them.
		mMsgTypeAdapter = new MsgTypeAdapter(getContext(), dataList);
		mMessageList.setAdapter(mMsgTypeAdapter);
	}

	@Override
	protected void regListener() {
		mTitleView.setLeftClick(this);
		mTitleView.setRightClick(this);
		mMessageList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(android.widget.AdapterView<?> parent, android.view.View view, int position,
					long id) { // position是从1开始的
				// Subtracting one turns the list position into an index in dataList.
				if (dataList != null) {
					QueryTypeResp.MsgTypeItem msg = dataList.get(position - 1);
					int noread = msg.getNoread();
					// A row with no unread messages skips the read-update and goes straight to its
					// message list.
					if (noread != 0) {
						int typeid = msg.getId();
						UpdateMsgReadReq readreq = new UpdateMsgReadReq();
						readreq.setId(typeid);
						HttpUtil.postByUser(readreq, new HttpBaseCallback<UpdateMsgReadResp>() {

							@Override
							public void onSuccess(UpdateMsgReadResp result) {
								if (HttpErrorUtil.processHttpError(getContext(), result)) {
									// On success the adapter only redraws. The row's noread value
									// is not changed in this method.
									mMsgTypeAdapter.notifyDataSetChanged();
								}
							}

							@Override
							public void onFinished() {
							}
						});
					}
					if (msg != null) {
						MsgListActivity.startActivity(getContext(), msg.getType());
					}
				}
			}
		});
		// Uses the single-callback listener, so any pull runs a full reload of the categories.
		mMessageList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				getTypeInfo();
			}
		});
	}

	@Override
	protected void loadData() {
		mTitleView.setBackground(getResources().getColor(R.color.color_head_top_title));
		mTitleView.setTitle("消息");
		mTitleView.setTitleTextColor(getResources().getColor(R.color.color_text_nick));
		mTitleView.setTitleTextSize(18);
		mTitleView.setRightImage(R.drawable.image_more);
		mTitleView.setLeftImage(R.drawable.back_selector);
	}

	@Override
	public void requestServer() {
	}

	private void getTypeInfo() {
		QueryTypeReq req = new QueryTypeReq();
		HttpUtil.postByUserToCache(10, req, new HttpCacheCallback<QueryTypeResp>() {

			@Override
			public boolean onCache(QueryTypeResp result) {
				LogUtils.D("NSB02-msg", "消息:onCache");
				return false;
			}

			@Override
			public void onSuccess(QueryTypeResp result) {
				LogUtils.D("NSB02-msg", "消息:onSuccess");
				if (HttpErrorUtil.processHttpError(getContext(), result)) {
					if ((result.getRows() != null) && (!result.getRows().isEmpty())) {
						List<QueryTypeResp.MsgTypeItem> types = result.getRows();
						// Adds up every row's unread count. Rows with 0, 2 and 3 unread give 5,
						// which shows mMsgBot; only a total of 0 hides it.
						int noRead = 0;
						for (int i = 0; i < types.size(); i++) {
							noRead = noRead + types.get(i).getNoread();
						}
						if (noRead == 0) {
							mMsgBot.setVisibility(View.GONE);
							LogUtils.I("TAG", "gone");
						} else {
							mMsgBot.setVisibility(View.VISIBLE);
							LogUtils.I("TAG", "visible");
						}
						
						// Replaces the old rows with the new response rather than appending to
						// them.
						dataList.clear();
						mMore.setVisibility(View.GONE);
						
						dataList.addAll(types);
						mMsgTypeAdapter.notifyDataSetChanged();
					} else {
						mMore.setVisibility(View.VISIBLE);
						mMore.setFocusable(false);
						content.setText("亲，您还没有消息内容哦...");
						ToastUtils.show(getContext(), "没有更多了哦！");
					}
				}
			}

			@Override
			public void onFinished() {
				LogUtils.D("NSB02-msg", "消息:onFinished");
				mMessageList.onRefreshComplete();
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				super.onError(ex, isOnCallback);
				// The network-error view appears only when no categories are currently shown.
				if ((dataList == null) || (dataList.isEmpty())) {
					mMore.setVisibility(View.VISIBLE);
					content.setText("么么哒，网络不好，稍后再试吧...");
					ToastUtils.show(getContext(), "网络异常,请稍后再试");
				}
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refetches the counts each time this page comes back to the front, for example after
		// returning from a type's message list.
		getTypeInfo();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_imageview:
			finish();
			break;
		// Builds a new popup on each tap and drops it down from the tapped view.
		case R.id.title_right_imageview: {
			TitleBarPopWindows pop = new TitleBarPopWindows(getContext());
			pop.setPopupWidowDropDown(v);
		}
			break;
		default:
			break;
		}
	}
}
