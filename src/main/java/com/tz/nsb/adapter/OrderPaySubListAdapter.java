/*
 * Shows the lines of one order as list rows and totals them for a payment summary. The order lines
 * come in through the constructor or setData, and a separate list of delivery costs arrives
 * through setDispatchCostData; each setter redraws the list. getView fills a row from one order
 * line and asks getOrderDispatchCost for that line's delivery fee, so rows show 0 until the cost
 * list is set. getGoodsCount and getGoodsFund total the order lines, while getGoodsDispathFund
 * totals the cost list on its own.
 */
package com.tz.nsb.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.xutils.x;
import com.tz.nsb.R;
import com.tz.nsb.http.resp.order.OrderDispathCostResp;
import com.tz.nsb.http.resp.order.UserApplyOrderResp;
import com.tz.nsb.utils.NumberFormatUtils;

import java.util.List;

public class OrderPaySubListAdapter extends BaseAdapter {
	private Context context;
	private List<UserApplyOrderResp.OrderDetailData> orderItems;
	private LayoutInflater inflater;
	/**
	 * Null until setDispatchCostData is called; while it is null, every row's delivery fee and the
	 * delivery total are 0.
	 */
	private List<OrderDispathCostResp.CostList> mDispatchCostListData;
	
	public OrderPaySubListAdapter(Context context,
			List<UserApplyOrderResp.OrderDetailData> detailList){
		this.orderItems = detailList;
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}
	public void setData(List<UserApplyOrderResp.OrderDetailData> pDetails){
		this.orderItems = pDetails;
		notifyDataSetChanged();
	}
	
	public void setDispatchCostData(List<OrderDispathCostResp.CostList> costlist){
		this.mDispatchCostListData = costlist;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return orderItems != null ? orderItems.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return orderItems != null && orderItems.size() > position ? orderItems.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int pPosition, View pView, ViewGroup pParent) {
		ViewHolder holder = new ViewHolder();
		
		// A new row is inflated on every call and pView is not reused, so the holder only groups
		// this call's views and is never stored as a tag.
		View itemView = inflater.inflate(R.layout.order_pay_item_content_clistview, pParent,false);
		holder.iconPic = (ImageView)itemView.findViewById(R.id.order_sub_icon);
		holder.goodName = (TextView)itemView.findViewById(R.id.order_sub_describe);
		holder.stateName = (TextView)itemView.findViewById(R.id.order_sub_params);
		holder.safeName = (TextView)itemView.findViewById(R.id.order_sub_price);
		holder.moneyName = (TextView)itemView.findViewById(R.id.order_sub_count);
		holder.dispatchFund = (TextView) itemView.findViewById(R.id.good_order_dispatch_fund);
		
		UserApplyOrderResp.OrderDetailData listItem = orderItems.get(pPosition);
		if(null != listItem){
			// A null or empty picture address shows the bundled placeholder drawable instead of
			// loading an image.
			if(listItem.getGoodsPic() != null && !listItem.getGoodsPic().isEmpty()){
				x.image().bind(holder.iconPic, listItem.getGoodsPic());
			}else{
				holder.iconPic.setImageResource(R.drawable.order_shop_good1);
			}
			holder.goodName.setText(listItem.getGoodsName());
			holder.stateName.setText(listItem.getStandardName());
			holder.safeName.setText(NumberFormatUtils.MoneyFormat(listItem.getPrice()));
			// The quantity is shown with a leading "x", so 3 units reads "x3".
			holder.moneyName.setText("x"+listItem.getGoodsNum());
			holder.dispatchFund.setText(NumberFormatUtils.MoneyFormat(getOrderDispatchCost(listItem)));
		}
			
		return itemView;
	}
	
	/**
	 * Scans the cost list for the first entry whose goods id matches by equals and whose standard
	 * id matches by ==, and returns that entry's cost. A null line, a null or empty cost list, or
	 * no match gives 0.00. Example: entries (goods 7, standard 2, cost 5.0) and (goods 7, standard
	 * 3, cost 8.0) give 8.0 for a line with goods 7 and standard 3.
	 */
	public double getOrderDispatchCost(UserApplyOrderResp.OrderDetailData listItem ){
		double dispatchCost = 0.00;
		if(listItem != null && mDispatchCostListData != null && ! mDispatchCostListData.isEmpty()){
			for(OrderDispathCostResp.CostList data : mDispatchCostListData){
				if(data.getGoodsId().equals(listItem.getGoodsId()) && data.getStandardId() == listItem.getStandardId()){
					dispatchCost = data.getCosts();
					break;
				}
			}
		}
		
		
		return dispatchCost ;
	}
	

	
	class ViewHolder{
		ImageView iconPic;
		TextView goodName;
		TextView stateName;
		TextView safeName;
		TextView moneyName;
		TextView dispatchFund;
	}
	
	/**
	 * Adds up the unit counts of all order lines, so lines of 2 and 3 units give 5; with no lines
	 * it gives 0.
	 */
	public int getGoodsCount(){
		int goodsCount = 0;
		if(orderItems != null && !orderItems.isEmpty()){
			for(UserApplyOrderResp.OrderDetailData data : orderItems){
				goodsCount = goodsCount + data.getGoodsNum();
			}
		}
		
		return goodsCount;
	}
	
	
	/**
	 * Sums price times count for each line, so 12.5 x 2 plus 3.0 x 1 gives 28.0; with no lines it
	 * gives 0.00.
	 */
	public double getGoodsFund(){
		double goodsFund = 0.00d;
		if(orderItems != null && !orderItems.isEmpty()){
			for(UserApplyOrderResp.OrderDetailData data : orderItems){
				goodsFund = goodsFund + data.getPrice()*data.getGoodsNum();
			}
		}
		
		return goodsFund;
	}
	
	/**
	 * Adds every entry of the cost list without matching entries to order lines. If the cost list
	 * holds entries for lines that are not shown, this total differs from the sum of the per-row
	 * fees.
	 */
	public double getGoodsDispathFund(){
		double goodsDispathFund = 0.00;
		
		if(mDispatchCostListData != null && ! mDispatchCostListData.isEmpty()){
			for(OrderDispathCostResp.CostList data : mDispatchCostListData){
				goodsDispathFund = goodsDispathFund + data.getCosts();
			}
		}
		
		return goodsDispathFund;
	}
}
