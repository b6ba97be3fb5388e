/*
 * Shows a paged list of purchase records from the server, with pull-down to reload from page one
 * and pull-up to fetch the next page. The page counter `index` is advanced each time a request is
 * built. It is rolled back by one when a page comes back empty, fails the error check or fails
 * outright, so the next pull asks for the same page again. Each successful page is merged into
 * `data` and handed to the adapter. When page one is empty or a load fails with nothing shown, a
 * placeholder with a message replaces the list. onResume resets and reloads, and the create button
 * opens the publish screen.
 */
package com.tz.nsb.ui.acct;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.app.pullfresh.library.PullToRefreshBase;
import com.app.pullfresh.library.PullToRefreshListView;
import com.tz.nsb.R;
import com.tz.nsb.adapter.PurchaseAdapter;
import com.tz.nsb.base.BaseActivity;
import com.tz.nsb.http.common.HttpBaseCallback;
import com.tz.nsb.http.common.HttpUtil;
import com.tz.nsb.http.error.HttpErrorUtil;
import com.tz.nsb.http.req.buy.PurchaseQueryInfoReq;
import com.tz.nsb.http.resp.buy.PurchaseQueryInfoResp;
import com.tz.nsb.ui.market.TitleBarPopWindows;
import com.tz.nsb.utils.TUtils;
import com.tz.nsb.utils.ToastUtils;
import com.tz.nsb.view.TitleBarView;

import java.util.List;

public class PurchaseManagerActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private PullToRefreshListView listview;
    private Button create;
    private PurchaseAdapter adapter;
    private TitleBarView title;
    private List<PurchaseQueryInfoResp.PurchaseInfo> data;
    private View mMore;
    private TextView content;
    /**
     * Next page number to request. It starts at 1, is post-incremented per request, and the
     * rollbacks never take it below 1.
     */
    private int index = 1;
    @Override
    protected int loadLayout() {
        return R.layout.activity_purchase_manager;
    }
    @Override
    protected void findView() {
        title    = $(R.id.purchase_manager_title);
        listview = $(R.id.purchase_manager_listview);
        create   = $(R.id.purchase_manager_editor_create);
        mMore    = $(R.id.back_rl);
        content  = $(R.id.tv_content);
        adapter  = new PurchaseAdapter(this);
        listview.setAdapter(adapter);
    }
    @Override
    protected void regListener() {
        create.setOnClickListener(this);
        listview.setOnItemClickListener(this);
        // BOTH enables the pull-down and pull-up callbacks of refreshListener.
        listview.setMode(PullToRefreshBase.Mode.BOTH);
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
                TitleBarPopWindows popWindows=new TitleBarPopWindows(PurchaseManagerActivity.this);
                popWindows.setPopupWidowDropDown(v);
            }
        });
    }
    @Override
    protected void loadData() {
        title.setTitle("采购管理");
        title.setTitleTextColor(getResources().getColor(R.color.color_text_nick));
        title.setTitleTextSize(18);
        title.setBackground(getResources().getColor(R.color.color_head_top_title));
        title.setRightImage(R.drawable.image_more);
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Runs on first display and on every return from another screen, such as after publishing,
        // so the list restarts from page 1 each time.
        updateList();
    }
    public void getPurchaseDetailInfo(){
        PurchaseQueryInfoReq queryReq = new PurchaseQueryInfoReq();
        queryReq.setName("");
        // Sends the current page, then advances: with index 1 this requests page 1 and leaves
        // index at 2.
        queryReq.setPage(index++);
        queryReq.setRows(15);
        HttpUtil.postByUser(queryReq, new HttpBaseCallback<PurchaseQueryInfoResp>(){
            @Override
            public void onSuccess(PurchaseQueryInfoResp result) {
                if (HttpErrorUtil.processHttpError(getContext(), result)) {
                    // A non-empty page hides the placeholder, and the new rows are merged into
                    // data before the adapter is refreshed.
                    if(result.getData() != null && !result.getData().isEmpty()){
                        mMore.setVisibility(View.GONE);
                        data = TUtils.addData(data, result.getData());
                        adapter.setDatas(data);
                    }else{
                        // Undoes the advance. After requesting page 2, index 3 drops back to 2 and
                        // nothing is shown. After requesting page 1, index 2 drops to 1, which
                        // means there are no records at all, so the placeholder and toast appear.
                        index = index > 1 ? index-1 : index;
                        if(index == 1){
                            mMore.setVisibility(View.VISIBLE);
                            mMore.setFocusable(false);
                            adapter.setDatas(null);
                            adapter.notifyDataSetChanged();
                            content.setText("亲，您还没有发布采购商品哦,快去吧...");
                            ToastUtils.show(getContext(), "没有更多了哦！");
                        }
                    }
                } else {
                    // A response rejected by processHttpError also rolls the counter back so the
                    // page is retried.
                    index = index > 1 ? index - 1 : index;
                }
            }
            @Override
            public void onFinished() {
                // Stops the pull-to-refresh indicator so the list can be pulled again.
                listview.onRefreshComplete();
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                index = index > 1 ? index-1 : index;
                super.onError(ex, isOnCallback);
                // The placeholder and toast appear only when nothing has loaded yet; an error
                // while paging keeps the rows already shown.
                if(data == null || data.isEmpty()){
                    mMore.setVisibility(View.VISIBLE);
                    content.setText("么么哒，网络不好，稍后再试吧...");
                    ToastUtils.show(getContext(), "网络异常,请稍后再试");
                }
            }
        });
    }
    @Override
    public void requestServer() {}
    @Override  
    public void onItemClick(AdapterView<?> parent, View view, int position,long id) {}
    @Override
    public void onClick(View v) {
        startActivity(new Intent(getContext(), PublishPurchaseInfoActivity.class));
    }
    public void updateList(){
        // Resets paging and empties the accumulated rows before asking for page 1. data stays null
        // until the first successful page.
        index = 1;
        if(data != null) data.clear();
        getPurchaseDetailInfo();
    }
    private PullToRefreshBase.OnRefreshListener2<ListView> refreshListener = new PullToRefreshBase.OnRefreshListener2<ListView>() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            // Same reset as updateList, but the request is started through refreshTask.
            index = 1;
            if(data != null) data.clear();
            new refreshTask().execute();
        }
        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            new refreshTask().execute();
        }
    };
    /**
     * Calls getPurchaseDetailInfo from doInBackground. The outcome arrives through the HTTP
     * callbacks, and onPostExecute adds nothing.
     */
    class refreshTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            getPurchaseDetailInfo();
            return null;
        }
        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
        }
    }
}
