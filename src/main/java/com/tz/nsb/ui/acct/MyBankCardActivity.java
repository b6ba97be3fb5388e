/*
 * Lists the user's bound bank cards and lets the user unbind one after a confirmation dialog.
 * updateHttpData posts a card query. On a result accepted by HttpErrorUtil, it either fills
 * BankCardAdapter or shows the back_rl placeholder with a prompt to bind a card. The query runs on
 * every onResume, on each pull-to-refresh through GetDataTask, and after a successful unbind in
 * CancelBandBankCard. Returning from OrderBankBindActivity therefore also reloads the list.
 */
package com.tz.nsb.ui.acct;

import android.app.AlertDialog;
import android.content.DialogInterface;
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
import com.tz.nsb.adapter.BankCardAdapter;
import com.tz.nsb.base.BaseActivity;
import com.tz.nsb.http.common.HttpBaseCallback;
import com.tz.nsb.http.common.HttpUtil;
import com.tz.nsb.http.error.HttpErrorUtil;
import com.tz.nsb.http.req.acct.AcctBankCardQueryReq;
import com.tz.nsb.http.req.acct.AcctBankCardUnBindReq;
import com.tz.nsb.http.resp.acct.AcctBankCardQueryResp;
import com.tz.nsb.http.resp.acct.AcctBankCardUnBindResp;
import com.tz.nsb.ui.market.TitleBarPopWindows;
import com.tz.nsb.utils.ToastUtils;
import com.tz.nsb.view.TitleBarView;

public class MyBankCardActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener<ListView> {

    private PullToRefreshListView listview;
    private TitleBarView title;
    private View.OnClickListener backListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            finish();
        }
    };
    private View.OnClickListener popListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            new TitleBarPopWindows(MyBankCardActivity.this).setPopupWidowDropDown(v);
        }
    };
    private Button bind;
    private View.OnClickListener bindListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            startActivity(new Intent(MyBankCardActivity.this, OrderBankBindActivity.class));
        }

    };
    /**
     * Holds the card rows; its data is what onError checks to decide whether a failure replaces
     * the list with the network message.
     */
    private BankCardAdapter mAdapter;
    /**
     * The back_rl placeholder, shown when there are no cards or when a load fails with nothing
     * listed, and hidden again once cards arrive.
     */
    private View more;
    private TextView content;

    @Override
    protected int loadLayout() {
        return R.layout.activity_my_bank_card;
    }

    @Override
    protected void findView() {
        listview = $(R.id.bank_card_refresh_listview);
        title = $(R.id.bank_card_titlebar);
        bind = $(R.id.bind_new_bank_card);
        more = $(R.id.back_rl);
        content = $(R.id.tv_content);

        mAdapter = new BankCardAdapter(this);
        // Attached in findView, before any request, so updateHttpData can always call setData on
        // it.
        listview.setAdapter(mAdapter);

        title.setBackground(getResources().getColor(R.color.color_head_top_title));
        title.setTitle(R.string.mybankcard);
        title.setTitleTextColor(getResources().getColor(R.color.color_text_nick));
        title.setTitleTextSize(18);
        title.setRightImage(R.drawable.image_more);
        title.setLeftImage(R.drawable.back_selector);
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void regListener() {
        title.setLeftClick(backListener);
        title.setRightClick(popListener);
        bind.setOnClickListener(bindListener);
        listview.setOnRefreshListener(this);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The adapter index is position minus one, so the first card row at list position
                // 1 maps to adapter item 0; item is final so the confirm button can pass it on.
                final AcctBankCardQueryResp.AcctBankCardItem item = (AcctBankCardQueryResp.AcctBankCardItem) mAdapter.getItem(position - 1);
                AlertDialog dialog = new AlertDialog.Builder(getContext()).setMessage("确定解除该银行绑定吗？")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Unbinding runs only from the confirm button; the cancel button
                                // just closes the dialog.
                                CancelBandBankCard(item);
                            }
                        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).create();
                dialog.show();
            }
        });
    }

    /**
     * Left empty; loading is driven by onResume, onRefresh and a successful unbind instead.
     */
    @Override
    public void requestServer() {

    }

    private void updateHttpData() {
        AcctBankCardQueryReq req = new AcctBankCardQueryReq();
        HttpUtil.postByUser(req, new HttpBaseCallback<AcctBankCardQueryResp>() {
            @Override
            public void onSuccess(AcctBankCardQueryResp result) {

                // 处理错误
                if (HttpErrorUtil.processHttpError(getContext(), result)) {
                    // Null and empty data are treated alike: the adapter is cleared with null so
                    // old cards disappear before the placeholder is shown.
                    if (result.getData() == null || result.getData().isEmpty()) {
                        mAdapter.setData(null);
                        more.setVisibility(View.VISIBLE);
                        more.setFocusable(false);
                        content.setText("亲，您还没有绑定银行卡哦，快点去绑定吧...");
                    } else {
                        more.setVisibility(View.GONE);
                        mAdapter.setData(result.getData());
                    }
                }
            }

            @Override
            public void onFinished() {
                // Ends the pull indicator whether the request succeeded or failed.
                listview.onRefreshComplete();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // Only an empty list is replaced by the network message and toast; cards already
                // shown stay visible.
                if (mAdapter.getData() == null || mAdapter.getData().isEmpty()) {
                    more.setVisibility(View.VISIBLE);
                    content.setText("么么哒，网络不好，稍后再试吧...");
                    ToastUtils.show(getContext(), "网络异常,请稍后再试");
                }
            }

        });
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        // Each pull starts a new GetDataTask.
        new GetDataTask().execute();
    }

    private class GetDataTask extends AsyncTask<Void, Void, String[]> {

        @Override
        protected String[] doInBackground(Void... params) {
            // Only issues the request from the worker thread; the result reaches the screen
            // through the HttpBaseCallback, so the null return and onPostExecute carry no data.
            updateHttpData();
            return null;
        }

        @Override
        protected void onPostExecute(String[] result) {
            super.onPostExecute(result);
        }
    }

    private void CancelBandBankCard(final AcctBankCardQueryResp.AcctBankCardItem item) {
        AcctBankCardUnBindReq req = new AcctBankCardUnBindReq();
        // The unbind request identifies the card only by the id of the row the user confirmed.
        req.setId(item.getId());
        HttpUtil.postByUser(req, new HttpBaseCallback<AcctBankCardUnBindResp>() {
            @Override
            public void onSuccess(AcctBankCardUnBindResp result) {
                if (HttpErrorUtil.processHttpError(getContext(), result)) {
                    ToastUtils.show(getContext(), "银行卡解绑成功");
                    // Reloads the list after a successful unbind so the removed card disappears.
                    updateHttpData();
                }
            }

            @Override
            public void onFinished() {

            }

        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here covers the first display and the return from OrderBankBindActivity after
        // a new card is bound.
        updateHttpData();
    }
}
