/*
 * Shows the detail rows of one freight template, paging them from the server 15 at a time into a
 * pull-to-refresh list, and opens AddFareDetailActivity to add a new row. The template id and the
 * extra stored under the same key are read from the launching intent in loadData and passed on
 * unchanged to both the query and the add screen. currentPage is shared by every request: each
 * request sends it and then advances it, and empty, rejected or failed replies step it back so
 * that page is asked for again. Every onResume restarts from page 1 with the kept rows cleared, so
 * coming back from the add screen reloads the list.
 */
package com.tz.nsb.ui.acct;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.app.pullfresh.library.PullToRefreshBase;
import com.app.pullfresh.library.PullToRefreshListView;
import com.tz.nsb.R;
import com.tz.nsb.adapter.FareEditAdapter;
import com.tz.nsb.base.BaseActivity;
import com.tz.nsb.http.common.HttpBaseCallback;
import com.tz.nsb.http.common.HttpUtil;
import com.tz.nsb.http.error.HttpErrorUtil;
import com.tz.nsb.http.req.logistics.DetailQueryReq;
import com.tz.nsb.http.resp.logistics.DetailQueryResp;
import com.tz.nsb.ui.market.TitleBarPopWindows;
import com.tz.nsb.utils.TUtils;
import com.tz.nsb.utils.ToastUtils;
import com.tz.nsb.view.TitleBarView;

import java.util.ArrayList;
import java.util.List;

public class FareManagerEditorActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	private PullToRefreshListView listview;
	private Button add;
	private FareEditAdapter adapter;
	private TitleBarView title;
	private String valuateWay;
	/**
	 * Template id from the "Main" extra; -1 when the extra is absent, and it is sent as is in
	 * every query.
	 */
	private int id;
	private View mMore;
	private TextView content;

	/**
	 * Page number the next request will send; once a request has gone out it is one past the page
	 * most recently requested.
	 */
	private int currentPage = 1;

	private PullToRefreshBase.OnRefreshListener2<ListView> refreshListener = new PullToRefreshBase.OnRefreshListener2<ListView>() {

		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			// Pulling down drops the kept rows before asking for page 1 again.
			currentPage = 1;
			if (mDatas != null) {
				mDatas.clear();
			}
			getDetailInfo();
		}

		@Override
		public void onPullUpToRefresh(final PullToRefreshBase<ListView> refreshView) {
			// Pulling up keeps the rows and asks for currentPage, the page after the last one
			// requested.
			getDetailInfo();
		}
	};

	private List<DetailQueryResp.LogisticsDetailQueryItem> mDatas = new ArrayList<>();

	@Override
	protected int loadLayout() {
		return R.layout.activity_fare_manager_editor;
	}

	@Override
	protected void findView() {
		listview = $(R.id.fare_manager_editorlistview);

		add = $(R.id.fare_manager_editor_create);
		title = $(R.id.fare_manager_editor_title);
		content = $(R.id.tv_content);
		mMore = $(R.id.back_rl);
		adapter = new FareEditAdapter(this);
		// BOTH enables the pull-down and pull-up gestures handled by refreshListener.
		listview.setMode(PullToRefreshBase.Mode.BOTH);
		listview.setAdapter(adapter);
	}

	@Override
	protected void regListener() {
		add.setOnClickListener(this);
		listview.setOnItemClickListener(this);
		listview.setOnRefreshListener(refreshListener);

		title.setLeftClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}

		});
		title.setRightClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new TitleBarPopWindows(FareManagerEditorActivity.this).setPopupWidowDropDown(v);
			}

		});
	}

	@Override
	protected void loadData() {
		Intent intent = getIntent();
		valuateWay = intent.getStringExtra("计价方式");
		id = intent.getIntExtra("Main",-1);
		title.setTitle(R.string.add_fare_model);
		title.setTitleTextColor(getResources().getColor(R.color.color_text_nick));
		title.setTitleTextSize(18);
		title.setBackground(getResources().getColor(R.color.color_head_top_title));
		title.setRightImage(R.drawable.image_more);


	}

	@Override
	public void requestServer() {

	}

	@Override
	public void onClick(final View v) {
		// Flag 3 plus the same extra value and template id are forwarded, so the add screen works
		// on the template this list shows.
		Intent intent = new Intent(this, AddFareDetailActivity.class);
		intent.putExtra("flag", 3);
		intent.putExtra("计价方式", valuateWay);
		intent.putExtra("Main",id);
		startActivity(intent);

	}

	@Override
	public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {

	}

	private void getDetailInfo() {
		DetailQueryReq queryReq = new DetailQueryReq();
		queryReq.setRows(15);
		// Post-increment: the request carries the current page and the counter moves on at once,
		// before any reply. Example: from 1, this sends page 1 and leaves 2.
		queryReq.setPage(currentPage++);
		queryReq.setId(id);
		HttpUtil.postByUser(queryReq, new HttpBaseCallback<DetailQueryResp>() {

			@Override
			public void onSuccess(DetailQueryResp result) {
				// The nested branches run only when processHttpError returns true; a false return
				// takes the else branch, which just steps the page back.
				if (HttpErrorUtil.processHttpError(getContext(), result)) {

					if (result.getData() == null || result.getData().isEmpty()) {
						// Example: page 3 was requested, leaving 4, and an empty reply sets it
						// back to 3. Only when the step-back lands on 1, meaning page 1 itself
						// came back empty, are the placeholder and toast shown and the adapter
						// emptied; an empty later page leaves the shown rows alone.
						currentPage = currentPage > 1 ? currentPage - 1 : currentPage;
						if (currentPage == 1) {
							mMore.setVisibility(View.VISIBLE);
							mMore.setFocusable(false);
							content.setText("亲，您还没有发布模板哦,快去吧...");
							ToastUtils.show(getContext(), "没有更多了哦！");
							adapter.setDatas(null);
							adapter.notifyDataSetChanged();
						}

					} else {
						mMore.setVisibility(View.GONE);

						// TUtils.addData merges the new rows with the kept ones, and its result
						// becomes both mDatas and the adapter's data.
						mDatas = TUtils.addData(mDatas, result.getData());
						adapter.setDatas(mDatas);
						adapter.notifyDataSetChanged();

					}
				} else {
					currentPage = currentPage > 1 ? currentPage - 1 : currentPage;
				}
			}

			@Override
			public void onFinished() {
				// Ends the pull-to-refresh indicator once the request is done.
				listview.onRefreshComplete();
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				super.onError(ex, isOnCallback);
				// A failed page steps the counter back by one, so the next pull-up asks for it again.
				currentPage = currentPage > 1 ? currentPage - 1 : currentPage;
				// The network placeholder and toast appear only when the adapter shows nothing
				// yet; with rows already shown, a failed page leaves them in place.
				if (adapter.getData() == null || adapter.getData().isEmpty()) {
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
        updateList();
    }

   /**
    * Same reset as a pull-down: page 1, kept rows cleared, then a new request.
    */
   public void updateList() {
        currentPage = 1;
        if (mDatas != null) {
            mDatas.clear();
        }
        getDetailInfo();
        // This redraw runs right after the request is sent and before its reply, so it shows the
        // adapter's data as it is at that moment.
        adapter.notifyDataSetChanged();

    }

}
