/*
 * Shows messages in two row layouts, chosen per item by whether it has an image URL.
 * getItemViewType picks the image type when getImgurl() is non-null and the text type otherwise. A
 * null item falls back to the superclass type. getView sends the item to the matching helper. Each
 * helper inflates a fresh row, attaches its holder as the row's tag, and fills in the date, title
 * and content.
 */
package com.tz.nsb.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.xutils.image.ImageOptions;
import com.tz.nsb.R;
import com.tz.nsb.http.resp.msg.QueryMsgByTypeResp;

import java.util.List;

public class MsgListAdapter extends ArrayAdapter<QueryMsgByTypeResp.MsgItem> {
    /**
     * These are the type ids that getItemViewType returns and getView switches on.
     */
    private final static int Item_Show_Type_Text = 100;
    private final static int Item_Show_Type_Image = 101;

    public MsgListAdapter(Context context, List<QueryMsgByTypeResp.MsgItem> objects) {
        super(context, R.layout.msg_iteminfo_text_listview, objects);
    }
    @Override
    public int getItemViewType(int position) {
        QueryMsgByTypeResp.MsgItem item = getItem(position);
        // Only a null URL selects the text layout. An empty string still counts as an image
        // message.
        return item == null? super.getItemViewType(position) : item.getImgurl() == null ?Item_Show_Type_Text : Item_Show_Type_Image;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        QueryMsgByTypeResp.MsgItem item = getItem(position);
        if( item != null) {
            int type = getItemViewType(position);
            switch (type) {
                case Item_Show_Type_Text:
                    convertView = textView(convertView, parent, item);
                    break;
                case Item_Show_Type_Image:
                    convertView = imageView(convertView, parent, item);
                    break;
                default:
                    break;
            }
        }
        // For a null item, the convertView that was passed in is returned unchanged.
        return convertView;
    }

    class MsgTextHolder {
        TextView mdate;
        TextView mtitle;
        TextView mcontent;
    }
    class MsgImageHolder {
        TextView mdate;
        TextView mtitle;
        ImageView mImg;
        TextView mcontent;
    }

    private View imageView(View convertView, ViewGroup parent, QueryMsgByTypeResp.MsgItem item) {
        // A new row is inflated on every call, and the convertView parameter is never read. The
        // holder tag is set but not read back in this class.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.msg_iteminfo_image_listview, parent, false);
        MsgImageHolder  imageHolder = new MsgImageHolder();
        imageHolder.mdate = (TextView) view.findViewById(R.id.msg_info_img_date);
        imageHolder.mtitle = (TextView) view.findViewById(R.id.msg_info_img_title);
        imageHolder.mcontent = (TextView) view.findViewById(R.id.msg_info_img_content);
        imageHolder.mImg = (ImageView) view.findViewById(R.id.msg_info_img_img);
        view.setTag(imageHolder);
        if( item != null) {
            imageHolder.mdate.setText(item.getCreateTime());
            imageHolder.mtitle.setText(item.getTitle());
            imageHolder.mcontent.setText(item.getContent());
            ImageOptions options = new ImageOptions.Builder().build();
        }
        return view;
    }

    private View textView(View convertView, ViewGroup parent, QueryMsgByTypeResp.MsgItem item) {
        // Like imageView, this ignores convertView and inflates the text layout anew each time.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.msg_iteminfo_text_listview, parent, false);
        MsgTextHolder textHolder = new MsgTextHolder();
        textHolder.mdate = (TextView) view.findViewById(R.id.msg_info_txt_date);
        textHolder.mtitle = (TextView) view.findViewById(R.id.msg_info_txt_title);
        textHolder.mcontent = (TextView) view.findViewById(R.id.msg_info_txt_content);
        view.setTag(textHolder);
        if( item != null) {
            textHolder.mdate.setText(item.getCreateTime());
            textHolder.mtitle.setText(item.getTitle());
            textHolder.mcontent.setText(item.getContent());
        }
        return view;
    }
}
