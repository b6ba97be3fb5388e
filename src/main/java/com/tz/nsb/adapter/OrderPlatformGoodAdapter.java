/*
 * Shows the goods of one category as list rows with price, optional commission, picture and the
 * current cart count, and forwards presses of the quantity buttons. It reuses the cart row layout
 * but hides the tick box, so it keeps no selection state. setData replaces the goods and redraws
 * the list. getView binds each row and sets the plus and minus handlers, which check stock or the
 * current count and then pass the sale id, position and current cart count to the increase or
 * decrease listener. The adapter never changes a count itself, so a row shows a new count only
 * after the list is redrawn with data that holds it.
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
import com.tz.nsb.http.resp.orderplatform.QueryGoodByTypeIdResp;
import com.tz.nsb.utils.NumberFormatUtils;
import com.tz.nsb.utils.ToastUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderPlatformGoodAdapter extends BaseAdapter {
	// 存储商品选择数量
	private Map<Integer, Integer> quantitys = new HashMap<Integer, Integer>();
    private List<QueryGoodByTypeIdResp.MallGoodInfoItem> mGoodInfoItems;
    private NumberIncreaseListener increaseListener;
    private NumberDecreaseListener decreaseListener;
    
    private Context mContext;

    public OrderPlatformGoodAdapter(Context pContext) {
        mContext = pContext;
    }

    public void setQuantity(Map<Integer,Integer> quantity)
	{
		quantitys = quantity;
		notifyDataSetChanged();
	}
    
    public void setIncreaseListener(NumberIncreaseListener increaseListener) {
        this.increaseListener = increaseListener;
    }

    public void setDecreaseListener(NumberDecreaseListener decreaseListener) {
        this.decreaseListener = decreaseListener;
    }
    
    @Override
    public int getCount() {
    	return mGoodInfoItems == null ? 0 : mGoodInfoItems.size();
    }

    @Override
    public QueryGoodByTypeIdResp.MallGoodInfoItem getItem(
    		int position) {
        return mGoodInfoItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Rows are recycled through the holder stored as the view's tag; a new row is inflated
        // only when no convertView is given.
        if (convertView==null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.listview_item_order_platform_cart,parent,false);
            holder.goodPic = (ImageView) convertView.findViewById(R.id.good_imageView);
            holder.goodName = (TextView) convertView.findViewById(R.id.good_name);
            holder.goodPrice = (TextView) convertView.findViewById(R.id.good_amount);
            holder.goodDeposit = (TextView) convertView.findViewById(R.id.good_deposit);
            holder.goodNumber = (TextView) convertView.findViewById(R.id.quantity_number);
            holder.goodRemark = (TextView) convertView.findViewById(R.id.good_remark);
            holder.mIncrement = (Button) convertView.findViewById(R.id.cart_increment);
            holder.mDecrement = (Button) convertView.findViewById(R.id.cart_decrement);
            holder.mSelectBtn = (CheckBox) convertView.findViewById(R.id.cart_chekbox);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // A null or empty list, or a null item at this position, yields null instead of a row.
        if (mGoodInfoItems == null || mGoodInfoItems.isEmpty()) {
            return null;
        }
        
        final QueryGoodByTypeIdResp.MallGoodInfoItem goodInfo = mGoodInfoItems.get(position);
        if (goodInfo == null) {
            return null;
        }
        
    	holder.goodName.setText(goodInfo.getGoodsname());
    	// A commission of 0 hides the commission line.
    	if (goodInfo.getCommission()==0) {
    		holder.goodDeposit.setVisibility(View.GONE);
    	} else {
    		holder.goodDeposit.setVisibility(View.VISIBLE);
    		holder.goodDeposit.setText("佣金:"+NumberFormatUtils.NumberFormat(goodInfo.getCommission())+"元"+"/"+LoadDefaultAppData.getNameByCode(goodInfo.getGoodunit()));
    	}
    	
    	// The price line reads "价格:", then the formatted price, "元", "/" and the unit name looked
    	// up from the unit code; the commission line uses the same form.
    	holder.goodPrice.setText("价格:"+NumberFormatUtils.NumberFormat(goodInfo.getPrice())+"元"+"/"+LoadDefaultAppData.getNameByCode(goodInfo.getGoodunit()));
    	x.image().bind(holder.goodPic, goodInfo.getIndeximg());
    	// The tick box of the shared layout is hidden because this list has no selection.
    	holder.mSelectBtn.setVisibility(View.GONE);
    	
    	// The count comes from the item itself, so it changes only when the item data changes and
    	// the list is redrawn.
    	holder.goodNumber.setText("" + goodInfo.getCarnum());
        // A new handler is set on every bind, so a recycled row uses its current item and
        // position.
        holder.mIncrement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	 
            	 // Both the -1 case and any positive stock pass the press on, whatever the current
            	 // count. A stock of 0 or any other negative shows the low-stock toast instead.
            	 // Example: a stock of 5 with a count of 5 still calls the listener with count 5.
            	 if(goodInfo.getStocknum() == -1){//不限库存
            		 increaseListener.numberIncrease(goodInfo.getGoodssaleid(), position,goodInfo.getCarnum());
            	 }else if(goodInfo.getStocknum() > 0){
            		 increaseListener.numberIncrease(goodInfo.getGoodssaleid(), position,goodInfo.getCarnum());
            	 } else {
            		 ToastUtils.show(mContext, "商品库存数量不足！");
            	 }
            	 
               
            }
        });


        holder.mDecrement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	// A count of 0 or less shows a toast. Otherwise the listener gets the count before
            	// the decrease, for example 3, and works out the new one.
            	if(goodInfo.getCarnum() <= 0){//已为最小值
            		ToastUtils.show(mContext, "商品购买数量不能再少！");
            	}else{
            		decreaseListener.numberDecrease(goodInfo.getGoodssaleid(), position,goodInfo.getCarnum());
                }
            	
            }
        });

        return convertView;
    }
  
    
    /**
     * Stores the given list as is and redraws; no counts or other state are reset.
     */
    public void setData(List<QueryGoodByTypeIdResp.MallGoodInfoItem> pItems) {
        mGoodInfoItems = pItems;
        
        notifyDataSetChanged();
    }

    /**
     * Receives the sale id, position and cart count before the change. Both listeners must be set
     * before any button is pressed, as the handlers call them directly.
     */
    public static interface NumberIncreaseListener {
        public void numberIncrease(Integer goodSaleId,int pPosition,Integer carnum);
    }

    public static interface NumberDecreaseListener {
        public void numberDecrease(Integer goodSaleId,int pPosition,Integer carnum);
    }


    class ViewHolder {
        ImageView goodPic;
        TextView goodName;
        TextView goodPrice;
        TextView goodDeposit;
        CheckBox mSelectBtn;
        TextView goodNumber;
        Button mIncrement;
        Button mDecrement;
        TextView goodRemark;
    }

}
