/*
 * Lists the user's recent chat contacts, with pull-down refresh and pull-up paging, and opens a
 * chat when a row is tapped. getLastFriendData requests pages of 15 rows, appends each page to
 * dataList and pushes the list to the adapter. currentPage advances on every request and steps
 * back when a page returns empty or fails. loadData looks up the customer-service account id; the
 * click handler compares it so that contact goes through ImUtil with a greeting instead of a plain
 * private chat. A long press offers clearing the conversation's local messages or deleting the
 * contact on the server.
 */
package com.tz.nsb.ui.im;

import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.pullfresh.library.PullToRefreshBase;
import com.app.pullfresh.library.PullToRefreshListView;
import com.tz.nsb.R;
import com.tz.nsb.adapter.ImLastFriendListAdapter;
import com.tz.nsb.base.BaseFragment;
import com.tz.nsb.db.IMDaoUtil;
import com.tz.nsb.http.common.HttpBaseCallback;
import com.tz.nsb.http.common.HttpUtil;
import com.tz.nsb.http.error.HttpErrorUtil;
import com.tz.nsb.http.req.im.GetCustomerServiceReq;
import com.tz.nsb.http.req.im.IMDelLastFriendReq;
import com.tz.nsb.http.req.im.IMGetLastFriendListReq;
import com.tz.nsb.http.resp.im.GetCustomerServiceResp;
import com.tz.nsb.http.resp.im.IMDelLastFriendResp;
import com.tz.nsb.http.resp.im.IMGetFriendListResp;
import com.tz.nsb.http.resp.im.IMGetLastFriendListResp;
import com.tz.nsb.im.ImUtil;
import com.tz.nsb.im.RongCloudEvent;
import com.tz.nsb.utils.TUtils;
import com.tz.nsb.utils.ToastUtils;
import com.tz.nsb.view.DialogManager;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

public class LastFriendFragment extends BaseFragment {
    /**
     * Page to send with the next request, 1-based. It is post-incremented when a request goes out
     * and stepped back, never below 1, when that page brings nothing.
     */
    private int currentPage = 1;// 当前页码
    private PullToRefreshListView mListView;
    private ImLastFriendListAdapter mAdapter;
    /**
     * Rows shown by the adapter, and the list that clicks and long presses index into.
     */
    private List<IMGetLastFriendListResp.LastFriendItem> dataList = new ArrayList<>();
    /**
     * Placeholder shown, with a message in content, when no contacts were loaded or the network
     * failed.
     */
    private View mMore;
    private  TextView content;
    /**
     * Customer-service user id. It stays -1 until getServerUserId succeeds, and until then a tap
     * on that contact takes the ordinary private-chat branch.
     */
    private int mServerUserId = -1;

    @Override
    protected int loadLayout() {
        return R.layout.fragment_listview;
    }

    @Override
    protected void findView(View view) {
        mListView = $(R.id.listview);
        mMore = view.findViewById(R.id.back_rl);
        content = (TextView) view.findViewById(R.id.tv_content);
        mAdapter = new ImLastFriendListAdapter(getmContext());
        mListView.setAdapter(mAdapter);
    }

