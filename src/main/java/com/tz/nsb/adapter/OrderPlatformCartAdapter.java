/*
 * Drives a shopping-cart list in which each row can be ticked and its quantity raised or lowered,
 * and works out totals for the ticked rows. setData loads the items, marks every position as
 * ticked and gathers every item id into mSaleIds. From then on, the tick map and the id list are
 * the shared selection state read by getView, the click handlers and caluateCunrrentAmount. The
 * quantity buttons never change counts themselves: they check the tick state and stock, then pass
 * the sale id and position to the increase or decrease listener. Toggling a tick updates both the
 * map and the id list, redraws the list and reports to the select listener.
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
import com.tz.nsb.utils.LogUtils;
import com.tz.nsb.utils.ToastUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderPlatformCartAdapter extends BaseAdapter {

    /**
     * Maps each list position to its ticked state. The handlers unbox these values directly, so
     * every shown position needs an entry, which setData provides.
     */
    private Map<Integer,Boolean> mCheckBoxState= new HashMap<Integer,Boolean>();
    /**
     * Ids of the ticked items, filled by setData and kept in step by the tick handler; the select
     * listener receives this same list object.
     */
    private ArrayList<Integer> mSaleIds = new ArrayList<Integer>();
    private List<QueryMyCartResp.CartGoodItem> mCartGoodItem;
    private NumberIncreaseListener increaseListener;
    private NumberDecreaseListener decreaseListener;
    private SelectActionListener selectActionListener;
    
    private Context mContext;

    public OrderPlatformCartAdapter(Context pContext) {
        mContext = pContext;
    }
    
    public void setSelectActionListener(SelectActionListener selectActionListener) {
		this.selectActionListener = selectActionListener;
	}
    
    /**
     * Returns the live map rather than a copy, so a caller's changes alter this adapter's state
     * but only show after setmCheckBoxState or another notify.
     */
    public Map<Integer, Boolean> getmCheckBoxState() {
		return mCheckBoxState;
	}
    
    /**
     * Replaces the whole map and redraws; the tick handler passes the same map back in only to
     * trigger the redraw.
     */
    public void setmCheckBoxState(Map<Integer, Boolean> mCheckBoxState) {
		this.mCheckBoxState = mCheckBoxState;
		this.notifyDataSetChanged();
	}

    public void setIncreaseListener(NumberIncreaseListener increaseListener) {
        this.increaseListener = increaseListener;
    }

    public void setDecreaseListener(NumberDecreaseListener decreaseListener) {
        this.decreaseListener = decreaseListener;
    }
    
    @Override
    public int getCount() {
    	return mCartGoodItem == null ? 0 : mCartGoodItem.size();
    }

    @Override
    public QueryMyCartResp.CartGoodItem getItem(
    		int position) {
        return mCartGoodItem.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Rows are recycled: a view is inflated and its holder stored as a tag only when no
        // convertView is given, otherwise the stored holder is reused.
        if (convertView==null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.listview_item_order_platform_cart,parent,false);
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
        // With no data, or a null item at this position, the method returns null rather than a
        // row.
        if (mCartGoodItem == null) {
            return null;
        }
        
        final QueryMyCartResp.CartGoodItem goodItem = mCartGoodItem.get(position);
        if (goodItem == null) {
            return null;
        }
        
    	holder.goodName.setText(goodItem.getGoodsname());
    	// Price and deposit both show as "￥", the raw value, "/" and the unit name looked up from
    	// the unit code.
    	holder.goodPrice.setText("￥"+goodItem.getPrice()+"/"+LoadDefaultAppData.getNameByCode(goodItem.getGoodunit()));
    	holder.goodDeposit.setText("￥"+goodItem.getDepositPrice()+"/"+LoadDefaultAppData.getNameByCode(goodItem.getGoodunit()));
    	holder.goodNumber.setText("" + goodItem.getCargoodsnum());
    	x.image().bind(holder.goodPic, goodItem.getIndeximg());
    	
    	String goods_online_status = goodItem.getOnlinestate();
        // Both listed states and default run the same block, so every online state gets the same
        // handlers and tick display.
        switch(goods_online_status){
            case "0":
            case "1":
            default:
            	// Handlers are set again on each bind, so a recycled row acts on its current
            	// position and item rather than on the one it showed before.
            	holder.mIncrement.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    	 // Quantity changes act only on ticked rows; a click on an unticked row is
                    	 // ignored and shows no message. The increase and decrease listeners must
                    	 // be set before any ticked row is clicked, as they are called directly.
                    	 if((boolean)mCheckBoxState.get(position)){
                    		 if(goodItem.getStocknum() == -1){//不限库存
                    			 increaseListener.numberIncrease(goodItem.getGoodssaleid(), position);
                    		 }else if(goodItem.getStocknum() > 0){
                    			 // With positive stock, the increase goes out only while the cart
                    			 // count is below the stock; a count that has reached it is
                    			 // refused. A stock of 0, or any negative other than -1, does
                    			 // nothing and shows nothing.
                    			 if(goodItem.getCargoodsnum() >= goodItem.getStocknum()){
                    				 ToastUtils.show(mContext, "库存不足！");
                    			 }else{
                    				 increaseListener.numberIncrease(goodItem.getGoodssaleid(), position);
                    			 }
                    		 }
                    	 }
                       
                    }
                });


                holder.mDecrement.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    	// On a ticked row, a count of 0 or less shows a toast; any higher count
                    	// passes the sale id and position to the listener, which makes the change.
                    	if((boolean)mCheckBoxState.get(position)){
                    		if(goodItem.getCargoodsnum() <= 0){//已为最小值
                          	  ToastUtils.show(mContext, "亲，商品购买数量不能再少！");
                          }else{
                        	  decreaseListener.numberDecrease(goodItem.getGoodssaleid(), position);
                          }
                    	}
                    }
                });



                holder.mSelectBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Flips the tick and redraws through setmCheckBoxState. Untick calls
                        // remove on mSaleIds with the item id, and tick appends the id. Then the
                        // select listener is told the new state.
                        if((boolean)mCheckBoxState.get(position)){
                       	 mCheckBoxState.put(position, false);
                       	 setmCheckBoxState(mCheckBoxState);
                       	 mSaleIds.remove(goodItem.getId());
                        }else{
                       	 mCheckBoxState.put(position, true);
                       	 setmCheckBoxState(mCheckBoxState);
                       	 mSaleIds.add(goodItem.getId());
                        }
                        selectActionListener.selectAction(position,mSaleIds,getmCheckBoxState().get(position));
                        
                    }
                });

                // The checkbox is set from the map on every bind, so a recycled row shows this
                // position's state and not its previous one.
                boolean isChecked = getmCheckBoxState().get(position);
                holder.mSelectBtn.setChecked(isChecked);
                break;
        }
        
    	
        return convertView;
    }
  
    
    /**
     * Every new list starts fully ticked: mSaleIds is cleared and refilled in order with each
     * item's id, and positions 0 to size-1 are set true. A null list leaves the ids empty and the
     * row count 0.
     */
    public void setData(List<QueryMyCartResp.CartGoodItem> pItems) {
        mCartGoodItem = pItems;
        mSaleIds.clear();
        if(null != mCartGoodItem) {
      	  for (int i = 0; i < mCartGoodItem.size(); i++) {
      		  mCheckBoxState.put(i, true);
      		  mSaleIds.add(mCartGoodItem.get(i).getId());
      	  }
        }
        
        notifyDataSetChanged();
    }
    
    
    /**
     * Totals only ticked rows, turning each BigDecimal price and deposit into a double before
     * multiplying it by the cart count. Example: ticked rows at price 10.00, deposit 1.50, count 2
     * and price 5.00, deposit 0, count 1 give a total of 25.0, a deposit of 3.0 and 3 goods.
     * Unticked rows add nothing. Returns null when no list has been set, and all zeros for an
     * empty list.
     */
    public CurrentAmountItem caluateCunrrentAmount(){
    	CurrentAmountItem currentAmountItem = new CurrentAmountItem();
    	double mTotalAmount = 0.00;
    	double mDespoitFund = 0.00;
    	int goodNum = 0;
    	
    	if(mCartGoodItem == null){
    		currentAmountItem = null;
    	}else{
    		for(int i = 0; i<mCartGoodItem.size(); i++){
    			if(mCheckBoxState.get(i)){
    				BigDecimal positionFund = getItem(i).getPrice();
    				BigDecimal positionDeFund = getItem(i).getDepositPrice();
    				int goodN = getItem(i).getCargoodsnum();
    				mTotalAmount = mTotalAmount + positionFund.doubleValue()*goodN;
    				mDespoitFund = mDespoitFund + positionDeFund.doubleValue()*goodN;
    				goodNum = goodNum + goodN;
    			}
    			// Logs the running total after every position, whether ticked or not.
    			LogUtils.I("NSB02", "mTotalAmount = "+mTotalAmount);
    		}
    		currentAmountItem.setmDespoitFund(mDespoitFund);
    		currentAmountItem.setmTotalAmount(mTotalAmount);
    		currentAmountItem.setmGoodNums(goodNum);
    	}
    	
    	return currentAmountItem;
    }

    /**
     * Called with the sale id and position of a ticked row whose stock allows one more unit; the
     * implementer makes the change.
     */
    public static interface NumberIncreaseListener {
        public void numberIncrease(Integer goodSaleId,int pPosition);
    }
    public static interface NumberDecreaseListener {
        public void numberDecrease(Integer goodSaleId,int pPosition);
    }
    
    /**
     * Receives the position, the adapter's own id list and the position's new tick state after
     * each toggle.
     */
    public static interface SelectActionListener {
        public void selectAction(int pPosition,ArrayList<Integer> mSaleIds,Boolean isChecked);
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
        View mContainer;
    }
    
    /**
     * Result of caluateCunrrentAmount: total price, total deposit and unit count of the ticked
     * rows.
     */
    public class CurrentAmountItem{
    	double mTotalAmount;
    	double mDespoitFund;
    	int mGoodNums;
		public double getmTotalAmount() {
			return mTotalAmount;
		}
		public void setmTotalAmount(double mTotalAmount) {
			this.mTotalAmount = mTotalAmount;
		}
		public double getmDespoitFund() {
			return mDespoitFund;
		}
		public void setmDespoitFund(double mDespoitFund) {
			this.mDespoitFund = mDespoitFund;
		}
		public int getmGoodNums() {
			return mGoodNums;
		}
		public void setmGoodNums(int mGoodNums) {
			this.mGoodNums = mGoodNums;
		}
    	
    }
    
}
