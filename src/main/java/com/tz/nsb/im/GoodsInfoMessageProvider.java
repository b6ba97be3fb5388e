/*
 * Renders GoodsInfoMessage items in the chat list as a centred product card with no avatar or
 * progress spinner, plus a button that resends the product as a rich-content message. newView
 * inflates the card and caches its child views in a ViewHolder stored as the view's tag; bindView,
 * called for each item including recycled views, fetches that holder and fills it.
 * getContentSummary supplies the conversation-list preview.
 */
package com.tz.nsb.im;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.xutils.x;
import com.tz.nsb.R;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;

@ProviderTag(messageContent = GoodsInfoMessage.class, showProgress = false, centerInHorizontal = true, showPortrait = false)
public class GoodsInfoMessageProvider extends IContainerItemProvider.MessageProvider<GoodsInfoMessage> {

    /**
     * Cached child views, so bindView avoids repeated findViewById lookups.
     */
    class ViewHolder {
        ImageView logo;
        TextView title;
        TextView price;
        Button link;
    }

    @Override
    public View newView(Context context, ViewGroup group) {
        View view = LayoutInflater.from(context).inflate(R.layout.im_message_goods_tmp, null);

        ViewHolder holder = new ViewHolder();
        holder.logo = (ImageView) view.findViewById(R.id.im_goods_temp_logo);
        holder.title = (TextView) view.findViewById(R.id.im_goods_temp_title);
        holder.price = (TextView) view.findViewById(R.id.im_goods_temp_price);
        holder.link = (Button) view.findViewById(R.id.im_goods_temp_but);
        view.setTag(holder);
        return view;
    }

    @Override
    public void bindView(final View view, int position, final GoodsInfoMessage content, final UIMessage message) {
        // A view not made by newView has no holder, and then nothing is bound.
        ViewHolder holder = (ViewHolder) view.getTag();
        if (holder != null) {
            if (content != null) {
                // "".endsWith(name) is true only for an empty name, so the name is shown just for
                // non-empty names.
                if (content.getGoodsName() != null && !"".endsWith(content.getGoodsName())) {
                    holder.title.setText(content.getGoodsName());
                } else {
                    // Recycled views still show the previous item's values, so each empty case
                    // clears its field.
                    holder.title.setText("");
                }

                // A non-empty logo URL loads through the xUtils image loader; otherwise the app
                // icon is shown.
                if (content.getLogo() != null && !"".equals(content.getLogo())) {
                    x.image().bind(holder.logo, content.getLogo());
                } else {
                    holder.logo.setImageResource(R.drawable.app_icon);
                }
                // A zero or negative price leaves the label blank; 12.5 shows as "¥12.5元", using
                // Java's default double formatting.
                if (content.getPrice() > 0) {
                    holder.price.setText("\u00A5" + content.getPrice() + "元");
                } else {
                    holder.price.setText("");
                }
            }
            holder.link.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Sends the current conversation's target a rich-content card whose extra
                    // string encodes the product in the format ImContentUtil.process parses, e.g.
                    // goodsid 42 gives "1;42".
                    ImUtil.getInstall().sendRichContentMessage(view.getContext(), message.getTargetId(),
                            content.getGoodsName(), "价格 \u00A5" + content.getPrice() + "元",
                            content.getLogo(), null, ImContentUtil.getGoodsInfo(content.getGoodsid()));
                }
            });
        }
    }

    @Override
    public Spannable getContentSummary(GoodsInfoMessage data) {
        // Returns null, so no preview text, when the message or its name is missing.
        if (data != null && data.getGoodsName() != null) {
            return new SpannableString(data.getGoodsName());
        }
        return null;
    }

    /**
     * Taps and long presses on the card itself do nothing; only the button acts.
     */
    @Override
    public void onItemClick(View view, int position, GoodsInfoMessage content, UIMessage message) {
    }

    @Override
    public void onItemLongClick(View view, int position, GoodsInfoMessage content, UIMessage message) {

    }

}
