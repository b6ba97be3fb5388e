/*
 * Lists the user's friends with pull-down refresh and pull-up paging, and opens a chat when a
 * friend is tapped. requestServer fetches pages of 100 rows, appends them to dataList and pushes
 * the list to the adapter; currentPage advances on each request and steps back on an empty or
 * failed page. loadData fetches the customer-service id into mServerUserId, and a tap on that
 * contact opens a chat through ImUtil with a greeting. Other contacts are looked up through
 * IMDaoUtil before a private chat starts.
 */
package com.tz.nsb.ui.im;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.pullfresh.library.PullToRefreshBase;
import com.app.pullfresh.library.PullToRefreshListView;
import com.tz.nsb.R;
import com.tz.nsb.adapter.ImMyFriendListAdapter;
import com.tz.nsb.base.BaseFragment;
import com.tz.nsb.db.IMDaoUtil;
import com.tz.nsb.http.common.HttpBaseCallback;
import com.tz.nsb.http.common.HttpUtil;
import com.tz.nsb.http.error.HttpErrorUtil;
import com.tz.nsb.http.req.im.GetCustomerServiceReq;
import com.tz.nsb.http.req.im.IMGetFriendListReq;
import com.tz.nsb.http.resp.im.GetCustomerServiceResp;
import com.tz.nsb.http.resp.im.IMGetFriendListResp;
import com.tz.nsb.im.ImUtil;
import com.tz.nsb.im.RongCloudEvent;
import com.tz.nsb.utils.TUtils;
import com.tz.nsb.utils.ToastUtils;

import io.rong.imkit.RongIM;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的农友
 */

public class MyFriendFragment extends BaseFragment {
    /**
     * Page to send with the next request. It is post-incremented on send and stepped back, never
     * below 1, when that page yields nothing.
     */
    private int currentPage = 1;// 当前页码
    private PullToRefreshListView mListView;
    private ImMyFriendListAdapter mAdapter;
    /**
     * Rows given to the adapter; taps index into this list.
     */
    private List<IMGetFriendListResp.FriendItem> dataList = new ArrayList<>();
    private View mMore;
    private TextView content;
    /**
     * Stays -1 until getServerUserId succeeds, so until then the customer-service contact opens as
     * an ordinary private chat.
     */
    private int mServerUserId = -1;// 客服ID

    @Override
    protected int loadLayout() {
        return R.layout.fragment_listview;
    }

    @Override
    protected void findView(View view) {
        mListView = $(R.id.listview);
        mMore = view.findViewById(R.id.back_rl);
        content = (TextView) view.findViewById(R.id.tv_content);
        mAdapter = new ImMyFriendListAdapter(getmContext());
        mListView.setAdapter(mAdapter);
    }

    @Override
    protected void regListener() {
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                // Refresh restarts from page 1 with the rows cleared, so the first page replaces
                // the old contents.
                currentPage = 1;
                if (dataList != null) {
                    dataList.clear();
                    mAdapter.setmListData(dataList);
                }
                // Here requestServer is the list loader, so both pull directions and onResume go
                // through it.
                requestServer();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                requestServer();
            }
        });

        mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                // Returning false leaves the long press unconsumed; no menu is offered for
                // friends.
                return false;
            }
        });

        //点击 进入会话界面
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Row positions run one ahead of dataList indices, so position 1 reads
                // dataList.get(0).
                final IMGetFriendListResp.FriendItem friendItem = dataList.get(position - 1);
                if (friendItem != null) {
                    RongCloudEvent.setFriendId(friendItem.getFriendid());
                    final int userId = friendItem.getFriendid();
                    final String userName = friendItem.getNickname();
                    // The customer-service contact opens through ImUtil with a preset greeting.
                    if(userId == mServerUserId){
                        ImUtil.getInstall().chat(getmContext(),getmContext().getApplicationInfo().packageName,friendItem.getFriendid(),friendItem.getNickname(),"农商宝【直供原产地农特产品，新鲜、健康、美味】 ，【一级渠道商价格供应海量工业品，时尚、精致、实惠】 ，优惠风暴，现在来袭，欢迎您的到来！",true);
                    }else{
                        // The chat opens only after IMDaoUtil's callback. A null or empty nickname
                        // gets a fixed title instead.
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
    }

    @Override
    protected void loadData() {
        // Only the customer-service id is loaded here; the friend list is loaded from onResume.
        getServerUserId();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume requests the page currentPage points at and appends the result to the rows
        // already listed.
        requestServer();
    }

    @Override
    public void requestServer() {
        IMGetFriendListReq req = new IMGetFriendListReq();
        // Page size is 100 rows.
        req.setRows(100);
        // Sends the current value and then advances, so after requesting page 1, currentPage is 2.
        req.setPage(currentPage++);
        HttpUtil.postByUser(req, new HttpBaseCallback<IMGetFriendListResp>() {

            @Override
            public void onFinished() {
                mListView.onRefreshComplete();
            }

            @Override
            public void onSuccess(IMGetFriendListResp result) {
                if (HttpErrorUtil.processHttpError(getmContext(), result)) {
                    if (result.getData() != null && !result.getData().isEmpty()) {
                        mMore.setVisibility(View.GONE);
                        dataList = TUtils.addData(dataList, result.getData());
                        mAdapter.setmListData(dataList);
                    } else {
                        // Undoes the advance. Example: page 1 empty takes currentPage from 2 to 1
                        // and shows the empty placeholder. Page 2 empty takes it from 3 to 2 with
                        // no message, so the next pull-up retries page 2.
                        currentPage = currentPage > 1 ? currentPage - 1 : currentPage;
                        if(currentPage == 1){
                            mMore.setVisibility(View.VISIBLE);
                            mMore.setFocusable(false);
                            content.setText("亲，您的人缘有点差哦,赶紧去加好友吧...");
                            ToastUtils.show(getmContext(), "没有更多了哦！");
                        }
                    }
                } else {
                    // A rejected response also rolls the page back so it is retried.
                    currentPage = currentPage > 1 ? currentPage - 1 : currentPage;
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // The page is rolled back first, and the error placeholder shows only when nothing
                // is listed, so existing rows stay after a failed pull-up.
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
                    if (result.getData() != null && !result.getData().isEmpty()){
                        // The first returned entry is read as a friend item, and its getId becomes
                        // the customer-service id.
                        mServerUserId = ((IMGetFriendListResp.FriendItem) result.getData().get(0)).getId();
                    }
                }
            }
        });
    }
}
