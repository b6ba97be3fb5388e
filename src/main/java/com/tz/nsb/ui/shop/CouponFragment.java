/*
 * Shows a paged coupon list whose source depends on the "code" fragment argument: "1" or "2" pages
 * through the shop's coupons filtered by that publish state, and a missing or empty code pages
 * through coupon history. loadData picks the adapter once. onResume and pull-down both reset the
 * page counter and clear the shared datas list before fetching, while pull-up fetches the next
 * page. Each response is merged into datas and pushed to the adapter, and empty or failed pages
 * step the counter back and may show the empty-state view. Tapping a row opens an editor for code
 * "1" or the usage-record list for code "2", passing the coupon id.
 */
package com.tz.nsb.ui.shop;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TextView;

import com.app.pullfresh.library.PullToRefreshBase;
import com.app.pullfresh.library.PullToRefreshBase.Mode;
import com.app.pullfresh.library.PullToRefreshBase.OnRefreshListener2;
import com.app.pullfresh.library.PullToRefreshListView;
import com.tz.nsb.R;
import com.tz.nsb.adapter.CouponListAdapter;
import com.tz.nsb.base.BaseFragment;
import com.tz.nsb.http.common.HttpBaseCallback;
import com.tz.nsb.http.common.HttpUtil;
import com.tz.nsb.http.error.HttpErrorUtil;
import com.tz.nsb.http.req.shop.ShoperSearchAllCouponReq;
import com.tz.nsb.http.req.shop.ShoperSearchCouponHistroyReq;
import com.tz.nsb.http.resp.shop.CouponSearchByShopIDResp.CouponItem;
import com.tz.nsb.http.resp.shop.ShoperSearchAllCouponResp;
import com.tz.nsb.http.resp.shop.ShoperSearchCouponHistroyResp;
import com.tz.nsb.ui.acct.AddCouponActivity;
import com.tz.nsb.utils.LogUtils;
import com.tz.nsb.utils.TUtils;
import com.tz.nsb.utils.ToastUtils;

import java.util.List;