    @Override
    protected void regListener() {
        // BOTH enables pulling in both directions, so both callbacks below can fire.
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                // Refresh restarts at page 1 and clears the rows first, so the fresh first page
                // replaces the old rows instead of being appended.
                currentPage = 1;
                if (dataList != null) {
                    dataList.clear();
                    mAdapter.setmListData(dataList);
                }
                getLastFriendData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                // currentPage already points past the last page requested, so this fetches the
                // next one.
                getLastFriendData();
            }
        });

        //跳转到聊天界面
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Row positions run one ahead of dataList indices, so position 1 reads
                // dataList.get(0).
                final IMGetLastFriendListResp.LastFriendItem friendItem = dataList.get(position - 1);
                if (friendItem != null) {
                    RongCloudEvent.setFriendId(friendItem.getFriendid());
                    final int userId = friendItem.getFriendid();
                    final String userName = friendItem.getNickname();
                    // The customer-service contact gets a chat opened through ImUtil with a preset
                    // greeting rather than a plain private chat.
                    if(userId == mServerUserId){
                        ImUtil.getInstall().chat(getmContext(),getmContext().getApplicationInfo().packageName,friendItem.getFriendid(),friendItem.getNickname(),"农商宝【直供原产地农特产品，新鲜、健康、美味】 ，【一级渠道商价格供应海量工业品，时尚、精致、实惠】 ，优惠风暴，现在来袭，欢迎您的到来！",true);
                    }else{
                        // For other contacts, IMDaoUtil fetches the user first and the chat opens
                        // only in its callback. A null or empty nickname falls back to a fixed
                        // chat title.
                        IMDaoUtil.getIMUser2RunHttp(userId,new IMDaoUtil.IMCallback() {
                            @Override
                            public void callback() {
                                if(userName==null || "".equals(userName)){
                                    RongIM.getInstance().startPrivateChat(getmContext(), String.valueOf(userId), "聊天");
                                }else{
                                    RongIM.getInstance().startPrivateChat(getmContext(), String.valueOf(userId), userName);
                                }
                            }
                        });
                    }
                }
            }
        });

        mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                // The item is captured now, so the later server callback removes this exact object
                // even if positions shift in the meantime.
                final IMGetLastFriendListResp.LastFriendItem friendItem = dataList.get(position - 1);
                DialogManager.getInstall().imLinkMenu(getmContext(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                // Option 0 clears only the locally stored messages of the private
                                // conversation keyed by the friend id as a string; the row stays
                                // in the list.
                                RongIMClient.getInstance().clearMessages(Conversation.ConversationType.PRIVATE,String.valueOf(friendItem.getFriendid()));
                                break;
                            case 1:
                                IMDelLastFriendReq req = new IMDelLastFriendReq();
                                // Deletion is keyed by the record id from getId, not by the friend
                                // id used for chats.
                                req.setId(friendItem.getId());
                                HttpUtil.postByUser(req, new HttpBaseCallback<IMDelLastFriendResp>() {

                                    @Override
                                    public void onFinished() {
                                    }

                                    @Override
                                    public void onSuccess(IMDelLastFriendResp result) {
                                        if (HttpErrorUtil.processHttpError(result)) {
                                            // The row is removed only after the server confirms,
                                            // using the item captured at long-press time.
                                            dataList.remove(friendItem);
                                            mAdapter.notifyDataSetChanged();
                                        }
                                    }
                                });
                                break;
                        }
                    }
                });
                // Returning true consumes the long press, so no item click follows it.
                return true;
            }
        });
    }

    @Override
    protected void loadData() {
        // Only the customer-service id is fetched here; onResume loads the list itself.
        getServerUserId();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume requests whatever page currentPage now holds and appends the result to the
        // rows already shown.
        getLastFriendData();
    }

    @Override
    public void requestServer() {

    }

    // 请求最近联系人
    private void getLastFriendData() {
        IMGetLastFriendListReq req = new IMGetLastFriendListReq();
        // Page size is 15 rows.
        req.setRows(15);
        // Sends the current value and then advances. From 1, page 1 is requested and currentPage
        // becomes 2.
        req.setPage(currentPage++);
        HttpUtil.postByUser(req, new HttpBaseCallback<IMGetLastFriendListResp>() {

            @Override
            public void onFinished() {
                // Ends the pull animation once the request completes.
                mListView.onRefreshComplete();
            }

            @Override
            public void onSuccess(IMGetLastFriendListResp result) {
                if (HttpErrorUtil.processHttpError(getmContext(), result)) {
                    if (result.getData() != null && !result.getData().isEmpty()) {
                        mMore.setVisibility(View.GONE);
                        // addData's return value replaces dataList, so the adapter and later click
                        // lookups both use the merged list.
                        dataList = TUtils.addData(dataList, result.getData());
                        mAdapter.setmListData(dataList);
                    } else {
                        // Undoes the advance made when sending. Example: page 1 returns empty,
                        // currentPage goes 2 to 1, and the placeholder and toast appear. If page 3
                        // is empty instead, currentPage goes 4 to 3, no message shows, and the
                        // next pull-up asks for page 3 again.
                        currentPage = currentPage > 1 ? currentPage - 1 : currentPage;
                        if(currentPage == 1){
                            mMore.setVisibility(View.VISIBLE);
                            mMore.setFocusable(false);
                            content.setText("亲，您最近没有联系的朋友哦...");
                            ToastUtils.show(getmContext(), "没有更多了哦！");
                        }
                    }
                } else {
                    // A rejected response also steps the page back, so the same page is retried
                    // next time.
                    currentPage = currentPage > 1 ? currentPage - 1 : currentPage;
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // The page is stepped back before anything else, and the placeholder appears only
                // when no rows are shown, so a failed pull-up keeps the rows already listed.
                currentPage = currentPage>1? currentPage-1:currentPage;
                super.onError(ex, isOnCallback);
                if (dataList == null || dataList.isEmpty()) {
                    mMore.setVisibility(View.VISIBLE);
                    content.setText("么么哒，网络不好，稍后再试吧...");
                    ToastUtils.show(getmContext(), "网络异常,请稍后再试");
                }
            }
        });
    }

    protected void getServerUserId(){
        HttpUtil.postByUser(new GetCustomerServiceReq(), new HttpBaseCallback<GetCustomerServiceResp>() {

            @Override
            public void onFinished() {

            }

            @Override
            public void onSuccess(GetCustomerServiceResp result) {
                if (HttpErrorUtil.processHttpError(getContext(), result)) {
                    if (result.getData() != null && !result.getData().isEmpty()) {
                        // The first returned entry is read as a friend item, and its getId becomes
                        // the customer-service id.
                        mServerUserId = ((IMGetFriendListResp.FriendItem) result.getData().get(0)).getId();
                    }
                }
            }
        });
    }
}
