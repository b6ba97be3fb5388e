/*
 * Lists a merchant's goods in a list hosted by a CommentFragment, showing each item's name, price,
 * sales count, stock, a circular picture and a shelves badge. Data arrives through setData, which
 * triggers a redraw. Tapping a row's setting icon opens a FareSettingWindow popup with edit, state
 * and delete actions. Edit starts GoodPublishActivity for that good. State and delete post a
 * request through HttpUtil.postByUser. When the response passes HttpErrorUtil.processHttpError,
 * the popup is dismissed and the fragment's updateList() is called so the list reloads.
 */
package com.tz.nsb.adapter;

import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.xutils.image.ImageOptions;
import com.app.xutils.x;
import com.tz.nsb.R;
import com.tz.nsb.http.common.HttpBaseCallback;
import com.tz.nsb.http.common.HttpUtil;
import com.tz.nsb.http.error.HttpErrorUtil;
import com.tz.nsb.http.req.goods.GoodsDeleteReq;
import com.tz.nsb.http.req.goods.GoodsStateReq;
import com.tz.nsb.http.resp.goods.BusinessGoodsQueryResp;
import com.tz.nsb.http.resp.goods.GoodsDeleteResp;
import com.tz.nsb.http.resp.goods.GoodsStateResp;
import com.tz.nsb.ui.acct.GoodPublishActivity;
import com.tz.nsb.ui.shop.CommentFragment;
import com.tz.nsb.utils.ToastUtils;
import com.tz.nsb.view.popupwindow.FareSettingWindow;

import java.util.List;

public class OrderQueryAdapter extends BaseAdapter
{

    /**
     * Null until setData is called; while null, getCount reports 0 and getView binds nothing.
     */
    private List<BusinessGoodsQueryResp.GoodsInfoItem> datas;
    /**
     * The hosting fragment supplies the Context through getmContext(), starts the edit activity
     * and reloads the list through updateList().
     */
    private CommentFragment context;
    private int logisticsId;

    public OrderQueryAdapter(CommentFragment context)
    {
        this.context = context;
    }

    public OrderQueryAdapter(CommentFragment context, int logisticsId)
    {
        this.context = context;
        this.logisticsId = logisticsId;
    }

    public int getCount()
    {
        return datas == null ? 0 : datas.size();
    }

