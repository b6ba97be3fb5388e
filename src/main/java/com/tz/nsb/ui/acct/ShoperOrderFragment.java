/*
 * Lists a shop's orders for one status filter in a pull-to-refresh list, 20 rows per page.
 * loadData reads the filter from the "code" argument, and updateHttpData sends it with the current
 * page index, which it then increments. Pull-down, resume and the adapter's update callback reset
 * index to 1 and clear datas before fetching, while pull-up fetches the next page. Non-empty pages
 * are appended to datas and handed to the adapter; empty or failed pages step index back. Tapping
 * a row opens ShoperOrderDeliveryActivity for that order's serial.
 */
package com.tz.nsb.ui.acct;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.pullfresh.library.PullToRefreshBase;
import com.app.pullfresh.library.PullToRefreshListView;
import com.tz.nsb.R;
import com.tz.nsb.adapter.ShoperOrderListAdapter;
import com.tz.nsb.base.BaseFragment;
import com.tz.nsb.http.common.HttpBaseCallback;
import com.tz.nsb.http.common.HttpUtil;
import com.tz.nsb.http.error.HttpErrorUtil;
import com.tz.nsb.http.req.order.ShopOrderQueryReq;
import com.tz.nsb.http.resp.order.OrderQueryItem;
import com.tz.nsb.http.resp.order.ShopOrderQueryResp;
import com.tz.nsb.utils.TUtils;
import com.tz.nsb.utils.ToastUtils;

import java.util.List;

/**
 * 
 * 生意订单详情
 *
 */
public class ShoperOrderFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    
    private PullToRefreshListView listview;
    /**
     * Status filter sent as the request's param, as text; defaults to 0.
     */
    private int mParam = 0;
    private ShoperOrderListAdapter listAdapter;
    private View mMore;
    private TextView content;
    private List<OrderQueryItem> datas;
    /**
     * Page number the next request will ask for; starts at 1.
     */
    private int index = 1;

    @Override
    protected int loadLayout() {
        return R.layout.fragment_order_detail_listview;
    }

    
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // the pull-to-refresh header occupies position 0
        OrderQueryItem result = (OrderQueryItem) listAdapter.getItem(position - 1);
        
        if (result != null) {
            Intent intent = new Intent(getmContext(), ShoperOrderDeliveryActivity.class);
            intent.putExtra("orderSN", result.getOrderSN());
            startActivity(intent);
        }
    }
    

    @Override
    protected void findView(View view) {
        
        listview = (PullToRefreshListView) view
                .findViewById(R.id.order_page_listview);
        mMore = view.findViewById(R.id.back_rl);
        content = (TextView) view.findViewById(R.id.tv_content);
        listAdapter = new ShoperOrderListAdapter(getmContext());
        listview.setAdapter(listAdapter);
        listAdapter.notifyDataSetChanged();
        // BOTH enables pull-down (reload from page 1) and pull-up (next page).
        listview.setMode(PullToRefreshBase.Mode.BOTH);
        
    }

    @Override
    protected void regListener() {
        
        listview.setOnItemClickListener(this);
        
        listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                // A pull-down discards loaded rows so the first page is not appended to old data.
                index = 1;
                if (datas != null) {
                    datas.clear();
                }
                new GetDataTask().execute();
            }

            @Override
            public void onPullUpToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                // index already holds the next page, because the previous request post-incremented
                // it.
                new GetDataTask().execute();
            }

        });
        
        // The adapter's callback reloads from page 1 directly, without going through GetDataTask.
        listAdapter.setUpdateData(new ShoperOrderListAdapter.updateCurData() {
            
            @Override
            public void updataData() {
                index = 1;
                if (datas != null) {
                    datas.clear();
                }
                updateHttpData();
            }
        });
        
    }

    @Override
    protected void loadData() {
        Bundle args = getArguments();
        // Arguments must be set before this runs; ShoperOrderListActivity supplies "code" 0 to 4.
        mParam = args.getInt("code", 0);
    }
    
    private class GetDataTask extends AsyncTask<Void, Void, String[]> {

        @Override
        protected String[] doInBackground(Void... params) {
            // The background step only starts the request; it returns null and onPostExecute adds
            // nothing.
            updateHttpData();
            return null;
        }

        @Override
        protected void onPostExecute(String[] result) {
            super.onPostExecute(result);
        }
    }
    
    @Override
    public void onResume()
    {
        super.onResume();
        // Each resume reloads from page 1, so the list reflects changes made in the detail screen.
        index = 1;
        if (datas != null) {
            datas.clear();
        }
        updateHttpData();
    }
    
    @Override
    public void requestServer()
    {
        
    }

    public void updateHttpData()
    {
        ShopOrderQueryReq req = new ShopOrderQueryReq();
        req.setParam("" + mParam);
        // The current index is sent and then incremented: asking for page 1 leaves index at 2, so
        // the next pull-up asks for page 2.
        req.setPage(index ++);
        req.setRows(20);
        HttpUtil.postByUser(req, new HttpBaseCallback<ShopOrderQueryResp>()
        {

            @Override
            public void onSuccess(ShopOrderQueryResp result)
            {
                if (HttpErrorUtil.processHttpError(getmContext(), result)) {
                    if (result.getData() != null && !result.getData().isEmpty()) {
                        mMore.setVisibility(View.GONE);
                        // The new page is merged into datas through TUtils.addData, and the merged
                        // list is given to the adapter.
                        datas = TUtils.addData(datas, result.getData());
                        listAdapter.setData(datas);
                    } else {

                        // An empty page undoes the increment: after asking for page 3, index goes
                        // from 4 back to 3. Only when the first page is empty (index back to 1)
                        // are the empty-state view, cleared list and toast shown.
                        index = (index > 1) ? (index - 1) : index;
                        if (index == 1) {
                            mMore.setVisibility(View.VISIBLE);
                            mMore.setFocusable(false);
                            content.setText("亲，您的还没有订单,再接再励...");
                            listAdapter.setData(null);
                            listAdapter.notifyDataSetChanged();
                            ToastUtils.show(getmContext(), "没有更多了哦！");
                        }
                    }
                }
                
            }
            
            @Override
            public void onFinished()
            {
            	 // Stops the pull-to-refresh indicator once the request ends.
            	 listview.onRefreshComplete();
            }
            
            @Override
            public void onError(Throwable ex, boolean isOnCallback)
            {
                // A failure also undoes the increment so the same page is asked for again; the
                // network message appears only if no rows are loaded.
                index = (index > 1) ? (index - 1) : index;
                super.onError(ex, isOnCallback);
                if (datas == null || datas.isEmpty()) {
                    mMore.setVisibility(View.VISIBLE);
                    content.setText("么么么哒，网络不好，稍后再试吧...");
                    ToastUtils.show(getmContext(), "网络异常,请稍后再试");
                }
            }

        });
    }
}