public class CouponFragment extends BaseFragment implements
        OnRefreshListener2<ListView> {
    /* 优惠券列表视图类 */
    private final static String TAG = "CouponFragment";
    private CouponListAdapter mAdapter;
    private PullToRefreshListView mListView;
    /**
     * Next page number to request, starting at 1. Each request reads it and then increments it,
     * and empty or failed responses step it back by one without going below 1.
     */
    private int index = 1;
    /**
     * Empty/error state view. It is shown with a message in content when nothing can be listed,
     * and hidden once a page with rows arrives.
     */
    private View mMore;
    /**
     * Rows loaded so far across pages. It is null until the first non-empty page arrives, and on
     * reset it is cleared rather than replaced.
     */
    private List<CouponItem> datas;
    /**
     * The "code" argument read in loadData. It selects both the request type and what a row tap
     * opens.
     */
    private String QCode;
    private TextView content;

    @Override
    protected int loadLayout() {
        return R.layout.fragment_coupon_list;
    }

    @Override
    protected void findView(View view) {
        mListView = (PullToRefreshListView) view
                .findViewById(R.id.couponlistview);
        mMore = view.findViewById(R.id.back_rl);
        content = (TextView) view.findViewById(R.id.tv_content);
    }

    @Override
    protected void regListener() {
        mListView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                if (QCode != null && QCode.equals("1")) {
                    Intent intent = new Intent(getmContext(),
                            AddCouponActivity.class);
                    // The click position is shifted down by one to index the adapter, since the
                    // pull-to-refresh list counts one row ahead of the adapter's items. A null
                    // item still starts the screen, just without an "id" extra.
                    CouponItem mCouponItem = (CouponItem) mAdapter
                            .getItem(position - 1);
                    if (mCouponItem != null) {
                        intent.putExtra("id", mCouponItem.getId().intValue());
                    }
                    getmContext().startActivity(intent);
                } else if (QCode != null && QCode.equals("2")) {
                    Intent intent = new Intent(getmContext(),
                            CouponUseListActivity.class);
                    CouponItem mCouponItem = (CouponItem) mAdapter
                            .getItem(position - 1);
                    if (mCouponItem != null) {
                        intent.putExtra("id", mCouponItem.getId().intValue());
                    }
                    getmContext().startActivity(intent);
                }
            }
        });

        // 上下拉刷新
        mListView.setMode(Mode.BOTH);
        mListView.setOnRefreshListener(this);
    }

    @Override
    protected void loadData() {
        // The code is read here before any fetch, because updateHttpData and the tap handler both
        // branch on it.
        QCode = getArguments().getString("code");
        LogUtils.I(TAG, "loadData  code====" + QCode);
        // Codes "2" and "1" and the missing code each pass a different integer to the adapter, so
        // rows are built per list type.
        if (QCode != null && !QCode.isEmpty()) {
            if (QCode.equals("2")) {
                mAdapter = new CouponListAdapter(getmContext(), 20);
                mListView.setAdapter(mAdapter);
            } else if (QCode.equals("1")) {
                mAdapter = new CouponListAdapter(getmContext(), 17);
                mListView.setAdapter(mAdapter);
            }
        } else {
            /* 优惠券历史 */
            mAdapter = new CouponListAdapter(getmContext(), 19);
            mListView.setAdapter(mAdapter);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each time the fragment resumes, the list is reloaded from page 1 into an emptied list.
        index = 1;
        if (datas != null) {
            datas.clear();
        }
        updateHttpData();
    }

    @Override
    public void requestServer() {

    }

    private void updateHttpData() {
        LogUtils.I(TAG, " updateHttpData  code====" + QCode);
        // Any non-empty code goes to the all-coupons search, with the code sent as publish state;
        // otherwise history is searched.
        if (QCode != null && !QCode.isEmpty()) {
            ShoperSearchAllCouponReq req = new ShoperSearchAllCouponReq();
            // Post-increment: page 1 is requested and index becomes 2, so the next call asks for
            // page 2 unless a response steps it back.
            req.setPage(index++);
            req.setRows(20);
            req.setPubstate(QCode);
            HttpUtil.postByUser(req,
                    new HttpBaseCallback<ShoperSearchAllCouponResp>() {

                        @Override
                        public void onSuccess(ShoperSearchAllCouponResp result) {
                            if (HttpErrorUtil.processHttpError(getmContext(),
                                    result)) {
                                if (result.getData() == null
                                        || result.getData().isEmpty()) {
                                    // Undoes the advance for an empty page. Example: the first
                                    // load asks for page 1 (index now 2) and gets nothing, so
                                    // index returns to 1 and the empty-state view is shown. A
                                    // later empty page 3 leaves index at 3 and only ends paging
                                    // without a message.
                                    index = index > 1 ? index - 1 : index;
                                    if (index == 1) {
                                        mMore.setVisibility(View.VISIBLE);
                                        mMore.setFocusable(false);
                                        content.setText("亲，您还没有发布优惠券哦,快去吧...");
                                        ToastUtils.show(getmContext(),"没有更多了哦！");
                                    }
                                } else {
                                    mMore.setVisibility(View.GONE);
                                    // TUtils.addData receives the current list (possibly null) and
                                    // the new page, and its result becomes the list the adapter
                                    // shows.
                                    datas = TUtils.addData(datas,
                                            result.getData());
                                    mAdapter.resetData(datas);
                                }
                            } else {
                                // A response rejected by HttpErrorUtil also steps the counter
                                // back, so the same page is asked for again.
                                index = index > 1 ? index - 1 : index;
                            }
                        }

                        @Override
                        public void onFinished() {
                            // Runs after success and after error, ending the pull animation either
                            // way.
                            mListView.onRefreshComplete();
                        }

                        @Override
                        public void onError(Throwable ex, boolean isOnCallback) {
                            index = index > 1 ? index - 1 : index;
                            super.onError(ex, isOnCallback);
                            // The network-error state only replaces the list when nothing is
                            // loaded yet; otherwise the rows already shown stay visible.
                            if (datas == null || datas.isEmpty()) {
                                mMore.setVisibility(View.VISIBLE);
                                content.setText("么么哒，网络不好，稍后再试吧...");
                                ToastUtils.show(getmContext(), "网络异常,请稍后再试");
                            }
                        }
                    });
        } else {
            searchCouponHistoryData();
        }
    }
    
    /**
     * Pages through coupon history with the same paging, merge and empty/error handling as the
     * all-coupons search, but with no publish-state filter.
     */
    private void searchCouponHistoryData() {
        ShoperSearchCouponHistroyReq req = new ShoperSearchCouponHistroyReq();
        req.setPage(index++);
        req.setRows(20);
        HttpUtil.postByUser(req,
                new HttpBaseCallback<ShoperSearchCouponHistroyResp>() {

                    @Override
                    public void onSuccess(ShoperSearchCouponHistroyResp result) {
                        if (HttpErrorUtil.processHttpError(getmContext(),
                                result)) {
                            if (result.getData() == null
                                    || result.getData().isEmpty()) {
                                index = index > 1 ? index - 1 : index;
                                if (index == 1) {
                                    mMore.setVisibility(View.VISIBLE);
                                    mMore.setFocusable(false);
                                    content.setText("亲，您还没有发布优惠券哦,快去吧...");
                                    ToastUtils.show(getmContext(),"没有更多了哦！");
                                }
                            } else {
                                mMore.setVisibility(View.GONE);
                                datas = TUtils.addData(datas,
                                        result.getData());
                                mAdapter.resetData(datas);
                            }
                        } else {
                            index = index > 1 ? index - 1 : index;
                        }
                    }

                    @Override
                    public void onFinished() {
                        mListView.onRefreshComplete();
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        index = index > 1 ? index - 1 : index;
                        super.onError(ex, isOnCallback);
                        if (datas == null || datas.isEmpty()) {
                            mMore.setVisibility(View.VISIBLE);
                            content.setText("么么哒，网络不好，稍后再试吧...");
                            ToastUtils.show(getmContext(), "网络异常,请稍后再试");
                        }
                    }
                });
    
    }

    /**
     * Background wrapper that both pull directions use to start a fetch; it returns no result, and
     * onPostExecute adds nothing to the superclass.
     */
    private class GetDataTask extends AsyncTask<Void, Void, String[]> {

        @Override
        protected String[] doInBackground(Void... params) {
            updateHttpData();
            return null;
        }

        @Override
        protected void onPostExecute(String[] result) {
            super.onPostExecute(result);
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pull-down starts over like onResume, with page 1 and an emptied list, so the first page
        // replaces the rows rather than being appended.
        index = 1;
        if (datas != null) {
            datas.clear();
        }
        new GetDataTask().execute();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

        // Pull-up keeps index and datas, so the next page is appended.
        new GetDataTask().execute();
    }
}
