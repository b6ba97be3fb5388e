/*
 * Shows one shop's cart goods as list rows, each with name, unit price, an optional deposit,
 * quantity, image, plus/minus buttons and a selection checkbox. The plus button checks stock and
 * the purchase limit before passing the sale id and row position to the QuantityChangeListener;
 * the minus button forwards without those checks. Selection state lives in the map handed in
 * through setmGoodItemList, keyed by cart-entry id, where a missing key counts as selected. Each
 * checkbox click writes to that map and to the selected-id list, redraws, and reports the shop id
 * and map to the CheckItemListener, so both listeners must be set before the user clicks.
 */
package com.tz.nsb.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.xutils.x;
import com.tz.nsb.R;
import com.tz.nsb.app.LoadDefaultAppData;
import com.tz.nsb.http.resp.orderplatform.QueryMyCartResp;
import com.tz.nsb.ui.orderplatform.QuantityChangeListener;
import com.tz.nsb.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CartTwoAdapter extends BaseAdapter {

    /**
     * Holds the current shop's goods. It is null until setmGoodItemList runs, and getCount then
     * reports 0.
     */
    private List<QueryMyCartResp.GoodDetailItem> mGoodItemList;
    /**
     * Passed back with every selection change, so the listener can tell which shop's map was
     * updated.
     */
    private int mCurrentShopId;
    private Context mContext;

    //购物车项选择状态
    private Map<Integer, Boolean> mTState = new HashMap<>();
    //选中的购物车项id
    private ArrayList<Integer> mSaleIds = new ArrayList<>();

    private CheckItemListener mCheckListener;

    public CartTwoAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Stores the caller's list and map references directly, so later checkbox toggles write into
     * the caller's own map. The selected-id list is not reset here.
     */
    public void setmGoodItemList(
            List<QueryMyCartResp.GoodDetailItem> goodItemList,
            Map<Integer, Boolean> TState, Integer shopid) {
        this.mGoodItemList = goodItemList;
        mCurrentShopId = shopid;
        mTState = TState;
        notifyDataSetChanged();
    }

    /**
     * Returns the live map that the checkbox handler mutates, not a snapshot.
     */
    public Map<Integer, Boolean> getmTState() {
        return mTState;
    }

    public ArrayList<Integer> getmSaleIds() {
        return mSaleIds;
    }

    public void setmSaleIds(ArrayList<Integer> mSaleIds) {
        this.mSaleIds = mSaleIds;
    }

    private QuantityChangeListener mQuantityListener;

    public void setmQuantityListener(QuantityChangeListener quantityListener) {
        this.mQuantityListener = quantityListener;
    }

    @Override
    public int getCount() {
        return mGoodItemList == null ? 0 : mGoodItemList.size();
    }

    @Override
    public QueryMyCartResp.GoodDetailItem getItem(int position) {
        return mGoodItemList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position serves as the id, so ids follow list order rather than the cart entry.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Looks views up once per inflated row and caches them in the tag, so recycled rows skip
        // findViewById.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).
                    inflate(R.layout.listview_item_order_platform_cart, parent, false);

            holder.goodPic = (ImageView) convertView.findViewById(R.id.good_imageView);
            holder.goodName = (TextView) convertView.findViewById(R.id.good_name);
            holder.goodPrice = (TextView) convertView.findViewById(R.id.good_amount);

            holder.goodDeposit = (TextView) convertView.findViewById(R.id.good_deposit);

            holder.goodNumber = (TextView) convertView.findViewById(R.id.quantity_number);

            holder.mIncrement = (Button) convertView.findViewById(R.id.cart_increment);
            holder.mDecrement = (Button) convertView.findViewById(R.id.cart_decrement);
            holder.mSelectBtn = (CheckBox) convertView.findViewById(R.id.cart_chekbox);
            holder.mContainer = convertView.findViewById(R.id.item_container_ll);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final QueryMyCartResp.GoodDetailItem goodDetailItem = mGoodItemList.get(position);
        if (goodDetailItem == null) {
            return null;
        }

        holder.goodName.setText(goodDetailItem.getGoodsname());
        // The label is the price plus the unit's display name, so price 12.5 with unit name U
        // reads "￥12.5/U".
        holder.goodPrice.setText("￥" + goodDetailItem.getPrice() + "/"
                + LoadDefaultAppData.getNameByCode(goodDetailItem.getGoodunit()));

        // Both branches set visibility because a recycled row keeps whatever visibility its
        // previous item left.
        if (null != goodDetailItem.getDepositprice()) {
            holder.goodDeposit.setVisibility(View.VISIBLE);
            holder.goodDeposit.setText("￥" + goodDetailItem.getDepositprice() + "/"
                    + LoadDefaultAppData.getNameByCode(goodDetailItem.getGoodunit()));
        }else {
            holder.goodDeposit.setVisibility(View.GONE);
        }

        holder.goodNumber.setText(goodDetailItem.getCargoodsnum()+"");

        //设置商品图片
        x.image().bind(holder.goodPic, goodDetailItem.getIndeximg());

        String onlinestate = goodDetailItem.getOnlinestate();

        // Every case, including default, runs the same binding code.
        switch (onlinestate) {
            case "0":
            case "1":
            default:
                //增加数量
                holder.mIncrement.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //库存不足（-1 表示不限库存）
                        if (goodDetailItem.getStocknum() != -1 && goodDetailItem.getStocknum() <= 0) {
                            ToastUtils.show(mContext, "商品库存数量不足！");
                            return;
                        }
                        //商品限购   没有限购为0，-1
                        if (goodDetailItem.getMaxnum() != 0 && goodDetailItem.getMaxnum() > 0) {
                            //超过限购数量，提示限制购买
                            if (goodDetailItem.getCargoodsnum() >= goodDetailItem.getMaxnum()) {
                                ToastUtils.show(mContext, "商品限购数量：" + goodDetailItem.getMaxnum());
                                return;
                            }
                        }
                        // The item's count is not changed here; the listener receives the sale id
                        // and the row position.
                        mQuantityListener.incrementCount(goodDetailItem.getGoodsaleid(), position);
                    }
                });

                //减少数量
                holder.mDecrement.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Forwards the decrement for any stock of -1 or above, and checks no lower
                        // bound on the cart quantity.
                        if (goodDetailItem.getStocknum() == -1 || goodDetailItem.getStocknum() >= 0) {
                            mQuantityListener.decrementCount(goodDetailItem.getGoodsaleid(), position);
                        }
                    }
                });

                //选择按钮
                holder.mSelectBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mTState != null) {
                            // A null entry counts as selected, so the first click on an id not yet
                            // in the map stores false and removes that id from mSaleIds.
                            if (!Boolean.FALSE.equals(mTState.get(goodDetailItem.getShopcarid())))
                                //反选，默认也是被选中的
                            {
                                mTState.put(goodDetailItem.getShopcarid(), false);
                                mSaleIds.remove(goodDetailItem.getShopcarid());
                            } else {
                                mTState.put(goodDetailItem.getShopcarid(), true);
                                mSaleIds.add(goodDetailItem.getShopcarid());
                            }

                            // Redraws the rows so each checkbox matches the map, which the binding
                            // step below reads.
                            notifyDataSetChanged();

                            // Sends the whole map, not just the toggled entry, together with the
                            // current shop id.
                            mCheckListener.checkItem(mCurrentShopId, mTState);
                        }
                    }
                });

                // An id absent from the map is shown checked, which matches the toggle rule that
                // treats null as selected.
                if (mTState.get(goodDetailItem.getShopcarid()) == null) {
                    holder.mSelectBtn.setChecked(true);
                } else {
                    holder.mSelectBtn.setChecked(mTState.get(goodDetailItem.getShopcarid()));
                }
                break;
        }
        return convertView;
    }


    class ViewHolder {
        ImageView goodPic;
        TextView goodName, goodPrice, goodDeposit;
        TextView goodNumber;
        Button mIncrement;
        Button mDecrement;

        CheckBox mSelectBtn;
        View mContainer;
    }

    public void setmCheckListener(CheckItemListener checkListener) {
        this.mCheckListener = checkListener;
    }

    //checkBox监听
    public interface CheckItemListener {
        void checkItem(int id, Map<Integer, Boolean> item);
    }

}
