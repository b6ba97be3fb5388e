/*
 * Renders received PurchaseInfoMessage items in the chat as a centred card without portrait or
 * progress, and lets the viewer resend the purchase as an image-and-text message. newView inflates
 * the layout once and caches its child views in a ViewHolder on the view's tag. bindView reads
 * that holder back and fills the texts from the message. The summary text is the remark, and item
 * clicks only log.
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

import com.tz.nsb.R;
import com.tz.nsb.utils.LogUtils;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;

/**
 * These tag options drive how the chat UI lays out this message type, and messageContent ties the
 * provider to PurchaseInfoMessage.
 */
@ProviderTag(messageContent = PurchaseInfoMessage.class,showPortrait = false, centerInHorizontal = true,showProgress = false)
public class PurchaseInfoMessageProvider extends IContainerItemProvider.MessageProvider<PurchaseInfoMessage> {
    private static final String TAG = "PurchaseInfoMessageProvider";

    @Override
    public View newView(Context context, ViewGroup group) {
        // Inflated with no parent. The holder set below spares bindView from repeated findViewById
        // calls.
        View view = LayoutInflater.from(context).inflate(R.layout.im_message_purchase_tmp, null);
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.logo = (ImageView)view.findViewById(R.id.im_purchase_temp_logo);
        viewHolder.title = (TextView)view.findViewById(R.id.im_purchase_temp_title);
        viewHolder.price = (TextView)view.findViewById(R.id.im_purchase_temp_price);
        viewHolder.number = (TextView)view.findViewById(R.id.im_purchase_temp_number);
        viewHolder.type = (TextView)view.findViewById(R.id.im_purchase_temp_type);
        viewHolder.area = (TextView)view.findViewById(R.id.im_purchase_temp_area);
        viewHolder.period = (TextView)view.findViewById(R.id.im_purchase_temp_dur);
        viewHolder.link = (Button)view.findViewById(R.id.im_purchase_temp_but);
        view.setTag(viewHolder);
        return view;
    }

    @Override
    public void bindView(View view, int position, final PurchaseInfoMessage content, final UIMessage message) {
        ViewHolder viewHolder = (ViewHolder) view.getTag();
        // A view that was not created by newView has no holder and is left untouched.
        if(viewHolder != null){
            if(content != null){
                // Each text is set, to "" when its data is missing, so a reused view does not keep
                // text from a previous message.
                if(content.getRemark() != null && !"".endsWith(content.getRemark())) viewHolder.title.setText(content.getRemark()); else viewHolder.title.setText("");
                // For lowprice "5" and topprice "8" this shows 采购价：¥5 - ¥8, and it needs both
                // values to be non-null.
                if(content.getLowprice() != null && content.getTopprice() != null) viewHolder.price.setText("采购价：¥"+content.getLowprice()+" - ¥"+content.getTopprice()); else viewHolder.price.setText("");
                // Quantity appears only when buynumber is above 0: 100 with the unit "kg" shows
                // 采购数量：100kg.
                if(content.getBuynumber() > 0 && content.getBuyunitcode() != null) viewHolder.number.setText("采购数量："+content.getBuynumber()+content.getBuyunitcode()); else viewHolder.number.setText("");
            }
            if(content.getOrigininfo() !=null) {
                viewHolder.area.setText("产地："+content.getOrigininfo());
                LogUtils.I("NSB02","产地："+content.getOrigininfo());
            } else viewHolder.area.setText("");
            if(content.getOrigintype() !=null) viewHolder.type.setText("货源类型："+content.getOrigintype()); else viewHolder.type.setText("");
            if(content.getPriceduration() !=null) viewHolder.period.setText("采购周期："+content.getPriceduration()); else viewHolder.period.setText("");
            // The listener captures this item's content and message, so each bind replaces the
            // previous item's listener.
            viewHolder.link.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sends to the same conversation target, with the remark as title and price,
                    // quantity and origin joined by newlines as body. headimg is the image, url is
                    // null, and ImContentUtil.getPurchaseInfo(goodsId) is the last argument.
                    // Unlike the card, this concatenation writes null values as the text "null".
                    ImUtil.getInstall().sendMessageImage2Txt(
                            view.getContext(),message.getTargetId(),content.getRemark(),"采购价：¥"+content.getLowprice()+" - ¥"+content.getTopprice()
                                    +"\n采购数量："+content.getBuynumber()+content.getBuyunitcode()+"\n产地："+content.getOrigininfo(),content.getHeadimg(),null, ImContentUtil.getPurchaseInfo(content.getGoodsId())
                    );
                }
            });
        }
    }

    @Override
    public Spannable getContentSummary(PurchaseInfoMessage data) {
        // A null message or a null remark gives a null summary.
        return data != null && data.getRemark() != null ? new SpannableString(data.getRemark()) : null;
    }

    @Override
    public void onItemClick(View view, int position, PurchaseInfoMessage content, UIMessage message) {
        LogUtils.D(TAG,"onItemClick");
    }

    @Override
    public void onItemLongClick(View view, int position, PurchaseInfoMessage content, UIMessage message) {
        LogUtils.D(TAG,"onItemLongClick");
    }

    /**
     * Child views looked up once in newView and reused by each bindView.
     */
    class ViewHolder{
        ImageView logo;
        TextView title;
        TextView price;
        TextView number;
        TextView type;
        TextView area;
        TextView period;
        Button link;
    }
}
