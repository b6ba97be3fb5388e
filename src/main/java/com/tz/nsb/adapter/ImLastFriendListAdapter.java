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
import com.tz.nsb.http.resp.im.IMGetLastFriendListResp;

import java.util.List;

/**
 * 最近联系人列表：头像、昵称
 */
public class ImLastFriendListAdapter extends BaseAdapter {

    private Context mContext;
    private List<IMGetLastFriendListResp.LastFriendItem> mListData;
    private ImageOptions mOptions = new ImageOptions.Builder().setCircular(true).build();

    public ImLastFriendListAdapter(Context context) {
        mContext = context;
    }

    public void setmListData(List<IMGetLastFriendListResp.LastFriendItem> listData) {
        mListData = listData;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mListData != null ? mListData.size() : 0;
    }

    @Override
    public Object getItem(int position) {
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
        IMGetLastFriendListResp.LastFriendItem item = mListData.get(position);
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