    public BusinessGoodsQueryResp.GoodsInfoItem getItem(int position)
    {
        // Returns null rather than throwing when no list is set or the position is at or past its
        // end.
        return datas != null && datas.size() > position ? datas.get(position) : null;
    }

    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        final ViewHolder holder;
        // Row views are recycled, so the holder is built once per inflated view and fetched from
        // its tag on later calls.
        if (convertView == null)
        {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context.getmContext()).inflate(R.layout.goods_selling_listview_item, null);
            holder.describle = (TextView) convertView.findViewById(R.id.goodsname);
            holder.price = (TextView) convertView.findViewById(R.id.goodsprice);
            holder.saleNumber = (TextView) convertView.findViewById(R.id.goodssellcount);
            holder.stock = (TextView) convertView.findViewById(R.id.goodscount);
            holder.picHeader = (ImageView) convertView.findViewById(R.id.goodsimageview);
            holder.setting = (ImageView) convertView.findViewById(R.id.publish_good_setting);
            holder.shelves = (ImageView) convertView.findViewById(R.id.publish_good_shelves);
            convertView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) convertView.getTag();
        }
        if (datas != null)
        {
            final BusinessGoodsQueryResp.GoodsInfoItem good = datas.get(position);
            // The id and state are captured as finals so the popup listeners created below act on
            // the good bound in this call.
            final int goodId = good.getGoodsId();
            good.getCurrentsaleNum();
            good.getImgPath();
            good.getName();
            good.getPrice();
            good.getSaleNum();
            good.getSalesNum();
            final String onlineState = good.getOnlineState();

            holder.describle.setText(good.getName());
            holder.price.setText("￥" + String.valueOf(good.getPrice()));
            holder.saleNumber.setText("销量：" + String.valueOf(good.getSalesNum()));
            holder.stock.setText("库存：" + String.valueOf(good.getCurrentsaleNum()));

            // onlineState must be non-null here. The shelves badge shows only when the state is
            // "1"; otherwise it is removed from layout.
            if (onlineState.equals("1"))
            {
                holder.shelves.setVisibility(View.VISIBLE);
            }
            else
            {
                holder.shelves.setVisibility(View.GONE);
            }

            // Crops the goods picture to a circle before binding it asynchronously into the
            // recycled ImageView.
            ImageOptions option = new ImageOptions.Builder().setCircular(true).build();
            x.image().bind(holder.picHeader, good.getImgPath(), option);

            // The listener is replaced on every bind, so a recycled row's icon always refers to
            // the good it currently displays.
            holder.setting.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // The popup is built anew on each tap and is given the item's online state.
                    final FareSettingWindow window = new FareSettingWindow(context.getmContext(), onlineState);
                    window.setOnEditClickListener(new FareSettingWindow.OnEditClickListener()
                    {

                        @Override
                        public void onEditClick()
                        {
                            // The edit page opens only when the state is "1"; any other state
                            // shows a toast instead.
                            if (onlineState.equals("1"))
                            {
                                Intent intent = new Intent(context.getmContext(), GoodPublishActivity.class);
                                intent.putExtra("goodId", goodId);
                                intent.putExtra("flag", 8);
                                context.startActivity(intent);
                            }
                            else
                            {
                                ToastUtils.show(context.getmContext(), "上架商品不可以编辑");
                            }
                        }
                    });
                    window.setOnStateClickListener(new FareSettingWindow.OnStateClickListener()
                    {
                        @Override
                        public void onStateClick(View v)
                        {

                            // The request carries only the goods id.
                            GoodsStateReq goodsDown = new GoodsStateReq();
                            goodsDown.setGoodsId(goodId);
                            HttpUtil.postByUser(goodsDown, new HttpBaseCallback<GoodsStateResp>()
                            {

                                @Override
                                public void onSuccess(GoodsStateResp result)
                                {
                                    // The popup closes and the list reloads only when
                                    // processHttpError returns true; otherwise the popup stays
                                    // open.
                                    if (HttpErrorUtil.processHttpError(context.getmContext(), result))
                                    {
                                        Log.i("OrderQueryAdapter", "GoodsDownResp--result=" + result);
                                        window.dismiss();
                                        context.updateList();
                                    }
                                }

                                @Override
                                public void onFinished()
                                {
                                }

                            });
                        }
                    });
                    window.setOnDeleteClickListener(new FareSettingWindow.OnDeleteClickListener()
                    {
                        @Override
                        public void onDeleteClick()
                        {

                            GoodsDeleteReq delReq = new GoodsDeleteReq();
                            delReq.setGoodsId(goodId);
                            HttpUtil.postByUser(delReq, new HttpBaseCallback<GoodsDeleteResp>()
                            {

                                @Override
                                public void onSuccess(GoodsDeleteResp result)
                                {
                                    if (HttpErrorUtil.processHttpError(context.getmContext(), result))
                                    {
                                        // Even after processHttpError passes, a return code of
                                        // "252" leaves the popup open and the list unrefreshed.
                                        if (!result.getRetCode().equals("252"))
                                        {
                                            Log.i("OrderQueryAdapter", "DetailDelResp--result=" + result);
                                            window.dismiss();
                                            context.updateList();
                                        }
                                    }
                                }

                                @Override
                                public void onFinished()
                                {
                                }

                            });
                        }
                    });
                    // Anchors the popup below the tapped setting icon.
                    window.showAsDropDown(v);

                }
            });

        }

        return convertView;
    }

    class ViewHolder
    {
        TextView describle;
        TextView saleNumber;
        TextView stock;
        TextView price;
        ImageView picHeader;
        ImageView setting;
        ImageView shelves;
    }

    /**
     * Stores the given list and redraws. Passing null empties the list view.
     */
    public void setData(List<BusinessGoodsQueryResp.GoodsInfoItem> datas)
    {
        this.datas = datas;
        notifyDataSetChanged();
    }

    public List<BusinessGoodsQueryResp.GoodsInfoItem> getData()
    {
        return datas;
    }

    private updateCurData mUpdateData;

    public interface updateCurData
    {
        void updataData();
    }

    public void setUpdateData(updateCurData data)
    {
        this.mUpdateData = data;
    }
}
