/*
 * Lets the user pick a courier company from a list the server supplies and hands the choice back
 * to whichever screen started it. loadData asks the server for companies with type "2", and a
 * successful reply fills the inner adapter. Tapping a row puts that company's name and code into
 * the result intent as "name" and "code", sets RESULT_OK and closes the screen. The title bar's
 * left image closes the screen without a result, and its right image opens a drop-down menu.
 */
package com.tz.nsb.ui.shop;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.pullfresh.library.PullToRefreshListView;
import com.tz.nsb.R;
import com.tz.nsb.base.BaseActivity;
import com.tz.nsb.http.common.HttpBaseCallback;
import com.tz.nsb.http.common.HttpUtil;
import com.tz.nsb.http.error.HttpErrorUtil;
import com.tz.nsb.http.req.base.CompanyInfoQueryReq;
import com.tz.nsb.http.resp.base.CompanyInfoQueryResp;
import com.tz.nsb.ui.market.TitleBarPopWindows;
import com.tz.nsb.view.TitleBarView;

import java.util.List;

public class SelSendCompanyActivity extends BaseActivity implements View.OnClickListener {

    private TitleBarView mTitleView;
    private PullToRefreshListView mListView;
    /**
     * Starts with no data, so the list shows zero rows until the server reply arrives.
     */
    private CompanyListAdapter mAdapter;

    @Override
    protected int loadLayout() {
        return R.layout.activity_bank_sel;
    }

    @Override
    protected void findView() {
        mTitleView = (TitleBarView) findViewById(R.id.setting_title);
        mTitleView.setBackground(getResources().getColor(R.color.color_head_top_title));
        mTitleView.setTitle("选择快递公司");
        mTitleView.setTitleTextColor(getResources().getColor(R.color.color_text_nick));
        mTitleView.setTitleTextSize(18);
        mTitleView.setRightImage(R.drawable.image_more);
        mTitleView.setLeftImage(R.drawable.back_selector);

        mListView = $(R.id.bank_list);
        mAdapter = new CompanyListAdapter(this);
        mListView.setAdapter(mAdapter);
    }

    @Override
    protected void regListener() {
        mTitleView.setLeftClick(this);
        mTitleView.setRightClick(this);

        // A row click is the only path that returns a result; leaving any other way gives the
        // caller no RESULT_OK.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked position is lowered by one before the adapter lookup, so a tap
                // reported at position 3 reads data entry 2.
                Object p = mAdapter.getItem(position - 1);
                CompanyInfoQueryResp.CompanyInfo companyInfo = null;
                // getItem returns null when the index is at or past the end of the list, and null
                // fails this check, so such a tap is ignored and the screen stays open.
                if (p instanceof CompanyInfoQueryResp.CompanyInfo) {
                    companyInfo = (CompanyInfoQueryResp.CompanyInfo) p;
                }

                if (companyInfo != null) {
                    Intent intent = new Intent();
                    intent.putExtra("name", companyInfo.getName());
                    intent.putExtra("code", companyInfo.getCode());
                    // The caller reads these two extras under the keys "name" and "code", so the
                    // keys must match on both sides.
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
    }

    @Override
    protected void loadData() {
        getCompanyData();
    }

    /**
     * 获取快递公司数据
     */
    private void getCompanyData() {
        // The type value "2" is the only filter this request sets.
        CompanyInfoQueryReq req = new CompanyInfoQueryReq();
        req.setType("2");
        HttpUtil.post(req, new HttpBaseCallback<CompanyInfoQueryResp>() {
            @Override
            public void onSuccess(CompanyInfoQueryResp result) {
                // The adapter gets new data only when processHttpError accepts the reply.
                // Otherwise the list keeps what it had, which on the first load is nothing.
                if (HttpErrorUtil.processHttpError(getContext(), result)) {
                    mAdapter.setData(result.getData());
                }
            }

            @Override
            public void onFinished() {
            }
        });
    }

    @Override
    public void requestServer() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_imageview:
                finish();
                break;
            case R.id.title_right_imageview:
                TitleBarPopWindows windows = new TitleBarPopWindows(getContext());
                windows.setPopupWidowDropDown(v);
                break;
        }
    }

    /**
     * A plain adapter over the company list. The list is replaced as a whole through setData, and
     * a null list counts as empty.
     */
    class CompanyListAdapter extends BaseAdapter {
        private Context context;
        private List<CompanyInfoQueryResp.CompanyInfo> data;

        public CompanyListAdapter(Context context) {
            this.context = context;
        }

        /**
         * Stores the caller's list itself rather than a copy and tells the ListView to redraw.
         */
        public void setData(List<CompanyInfoQueryResp.CompanyInfo> result) {
            this.data = result;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // A null list gives zero rows, so getView is never called before setData has supplied
            // data.
            return data != null ? data.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            // Out-of-range positions give null instead of throwing, which the click handler relies
            // on.
            return data != null && data.size() > position ? data.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = LayoutInflater.from(context);
            // A new row view is inflated for every call, and convertView is not used.
            View resultView = inflater.inflate(R.layout.item_company_list, parent, false);
            TextView textView = (TextView) resultView.findViewById(R.id.item_listview_text);

            CompanyInfoQueryResp.CompanyInfo item = data.get(position);
            // A null entry leaves the row's text as the layout default.
            if (item != null) {
                textView.setText(item.getName());
            }

            return resultView;
        }
    }
}
