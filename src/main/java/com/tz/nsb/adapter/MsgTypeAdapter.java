/*
 * Lists message-type summaries, one row per type. Each row shows a title and a logo looked up
 * through MsgConstants from the item's type, the last message text and date, and an unread marker.
 * Rows are recycled through a holder kept in each row's tag.
 */
package com.tz.nsb.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tz.nsb.R;
import com.tz.nsb.http.resp.msg.QueryTypeResp;
import com.tz.nsb.push.MsgConstants;

import java.util.List;

/**
 * 消息类型
 */
public class MsgTypeAdapter extends ArrayAdapter<QueryTypeResp.MsgTypeItem> {

    public MsgTypeAdapter(Context context, List<QueryTypeResp.MsgTypeItem> objects) {
        super(context, R.layout.msg_item_type_listview, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MsgTypeHolder viewHolder;
        // The row is inflated and its views are looked up only once. Recycled rows get their
        // holder back from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.msg_item_type_listview, parent, false);
            viewHolder = new MsgTypeHolder();
            viewHolder.typeLogo = (ImageView) convertView.findViewById(R.id.msg_type_logo);
            viewHolder.title = (TextView) convertView.findViewById(R.id.msg_type_title);
            viewHolder.date = (TextView) convertView.findViewById(R.id.msg_type_Date);
            viewHolder.content = (TextView) convertView.findViewById(R.id.msg_type_content);
            viewHolder.typeNotes = (ImageView) convertView.findViewById(R.id.msg_type_notes);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (MsgTypeHolder) convertView.getTag();
        }

        QueryTypeResp.MsgTypeItem item = getItem(position);
        if (item != null) {
            // A zero unread count hides the marker and any other count, such as 3, shows it. Both
            // cases set visibility because a recycled row keeps its earlier state.
            if (item.getNoread() == 0) {
                viewHolder.typeNotes.setVisibility(View.GONE);
            } else {
                viewHolder.typeNotes.setVisibility(View.VISIBLE);
            }
            viewHolder.content.setText(item.getLasttext());
            // The title and the logo both come from the numeric type through MsgConstants, not
            // from text in the item.
            viewHolder.title.setText(MsgConstants.getTypeName(item.getType()));
            viewHolder.date.setText(item.getLastdt());
            viewHolder.typeLogo.setImageResource(MsgConstants.getTypeImgResId(item.getType()));
        }
        return convertView;
    }

    class MsgTypeHolder {
        ImageView typeLogo;
        TextView title;
        TextView date;
        TextView content;
        ImageView typeNotes;
    }
}
