/*
 * Lists the use records of one coupon, whose id comes in the "id" intent extra, fetching 15 rows
 * per page. loadData checks the id, resets paging and loads page 1. Each pull on the scroll view
 * requests the next page, merges it into RecordDatas and hands the list to the inner adapter. The
 * adapter shows the ticket number, the use time and a fixed used label per row. Failed or empty
 * pages step the page counter back, so the same page is requested on the next pull.
 */
package com.tz.nsb.ui.shop;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ScrollView;
import android.widget.TextView;

import com.app.pullfresh.library.PullToRefreshBase;
import com.app.pullfresh.library.PullToRefreshBase.OnRefreshListener;
import com.app.pullfresh.library.PullToRefreshScrollView;
import com.tz.nsb.R;
import com.tz.nsb.base.BaseActivity;
import com.tz.nsb.http.common.HttpBaseCallback;
import com.tz.nsb.http.common.HttpUtil;
import com.tz.nsb.http.error.HttpErrorUtil;
import com.tz.nsb.http.req.shop.ShoperSearchCouponUseRecordReq;
import com.tz.nsb.http.resp.shop.ShoperSearchCouponUseRecordResp;
import com.tz.nsb.http.resp.shop.ShoperSearchCouponUseRecordResp.CouponUseRecord;
import com.tz.nsb.ui.market.TitleBarPopWindows;
import com.tz.nsb.utils.TUtils;
import com.tz.nsb.utils.ToastUtils;
import com.tz.nsb.view.CommonListView;
import com.tz.nsb.view.TitleBarView;

import java.util.ArrayList;
import java.util.List;

/**
 * 优惠卷使用记录
 * 
 */
public class CouponUseListActivity extends BaseActivity implements
        View.OnClickListener {

    private TitleBarView mTitleView;
    private CouponUseRecordListAdapter mAdapter;
    private CommonListView mRecordList;
    private PullToRefreshScrollView scrollView;
    /**
     * Next page to request. Each request reads it and then increments it, and it is never stepped
     * back below 1.
     */
    private int index = 1;
    private int discountID;
    /**
     * Every record loaded across pages; the adapter is given this list, so it is the source of all
     * rows shown.
     */
    private List<CouponUseRecord> RecordDatas = new ArrayList<CouponUseRecord>();

    @Override
    protected int loadLayout() {
        return R.layout.activity_my_bill;
    }

    @Override
    protected void findView() {
        mTitleView = $(R.id.titlebar);
        mTitleView.setBackground(getResources().getColor(
                R.color.color_head_top_title));
        mTitleView.setTitle("优惠券使用记录");
        mTitleView.setTitleTextColor(getResources().getColor(
                R.color.color_text_nick));
        mTitleView.setTitleTextSize(18);
        mTitleView.setRightImage(R.drawable.image_more);
        mTitleView.setLeftImage(R.drawable.back_selector);
        scrollView = $(R.id.bill_scrollView);
        mRecordList = $(R.id.bill_list);
        mAdapter = new CouponUseRecordListAdapter(this);
        mRecordList.setAdapter(mAdapter);
    }

    @Override
    protected void regListener() {
        mTitleView.setLeftClick(this);
        mTitleView.setRightClick(this);
        scrollView
                .setOnRefreshListener(new OnRefreshListener<ScrollView>() {

                    @Override
                    public void onRefresh(
                            PullToRefreshBase<ScrollView> refreshView) {
                        // Each pull fetches the following page and appends it; it does not reload
                        // from page 1.
                        updateHttpData();
                    }
                });
    }

    protected void updateHttpData() {
        ShoperSearchCouponUseRecordReq req = new ShoperSearchCouponUseRecordReq();
        req.setDiscountId(discountID);
        // Post-increment: the first call asks for page 1 and leaves index at 2.
        req.setPage(index++);
        req.setRows(15);
        HttpUtil.postByUser(req,
                new HttpBaseCallback<ShoperSearchCouponUseRecordResp>() {

                    // Set only when HttpErrorUtil accepts the response, so onFinished can tell
                    // accepted responses from errors and rejected ones.
                    private boolean handled = false;

                    @Override
                    public void onSuccess(ShoperSearchCouponUseRecordResp result) {
                        if (HttpErrorUtil.processHttpError(getContext(), result)) {
                            handled = true;
                            if (result.getData() == null
                                    || result.getData().isEmpty()) {
                                // Example: page 2 is requested (index 3) and comes back empty, so
                                // index returns to 2 and the next pull asks for page 2 again.
                                index = index > 1 ? index - 1 : 1;
                            } else {
                                RecordDatas = TUtils.addData(RecordDatas,
                                        result.getData());
                                mAdapter.setDatas(RecordDatas);
                            }
                        }
                    }

                    @Override
                    public void onFinished() {
                        // An empty accepted page was already stepped back in onSuccess; handled
                        // keeps it from being stepped back a second time.
                        if (!handled) {
                            // A failed request undoes the advance so the same page is retried.
                            index = index > 1 ? index - 1 : 1;
                        }
                        // Ends the pull animation whether the request succeeded or not.
                        scrollView.onRefreshComplete();
                    }

                });
    }

    @Override
    protected void loadData() {
        Intent intent = getIntent();
        discountID = intent.getIntExtra("id", -1);
        // Without a valid id nothing can be requested, so the screen closes, and return skips the
        // fetch below.
        if (discountID == -1) {
            ToastUtils.show(getContext(), "没有找到该优惠券的ID");
            finish();
            return;
        }
        // Paging restarts from page 1 with an empty list before the first fetch.
        index = 1;
        if (RecordDatas != null) {
            RecordDatas.clear();
        }
        updateHttpData();
    }

    @Override
    public void requestServer() {

    }

    @Override
    public void onClick(View v) {
        // The left image closes the screen and the right image opens the title-bar popup below it.
        switch (v.getId()) {
            case R.id.title_left_imageview:
                finish();
                break;
            case R.id.title_right_imageview:
                new TitleBarPopWindows(getContext())
                        .setPopupWidowDropDown(v);
                break;

            default:
                break;
        }
    }

    /**
     * Adapter over the record list given by setDatas. It shows no rows until that call, since
     * datas starts null.
     */
    class CouponUseRecordListAdapter extends BaseAdapter {
        private Context context;
        private List<CouponUseRecord> datas;

        public CouponUseRecordListAdapter(Context context) {
            this.context = context;
            this.datas = null;
        }

        public void setDatas(List<CouponUseRecord> datas) {
            // Stores the given list reference itself, which here is RecordDatas, then redraws.
            this.datas = datas;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return datas == null ? 0 : datas.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // A new row inflates the item layout and caches its three text views in a ViewHolder
            // tag; recycled rows reuse them.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.coupon_userecord_item, parent, false);
                holder.id = (TextView) convertView
                        .findViewById(R.id.discount_sn);
                holder.state = (TextView) convertView
                        .findViewById(R.id.discount_state);
                holder.time = (TextView) convertView
                        .findViewById(R.id.time);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Positions beyond the list are left unbound. The state text is always the fixed used
            // label.
            if (datas != null && datas.size() > position) {
                CouponUseRecord data = datas.get(position);
                holder.id.setText(data.getTicketno());
                holder.time.setText(data.getUsedt());
                holder.state.setText("已使用");
            }
            return convertView;
        }

    }

    /**
     * Caches a row's ticket, state and time views so getView does not look them up again.
     */
    class ViewHolder {
        TextView id;
        TextView state;
        TextView time;
    }
}
