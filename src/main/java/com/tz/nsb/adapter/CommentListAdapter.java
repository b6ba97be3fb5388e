/*
 * Shows a product's comments as list rows with avatar, name, formatted time, text, up to three
 * tappable images, and the replies rendered as one-line strings in a nested list. setData supplies
 * the comments and whether the viewer is the shop owner. For an owner, each row's reply button
 * opens an input dialog; its text is posted as a reply to that comment and its author. A
 * successful post asks the hosting GoodsListCommentActivity to reload, so the adapter's context
 * must be that activity.
 */
package com.tz.nsb.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.xutils.x;
import com.tz.nsb.R;
import com.tz.nsb.http.common.HttpBaseCallback;
import com.tz.nsb.http.common.HttpUtil;
import com.tz.nsb.http.error.HttpErrorUtil;
import com.tz.nsb.http.req.goods.GoodsCommentReplyAddReq;
import com.tz.nsb.http.resp.goods.GoodsCommentAddResp;
import com.tz.nsb.http.resp.goods.GoodsCommentQueryResp;
import com.tz.nsb.ui.goods.GoodsListCommentActivity;
import com.tz.nsb.utils.EditUtils;
import com.tz.nsb.utils.ToastUtils;
import com.tz.nsb.view.CommonListView;
import com.tz.nsb.view.ImageViewOnClickListener;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class CommentListAdapter extends BaseAdapter {

    /**
     * May be null. getCount, getItem and getView all check it before indexing.
     */
    private List<GoodsCommentQueryResp.CommentData> datas;

    private Context context;

    /**
     * False until setData sets it. It decides whether the reply button gets a click handler or is
     * hidden.
     */
    private boolean isshoper;

    public CommentListAdapter(Context context,
                              List<GoodsCommentQueryResp.CommentData> data) {
        this.context = context;
        this.datas = data;
    }

    @Override
    public int getCount() {
        return datas == null ? 0 : datas.size();
    }

    @Override
    public Object getItem(int position) {
        // A position past the end returns null instead of throwing.
        if (datas == null || datas.size() <= position) {
            return null;
        } else {
            return datas.get(position);
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Inflates and caches the row's views once. Recycled rows reuse the holder from the tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.comment_item_listview, parent, false);
            viewHolder.iconPic = (ImageView) convertView.findViewById(R.id.head_pic);
            viewHolder.name = (TextView) convertView.findViewById(R.id.name);
            viewHolder.date = (TextView) convertView.findViewById(R.id.date);
            viewHolder.comment = (TextView) convertView.findViewById(R.id.comment);
            viewHolder.imagelist = convertView.findViewById(R.id.image_list);
            viewHolder.image01 = (ImageView) convertView.findViewById(R.id.image01);
            viewHolder.image02 = (ImageView) convertView.findViewById(R.id.image02);
            viewHolder.image03 = (ImageView) convertView.findViewById(R.id.image03);
            viewHolder.addreply = (ImageView) convertView.findViewById(R.id.btn_add_comment);
            viewHolder.listreply = (CommonListView) convertView.findViewById(R.id.comment_reply_list);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        if (datas != null && datas.size() > position) {
            GoodsCommentQueryResp.CommentData data = datas.get(position);
            if (data != null) {
                // The avatar is bound only for a non-null, non-empty URL.
                if (data.getAvatar() != null
                        && !data.getAvatar().isEmpty()) {
                    x.image().bind(viewHolder.iconPic, data.getAvatar());
                }
                viewHolder.name.setText(data.getName());
                // The date arrives as a millisecond timestamp string and is formatted by
                // getTimeString.
                viewHolder.date.setText(getTimeString(data.getDate()));
                viewHolder.comment.setText(data.getContent());

                List<String> imagepaths = data.getImgs();
                if (imagepaths != null && !imagepaths.isEmpty()) {
                    viewHolder.imagelist.setVisibility(View.VISIBLE);
                    // Slots two and three are cleared first because a recycled row may still show
                    // a longer image list. With two paths, image01 and image02 are rebound and
                    // image03 stays empty.
                    viewHolder.image02.setImageDrawable(null);
                    viewHolder.image02.setOnClickListener(null);
                    viewHolder.image03.setImageDrawable(null);
                    viewHolder.image03.setOnClickListener(null);
                    // Index 0, 1 and 2 fill the three fixed slots, and any further paths are
                    // ignored.
                    for (int i = 0; i < imagepaths.size(); i++) {
                        if (i == 0) {
                            x.image().bind(viewHolder.image01, imagepaths.get(0));
                            viewHolder.image01.setOnClickListener(new ImageViewOnClickListener(context, imagepaths.get(0)));
                        } else if (i == 1) {
                            x.image().bind(viewHolder.image02, imagepaths.get(1));
                            viewHolder.image02.setOnClickListener(new ImageViewOnClickListener(context, imagepaths.get(1)));
                        } else if (i == 2) {
                            x.image().bind(viewHolder.image03, imagepaths.get(2));
                            viewHolder.image03.setOnClickListener(new ImageViewOnClickListener(context, imagepaths.get(2)));
                        }
                    }
                } else {
                    viewHolder.imagelist.setVisibility(View.GONE);
                }

                // Reply wiring happens only when both ids are present, because they are unboxed
                // into final ints captured by the click handler.
                if (data.getStatusID() != null && data.getUserId() != null) {
                    final int commentid = data.getStatusID();
                    final int userid = data.getUserId();
                    // Owners get a handler that opens the reply dialog for this comment's id and
                    // its author's id.
                    if (isshoper) {
                        viewHolder.addreply
                                .setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        ShowInputReplyDialog(commentid, userid);
                                    }
                                });
                    } else {
                        // Non-owners get the button hidden instead.
                        viewHolder.addreply.setVisibility(View.GONE);
                    }

                }
                List<GoodsCommentQueryResp.Comment> replylist = data
                        .getCommentList();

                if (replylist != null && !replylist.isEmpty()) {
                    // A new ArrayAdapter is built on every bind. A reply from A to B with content
                    // "ok" becomes the line "A 回复 B: ok".
                    ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                            context, R.layout.adapter_list_item_text);

                    for (GoodsCommentQueryResp.Comment reply : replylist) {
                        adapter.add(reply.getFrom() + " 回复 " + reply.getTo()
                                + ": " + reply.getContent());
                    }
                    viewHolder.listreply.setVisibility(View.VISIBLE);
                    viewHolder.listreply.setAdapter(adapter);
                } else {
                    // Hidden when there are no replies, so a recycled row does not keep the
                    // previous comment's thread.
                    viewHolder.listreply.setVisibility(View.GONE);
                }

            }
        }
        return convertView;
    }

    /**
     * Builds a dialog around a single EditText that first passes through
     * EditUtils.checkEmoji2Regx. The confirm button forwards the typed text, and empty input is
     * dropped in addCommentReply.
     */
    protected void ShowInputReplyDialog(final int commentid, final int userid) {

        final EditText text = new EditText(context);
        EditUtils.checkEmoji2Regx(context,text);
        new AlertDialog.Builder(context).setTitle("回复评论")
                .setView(text)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (text.getText() != null
                                && text.getText().toString() != null) {
                            addCommentReply(commentid, userid, text.getText().toString());
                        }

                    }
                }).setNegativeButton("取消", null).show();
    }

    /**
     * Empty or null content sends nothing. Otherwise the request carries the text, the comment id
     * as pid and the author's user id as replyto.
     */
    private void addCommentReply(int commentid, int userid, String content) {
        if (content != null && !content.isEmpty()) {
            GoodsCommentReplyAddReq req = new GoodsCommentReplyAddReq();
            req.setContent(content);
            req.setPid(commentid);
            req.setReplyto(userid);

            HttpUtil.postByUser(req, new HttpBaseCallback<GoodsCommentAddResp>() {
                @Override
                public void onSuccess(GoodsCommentAddResp result) {
                    // Only when processHttpError returns true is the reply treated as accepted: a
                    // toast is shown and a reload is requested.
                    if (HttpErrorUtil.processHttpError(context, result)) {
                        ToastUtils.show(context, "回复成功");
                        // This cast throws ClassCastException if the adapter was created with any
                        // other context.
                        GoodsListCommentActivity activity = (GoodsListCommentActivity) context;
                        activity.updatedata();
                    }
                }

                @Override
                public void onFinished() {

                }
            });

        }
    }

    /**
     * Replaces the comment list and the owner flag together, then redraws, so every row rebinds
     * its reply button to the new role.
     */
    public void setData(List<GoodsCommentQueryResp.CommentData> data, boolean isshoper) {
        this.datas = data;
        this.isshoper = isshoper;
        notifyDataSetChanged();
    }

    class ViewHolder {
        ImageView iconPic;
        TextView name;
        TextView date;
        TextView comment;
        View imagelist;
        ImageView image01;
        ImageView image02;
        ImageView image03;

        ImageView addreply;
        CommonListView listreply;
    }

    /**
     * timeTemp must be epoch milliseconds. A non-numeric or null value makes Long.parseLong throw
     * NumberFormatException. The pattern has no year and uses the device time zone, so "0" in UTC
     * gives "01-01 00:00:00".
     */
    private String getTimeString(String timeTemp) {
        long data = Long.parseLong(timeTemp);
        SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm:ss");
        Date d = new Date(data);
        String date = sdf.format(d);
        return date;
    }
}
