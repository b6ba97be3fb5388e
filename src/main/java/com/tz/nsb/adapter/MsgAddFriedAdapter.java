/*
 * Lists friend-invitation messages, each with an agree button or an already-added label. On
 * construction it requests the first page of friends. When that request succeeds, it stores the
 * friends and redraws, so rows can recognise senders who are already friends. setData only assigns
 * the message list and does not redraw. getView reads the image path and the friendId from each
 * message's action-parameter JSON. An unread message whose sender is not among the loaded friends
 * shows the agree button; every other row shows the disabled added label. Agreeing posts an apply
 * request. On success the hosting MsgListActivity reloads its list and the message is marked read.
 */
package com.tz.nsb.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.xutils.image.ImageOptions;
import com.app.xutils.x;
import com.tz.nsb.R;
import com.tz.nsb.http.common.HttpBaseCallback;
import com.tz.nsb.http.common.HttpUtil;
import com.tz.nsb.http.error.HttpErrorUtil;
import com.tz.nsb.http.req.im.AddFriendApplyReq;
import com.tz.nsb.http.req.im.IMGetFriendListReq;
import com.tz.nsb.http.req.im.UpdateReadStateByIdReq;
import com.tz.nsb.http.resp.im.AddFriendApplyResp;
import com.tz.nsb.http.resp.im.IMGetFriendListResp;
import com.tz.nsb.http.resp.im.UpdateReadStateByIdResp;
import com.tz.nsb.http.resp.msg.QueryMsgByTypeResp;
import com.tz.nsb.ui.msg.MsgListActivity;
import com.tz.nsb.utils.JsonUtil;
import com.tz.nsb.utils.LogUtils;
import com.tz.nsb.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息好友邀请
 */
