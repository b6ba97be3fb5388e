/*
 * Lists shipping fee templates page by page, with a button to create one and row clicks that open
 * editable templates. Each onResume calls updateList, which resets the page counter and empties
 * the list, then requests page 1. downRefresh2Data sends the current page number and advances
 * index at once. It steps index back when the page is empty, fails the error check or errors, and
 * shows an empty or network message in mMore when nothing is listed. Pull-down and pull-up both
 * request the next page through downTask, and the adapter's update callback runs updateList.
 */
package com.tz.nsb.ui.acct;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.app.pullfresh.library.PullToRefreshBase;
import com.app.pullfresh.library.PullToRefreshScrollView;
import com.tz.nsb.R;
import com.tz.nsb.adapter.FareSwipeAdapter;
import com.tz.nsb.base.BaseActivity;
import com.tz.nsb.http.common.HttpBaseCallback;
import com.tz.nsb.http.common.HttpUtil;
import com.tz.nsb.http.error.HttpErrorUtil;
import com.tz.nsb.http.req.logistics.LogisticsQueryReq;
import com.tz.nsb.http.resp.logistics.LogisticsQueryResp;
import com.tz.nsb.ui.market.TitleBarPopWindows;
import com.tz.nsb.utils.TUtils;
import com.tz.nsb.view.CommonListView;
import com.tz.nsb.view.TitleBarView;

import java.util.List;

/**
 * @ClassName: FareManagerActivity
 * @Description:$运费管理$
 */
public class FareManagerActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private TitleBarView title;
    /**
     * Panel that holds the empty or error message in content. It is hidden once a page brings
     * data.
     */
    private View mMore;
    private RelativeLayout delete;
    private PullToRefreshScrollView scrollView;

    /**
     * 列表控件模板
     */
    private CommonListView listview;
    private Button create;
    private FareSwipeAdapter adapter;
    private List<LogisticsQueryResp.LogisticsPriceTemplete> templetelist;
    private TextView content;
    /**
     * Next page number to request, starting at 1. downRefresh2Data increments it, and the failure
     * paths roll it back.
     */
    private int index = 1;

    @Override
    protected int loadLayout() {
        return R.layout.activity_fare_manager;
    }

    @Override
    protected void findView() {
        scrollView = $(R.id.fare_manager_scrollview);
        listview = $(R.id.fare_manager_listview);
        create = $(R.id.fare_manager_create);
        title = $(R.id.fare_manager_title);
        mMore = $(R.id.back_rl);
        content = $(R.id.tv_content);
        adapter = new FareSwipeAdapter(this);
        listview.setAdapter(adapter);
    }

    @Override
    protected void regListener() {
        create.setOnClickListener(this);
        listview.setOnItemClickListener(this);
        scrollView.setMode(PullToRefreshBase.Mode.BOTH);
        scrollView.setOnRefreshListener(downListener);
        // The adapter calls back here after it changes data, for example a swipe action, and the
        // list is reloaded from page 1.
        adapter.setUpdateData(new FareSwipeAdapter.updateCurData() {
            @Override
            public void updataData() {
                updateList();
            }
        });
        title.setLeftClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();

            }
        });
        title.setRightClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new TitleBarPopWindows(FareManagerActivity.this).setPopupWidowDropDown(v);
            }
        });

    }

    @Override
    protected void loadData() {
        title.setTitle("运费管理");
        title.setTitleTextColor(getResources().getColor(R.color.color_text_nick));
        title.setTitleTextSize(18);
        title.setBackground(getResources().getColor(R.color.color_head_top_title));
        title.setRightImage(R.drawable.image_more);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The list is reloaded each time the screen comes back, so templates created or edited on
        // other screens show up.
        updateList();
    }

    public void updateList() {
        index = 1;
        // The list is emptied in place before page 1 is requested again, so the reload does not
        // keep rows from earlier pages.
        if (templetelist != null) {
            templetelist.clear();
        }
        downRefresh2Data();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        LogisticsQueryResp.LogisticsPriceTemplete fare = adapter.getItem(position);
        if (fare != null) {
            int mainId = fare.getId();
            String type = fare.getType();
            // Templates of type "0" or "2" do nothing when clicked. Other types open the editor
            // with the type and the template id.
            if (!type.equals("0") && !type.equals("2")) {
                Intent intent = new Intent(this, FareManagerEditorActivity.class);
                intent.putExtra("计价方式", type);
                intent.putExtra("Main", mainId);
                startActivity(intent);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Only the create button is registered with this listener, so every call opens the add
        // screen with flag 1.
        Intent intent = new Intent(this, AddFareConfigActivity.class);
        intent.putExtra("flag", 1);
        startActivity(intent);

    }

    @Override
    public void requestServer() {

    }

    /**
     * 运费模板分页加载请求
     */
    private void downRefresh2Data() {
        LogisticsQueryReq querReq = new LogisticsQueryReq();
        querReq.setRows(15);
        // Post-increment: the current index is the page sent, and index then points to the next
        // page. For example, index 1 sends page 1 and leaves 2.
        querReq.setPage(index++);
        HttpUtil.postByUser(querReq, new HttpBaseCallback<LogisticsQueryResp>() {
            @Override
            public void onSuccess(LogisticsQueryResp result) {
                if (HttpErrorUtil.processHttpError(getContext(), result)) {
                    if (result.getData() == null || result.getData().isEmpty()) {
                        // The empty page is rolled back so the next pull asks for it again.
                        // Example: after requesting page 3, index is 4, and an empty reply sets it
                        // back to 3.
                        index = index > 1 ? index - 1 : index;
                        // Index 1 after the rollback means the first page was empty, so the
                        // no-templates hint is shown instead of the list.
                        if (index == 1) {
                            mMore.setVisibility(View.VISIBLE);
                            mMore.setFocusable(false);
                            content.setText("亲，您还没有发布模板哦,快去吧...");
                            adapter.notifyDataSetChanged();
                        }
                        return;
                    }
                    mMore.setVisibility(View.GONE);
                    // New rows are merged into templetelist through TUtils.addData, and the result
                    // is handed to the adapter.
                    templetelist = TUtils.addData(templetelist, result.getData());
                    adapter.setDatas(templetelist);

                } else {
                    // The error check failed, so the page counter steps back the same way as for
                    // an empty page.
                    index = index > 1 ? index - 1 : index;
                }
            }

            @Override
            public void onFinished() {
                // Runs after success or error and stops the pull-to-refresh spinner in both
                // directions.
                scrollView.onRefreshComplete();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                index = index > 1 ? index - 1 : index;
                super.onError(ex, isOnCallback);
                // The network message is shown only when nothing is listed yet. Rows already
                // loaded stay visible after a failed later page.
                if (templetelist == null || templetelist.isEmpty()) {
                    mMore.setVisibility(View.VISIBLE);
                    content.setText("么么哒，网络不好，稍后再试吧...");
                }
            }
        });
    }


    class downTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            // The request is started from the task's background thread. The task returns no
            // result, and onPostExecute adds nothing.
            downRefresh2Data();
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
        }
    }
    private PullToRefreshBase.OnRefreshListener2<ScrollView> downListener = new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
            // Pull-down does not reset index, so it requests the next page just as pull-up does. A
            // full reload happens only through updateList.
            new downTask().execute();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
            new downTask().execute();
        }
    };
}
