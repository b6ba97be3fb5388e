/*
 * Pages a ViewPager through local shops, one page per list entry. The constructor works out a page
 * width from the screen width minus the left and right pager margins. instantiateItem inflates a
 * shop card, sizes its cover image from that width and wraps the card in a centred LinearLayout.
 * That wrapper is both the view added to the container and the key object the pager tracks. Since
 * getItemPosition answers POSITION_NONE, every notifyDataSetChanged destroys and rebuilds all
 * pages. This is how a list set through resetData becomes visible. resetData does not notify by
 * itself, so the caller has to call notifyDataSetChanged after it. Tapping a card opens
 * ShopDetailActivity for that shop.
 */
package com.tz.nsb.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tz.nsb.R;
import com.tz.nsb.http.resp.shop.ShopSearchResp;
import com.tz.nsb.ui.local.ShopDetailActivity;
import com.tz.nsb.utils.ImageLoader;
import com.tz.nsb.utils.LogUtils;
import com.tz.nsb.view.SelectableRoundedImageView;

import java.util.List;

/**
 * 展示本地店铺的ViewPager的Adapter
 */
public class LocalAdapter extends PagerAdapter {

    private Context mContext;
    private LayoutInflater inflater;
    private int mViewWidth;
    /**
     * Held by reference. It may be null, which getCount treats as zero pages.
     */
    private List<ShopSearchResp.ShopItem> localShopsList;

    public LocalAdapter(Context context, List<ShopSearchResp.ShopItem> shopsList) {
        this.mContext = context;
        this.localShopsList = shopsList;
        this.inflater = LayoutInflater.from(context);
        getScreenWidth();
    }

    @Override
    public int getCount() {
        return localShopsList != null? localShopsList.size() : 0;
    }

    /**
     * Only swaps the reference. Pages change only after notifyDataSetChanged, which rebuilds them
     * all through POSITION_NONE.
     */
    public void resetData(List<ShopSearchResp.ShopItem> shopsList) {
        localShopsList = shopsList;
    }

    private void getScreenWidth() {
        DisplayMetrics localDisplayMetrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(localDisplayMetrics);
        int screenWidth = localDisplayMetrics.widthPixels;
        // For example, a 1080-pixel screen with 30-pixel margins on each side gives a page width
        // of 1020.
        mViewWidth = screenWidth - mContext.getResources().getDimensionPixelOffset(R.dimen.pager_margin_left) -
                mContext.getResources().getDimensionPixelOffset(R.dimen.pager_margin_right);
    }


    @Override
    public Object instantiateItem(ViewGroup container, int position){
        View convertView = inflater.inflate(R.layout.item_localgoods, null);
        ViewHolder vh = new ViewHolder(convertView);
        //按10:11的宽高比设置图片尺寸
        LogUtils.I("NSB02", "mViewWidth = " + mViewWidth);
        // The height is width times 11 divided by 10, using integer division: a width of 1000
        // gives a height of 1100, and a width of 1021 gives 1123.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(mViewWidth,
                mViewWidth * 11 / 10);
        vh.ivGood.setLayoutParams(lp);
        // The wrapper fills the page and centres the card inside it, so the card keeps its
        // computed size and does not stretch.
        LinearLayout l = new LinearLayout(mContext);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        l.setGravity(Gravity.CENTER);
        l.setLayoutParams(params);
        l.addView(convertView);
        // If the position lies past the list or the entry is null, the page still shows the
        // inflated card, just without any shop data bound to it.
        if (localShopsList != null && localShopsList.size() > position) {
            ShopSearchResp.ShopItem shop = localShopsList.get(position);
            if (shop != null) {
                ImageLoader.getInstance().loadImage(shop.getCover(), vh.ivGood, true);
                ImageLoader.getInstance().loadImage(shop.getLogoPath(), vh.ivShopHead, true);
                vh.tvShopName.setText(shop.getShopfullname());
                vh.tvShopTag.setText(shop.getTags());
                vh.tvShopAddress.setText(shop.getAddr());
                // The discount label is hidden when the name is null or empty, and shown
                // otherwise.
                if (shop.getDiscountname() != null && !shop.getDiscountname().isEmpty()) {
                    vh.tvDiscount.setText(shop.getDiscountname());
                    vh.tvDiscount.setVisibility(View.VISIBLE);
                } else {
                    vh.tvDiscount.setVisibility(View.GONE);
                }
                // The card icon appears for any nonzero card count and the ticket icon for any
                // nonzero ticket count. Both branches set visibility explicitly.
                if (shop.getCardnum() != 0) {
                    vh.ivCard.setVisibility(View.VISIBLE);
                } else {
                    vh.ivCard.setVisibility(View.GONE);
                }
                if (shop.getTicketnum() != 0) {
                    vh.ivDiscount.setVisibility(View.VISIBLE);
                } else {
                    vh.ivDiscount.setVisibility(View.GONE);
                }
            }
        }
        container.addView(l);
        // The listener sits on the inner card, not on the wrapper, and keeps only the position.
        // The shop is looked up at click time.
        convertView.setOnClickListener(new MyOnClickListener(position));
        return l;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object){
        // The object is the wrapper returned by instantiateItem, so removing it removes the whole
        // page.
        container.removeView((View)object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object){
        // Matches by identity, because instantiateItem returns the same wrapper view it adds to
        // the container.
        return (view == object);
    }

    //强制调用每个页面的destroyItem()方法而更新整个viewpager里的view
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    private class MyOnClickListener implements View.OnClickListener {
        private int position;
        private MyOnClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // The list is checked again at click time, because resetData may have replaced it with
            // a shorter list or a null one since the page was built.
            if (localShopsList != null && localShopsList.size() > position && localShopsList.get(position) != null) {
                Intent intent = new Intent(mContext, ShopDetailActivity.class);
                LogUtils.I("NSB02", "send id = "+localShopsList.get(position).getId());
                // The detail screen receives the shop id as an int extra under "id", unboxed with
                // intValue().
                intent.putExtra("id", localShopsList.get(position).getId().intValue());
                mContext.startActivity(intent);
            }
        }
    }

    /**
     * 持有每一页中的控件
     */
    class ViewHolder {
        SelectableRoundedImageView ivGood;
        SelectableRoundedImageView ivShopHead;
        TextView tvShopName;
        TextView tvShopTag;
        TextView tvDiscount;
        TextView tvShopAddress;
        ImageView ivCard;
        ImageView ivDiscount;

        //查找控件
        private ViewHolder(View view) {
            ivGood = (SelectableRoundedImageView) view.findViewById(R.id.local_goods_image);
            ivShopHead = (SelectableRoundedImageView) view.findViewById(R.id.icon_head);
            tvShopName = (TextView) view.findViewById(R.id.shopname);
            tvShopTag = (TextView) view.findViewById(R.id.shoptype);
            tvDiscount = (TextView) view.findViewById(R.id.thisprice);
            tvShopAddress = (TextView) view.findViewById(R.id.shopaddress);
            ivCard = (ImageView) view.findViewById(R.id.icon_card);
            ivDiscount = (ImageView) view.findViewById(R.id.icon_paper);
        }
    }
}