public class MsgAddFriedAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater mInflater;

    private List<QueryMsgByTypeResp.MsgItem> dataLists; // 返回消息列表
    /**
     * One holder shared across the adapter and overwritten on every getView call. Per-row holders
     * live in each row's tag.
     */
    private ViewHolder holder;
    /**
     * Starts empty, so isInclude finds no matches before the friend request returns. It is then
     * replaced by the response data, and isInclude also allows that to be null.
     */
    private List<IMGetFriendListResp.FriendItem> friedList = new ArrayList<IMGetFriendListResp.FriendItem>();

    public MsgAddFriedAdapter(Context context) {
        this.context = context;
        mInflater = LayoutInflater.from(context);
        getFriendInfo(context);
    }

    public void setData(List<QueryMsgByTypeResp.MsgItem> dataLists) {
        this.dataLists = dataLists;
    }

    /**
     * 获取好友信息
     */
    private void getFriendInfo(final Context context) {
        IMGetFriendListReq getReq = new IMGetFriendListReq();
        // Requests page 1 with 20 rows only, so friends beyond the first 20 are never matched by
        // isInclude.
        getReq.setRows(20);
        getReq.setPage(1);
        HttpUtil.postByUser(getReq, new HttpBaseCallback<IMGetFriendListResp>() {
            @Override
            public void onSuccess(IMGetFriendListResp result) {

                // The list is stored and redrawn only when HttpErrorUtil.processHttpError returns
                // true for the response.
                if (HttpErrorUtil.processHttpError(context, result)) {

                    friedList = result.getData();
                    LogUtils.I("TAG", "friedList===");
                    MsgAddFriedAdapter.this.notifyDataSetChanged();
                }
            }

            @Override
            public void onFinished() {

            }
        });
    }

    @Override
    public int getCount() {
        return dataLists == null ? 0 : dataLists.size();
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.msg_item_info_addfried_image_listview, parent, false);
            holder.path = (ImageView) convertView.findViewById(R.id.roundedImageView);
            holder.content = (TextView) convertView.findViewById(R.id.content_tv);
            holder.aBtn = (Button) convertView.findViewById(R.id.agree_btn);
            holder.add = (TextView) convertView.findViewById(R.id.add_success_tv);
            convertView.setTag(holder);// 绑定ViewHolder对象
        }
        // Newly built rows store their holder in the tag just above, so this line serves both new
        // and recycled rows.
        holder = (ViewHolder) convertView.getTag();// 获取ViewHolder对象
        if (dataLists != null) {
            QueryMsgByTypeResp.MsgItem msg = dataLists.get(position);
            final int msgId = msg.getId();
            String para = msg.getMsgActionPara();
            String isRead = msg.getIsread();
            // Both values come out of the message's action-parameter JSON and are cast to String.
            // The friend id stays a string so it can be compared in isInclude.
            String imgpath = (String) JsonUtil.getJsonValue(para, "img");
            final String friendid = (String) JsonUtil.getJsonValue(para, "friendId");
            LogUtils.I("TAG", "==friendid==" + friendid);
            holder.content.setText(msg.getContent());
            // A missing or empty image path shows the default icon. Any other path is loaded into
            // a circular image through xUtils.
            if (imgpath == null || "".equals(imgpath)) {
                holder.path.setImageResource(R.drawable.icon_default1);
            } else {
                ImageOptions option = new ImageOptions.Builder().setCircular(true).build();
                x.image().bind(holder.path, imgpath, option, null);
            }
            // 0：未读
            LogUtils.I("TAG", "isRead==" + isRead);
            // A null read flag counts as unread, the same as "0". Any other value, such as "1",
            // shows the disabled added label.
            if (isRead == null || isRead.equals("0")) {
                LogUtils.I("TAG", "isRead != null 未阅读");
                if (isInclude(friendid)) {
                    holder.aBtn.setVisibility(View.GONE);
                    holder.add.setVisibility(View.VISIBLE);
                    holder.add.setEnabled(false);
                } else {
                    holder.aBtn.setVisibility(View.VISIBLE);
                    holder.add.setVisibility(View.GONE);
                }
            } else {
                LogUtils.I("TAG", "isRead == null 阅读 ");
                holder.aBtn.setVisibility(View.GONE);
                holder.add.setVisibility(View.VISIBLE);
                holder.add.setEnabled(false);
            }
            // The listener is set on every bind, even when the button is hidden. This replaces any
            // listener left on a recycled row.
            holder.aBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    AddFriendApplyReq applyReq = new AddFriendApplyReq();
                    if (friendid != null) {
                        // friendid must be a decimal integer string here, because Integer.parseInt
                        // throws on anything else. A null friendid makes the click do nothing.
                        applyReq.setFromUserid(Integer.parseInt(friendid));
                        applyReq.setIsAgree("3");
                        HttpUtil.postByUser(applyReq, new HttpBaseCallback<AddFriendApplyResp>() {

                            @Override
                            public void onSuccess(AddFriendApplyResp result) {
                                if (HttpErrorUtil.processHttpError(context, result)) {
                                    // Return code "408" only shows the server's message, and the
                                    // list and read state stay unchanged.
                                    if (result.getRetCode().equals("408")) {
                                        ToastUtils.show(context, result.getRetMsg());
                                    } else {
                                        ((MsgListActivity) context).updateList();
                                        updateMsgReadState(msgId);
                                    }
                                }
                            }

                            @Override
                            public void onFinished() {

                            }
                        });
                    }
                }
            });
        }
        return convertView;
    }

    /**
     * 更新消息阅读状态
     */
    private void updateMsgReadState(int msgId) {
        if (String.valueOf(msgId) != null) {
            LogUtils.I("TAG", "updateMsgReadState =b start ");
            // Posts the read-state update for this message id. A successful response is only
            // logged, and nothing is redrawn here.
            UpdateReadStateByIdReq req = new UpdateReadStateByIdReq();
            req.setId(msgId);
            HttpUtil.postByUser(req, new HttpBaseCallback<UpdateReadStateByIdResp>() {

                @Override
                public void onSuccess(UpdateReadStateByIdResp result) {
                    if (HttpErrorUtil.processHttpError(context, result)) {
                        LogUtils.I("TAG", "updateMsgReadState =b end ");
                    }
                }

                @Override
                public void onFinished() {

                }
            });
        }
    }

    /**
     * 判断好友是否已经添加
     */
    private boolean isInclude(String friendid) {
        if (friedList != null) {
            LogUtils.I("TAG", "friedList===" + friedList);
            // A linear scan that turns each int friend id into its decimal string: 42 becomes
            // "42", which matches "42" but not "042".
            for (int i = 0; i < friedList.size(); i++) {
                int friedid = friedList.get(i).getFriendid();
                LogUtils.I("TAG", "==friedid==" + friedid);
                if (String.valueOf(friedid).equals(friendid)) {
                    return true;
                }
            }
        }
        return false;
    }

    class ViewHolder {
        ImageView path;
        TextView content;
        Button aBtn;
        TextView add;
    }
}
