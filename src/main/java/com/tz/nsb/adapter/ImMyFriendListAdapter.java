/*
 * Shows friend rows with a circular avatar and nickname from FriendItem objects set through
 * setmListData. Rows reuse a ViewHolder kept in the view tag, and the recent-contacts adapter
 * extends this class as it is.
 */
package com.tz.nsb.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.xutils.image.ImageOptions;
import com.app.xutils.x;
import com.tz.nsb.R;
import com.tz.nsb.http.resp.im.IMGetFriendListResp;

import java.util.List;

/**
 * 我的农友（好友）列表：头像、昵称（最近联系人列表同样显示）
 */
public class ImMyFriendListAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * The wildcard lets callers pass lists of any FriendItem subtype.
     */
    private List<? extends IMGetFriendListResp.FriendItem> mListData;
    /**
     * Built once and shared by every row so all avatars are cropped to circles.
     */
    private ImageOptions mOptions = new ImageOptions.Builder().setCircular(true).build();

    public ImMyFriendListAdapter(Context context) {
        mContext = context;
    }

    public void setmListData(List<? extends IMGetFriendListResp.FriendItem> listData) {
        mListData = listData;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mListData != null ? mListData.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Null instead of an exception for a null list or an out-of-range position.
        return mListData != null && mListData.size() > position && position >= 0 ? mListData.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_im_friend, parent, false);
            holder.head = (ImageView) convertView.findViewById(R.id.im_friend_head);
            holder.name = (TextView) convertView.findViewById(R.id.im_friend_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        IMGetFriendListResp.FriendItem item = mListData.get(position);
        // The default avatar is set first so a recycled row does not show the previous friend
        // while the image loads.
        holder.head.setImageResource(R.drawable.icon_default1);
        x.image().bind(holder.head, item.getLogourl(), mOptions);
        holder.name.setText(item.getNickname());
        return convertView;
    }

    class ViewHolder {
        ImageView head;
        TextView name;
    }
}
