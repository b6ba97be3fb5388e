/*
 * Shows shop search results as rows of logo, name, tags and address, and recycles row views
 * through a holder stored as the view tag. Logos load asynchronously through xutils into a
 * throwaway ImageView. The callback copies the drawable onto the row's logo only if that logo's
 * tag still holds the same path, so a recycled row does not show another shop's logo. setData
 * swaps the list and refreshes it.
 */
package com.tz.nsb.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.xutils.common.Callback;
import com.app.xutils.x;
import com.tz.nsb.R;
import com.tz.nsb.http.resp.shop.ShopSearchResp;
import com.tz.nsb.view.SelectableRoundedImageView;

import java.util.List;

public class ShopsListAdapter extends BaseAdapter {

    private List<ShopSearchResp.ShopItem> shopLists;
    private Context context;

    public ShopsListAdapter(Context context) {
        this.context = context;
        shopLists = null;
    }

    public void setData(List<ShopSearchResp.ShopItem> data) {
        shopLists = data;
        notifyDataSetChanged();
    }

    public List<ShopSearchResp.ShopItem> getData() {
        return shopLists;
    }

    @Override
    public int getCount() {
        return shopLists == null ? 0 : shopLists.size();
    }

    @Override
    public Object getItem(int i) {
        return (shopLists == null || shopLists.size() <= i) ? null : shopLists.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup arg2) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.shops_listview_item, arg2, false);
            viewHolder.shopLogo = (SelectableRoundedImageView) convertView.findViewById(R.id.goodsimageview);
            viewHolder.shopName = (TextView) convertView.findViewById(R.id.goodsname);
            viewHolder.shopTag = (TextView) convertView.findViewById(R.id.goodsformat);
            viewHolder.shopAddr = (TextView) convertView.findViewById(R.id.goodsprice);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // A position outside the list, or a null item, returns the row without refilling its
        // fields.
        if (shopLists == null || shopLists.size() <= position) {
            return convertView;
        }
        ShopSearchResp.ShopItem item = shopLists.get(position);
        if (item == null) {
            return convertView;
        }
        // The drawable must be cleared and the view tagged with the current path before the load
        // starts: the tag is what the success callback compares against, and the clear keeps the
        // previous shop's logo from showing while loading.
        viewHolder.shopLogo.setImageDrawable(null);
        viewHolder.shopLogo.setTag(item.getLogoPath());
        if (item.getLogoPath() != null && !item.getLogoPath().isEmpty()) {
            final ImageView logo = viewHolder.shopLogo;
            final String logoPath = item.getLogoPath();
            // The image is bound into a new ImageView that is never displayed, so the library does
            // not write to the row itself; the row changes only in onSuccess.
            x.image().bind(new ImageView(context), item.getLogoPath(), new Callback.CommonCallback<Drawable>() {
                @Override
                public void onSuccess(Drawable result) {
                    // The comparison is written as logoPath.equals(tag), so a null tag, set when a
                    // later shop on this row has no logo, simply compares false.
                    if (logoPath.equals(logo.getTag())) {
                        logo.setImageDrawable(result);
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {

                }

                @Override
                public void onCancelled(Callback.CancelledException cex) {

                }

                @Override
                public void onFinished() {

                }
            });
        }
        viewHolder.shopName.setText(item.getShopname());
        viewHolder.shopTag.setText(item.getTags());
        viewHolder.shopAddr.setText(item.getAddr());
        return convertView;
    }


    class ViewHolder {
        SelectableRoundedImageView shopLogo;
        TextView shopName;
        TextView shopTag;
        TextView shopAddr;
        ImageView addGoods;
        ImageView recGoods;
        TextView count;
    }

}
