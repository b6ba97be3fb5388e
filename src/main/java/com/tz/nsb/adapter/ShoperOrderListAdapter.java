/*
 * Lists a seller's orders, one row per order, and fills a reused row holder with several values:
 * the first detail line's picture, a state label chosen from the numeric trade state, the order
 * time, the summed goods quantity, the money totals, and the buyer's contact and region names.
 * Data comes from the constructor or from setData, which also refreshes the list. The action
 * button's label decides what a click does: the logistics label opens the tracking screen with the
 * carrier code and waybill number, and the operate label opens the delivery screen with the order
 * number.
 */
package com.tz.nsb.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.xutils.x;
import com.tz.nsb.R;
import com.tz.nsb.db.RegionDaoUtil;
import com.tz.nsb.http.resp.order.OrderDetailItem;
import com.tz.nsb.http.resp.order.OrderQueryItem;
import com.tz.nsb.ui.acct.KuaidiActivity;
import com.tz.nsb.ui.acct.ShoperOrderDeliveryActivity;
import com.tz.nsb.utils.NumberFormatUtils;

import java.util.List;

public class ShoperOrderListAdapter extends BaseAdapter {
    private Context context;
    private List<OrderQueryItem> orderList;
    private LayoutInflater inflater;
    private updateCurData mUpdateData;
    /**
     * Holds the order most recently bound by getView; each getView call overwrites it before
     * passing it on.
     */
    private OrderQueryItem listItem = null;

    public ShoperOrderListAdapter(Context context) {
    	this.context = context;
        inflater = LayoutInflater.from(context);
    }
    public ShoperOrderListAdapter(Context context,List<OrderQueryItem> list) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.orderList=list;
    }
    
    public void setData(List<OrderQueryItem> list){
    	orderList=list;
    	// Notifying makes the list view re-read getCount and redraw its rows against the new list;
    	// a null list shows no rows.
    	this.notifyDataSetChanged();
    }
    
    public List<OrderQueryItem> getData(){
    	return orderList;
    }
    
    @Override
    public int getCount() {
        return orderList !=null ? orderList.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        // Positions at or past the end give null instead of throwing.
        return (orderList==null || orderList.size()<=i) ? null : orderList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup arg2) {
        ViewHolder viewHolder = null;
        // Views are looked up once per inflated row and stored as the row's tag, so recycled rows
        // skip the lookups.
        if (convertView == null) {
        	viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.order_detail_item_listview_shoper, arg2,false);
            viewHolder.dealView = convertView.findViewById(R.id.btn_show);
            viewHolder.orderState = (TextView) convertView.findViewById(R.id.order_shop_top_state);
            viewHolder.orderTime = (TextView) convertView.findViewById(R.id.order_shop_top_time);
            
            viewHolder.iconPic = (ImageView) convertView.findViewById(R.id.order_good_pic);
            viewHolder.orderUserName = (TextView) convertView.findViewById(R.id.order_accpect_name);
            viewHolder.orderAddr = (TextView) convertView.findViewById(R.id.order_buyer_phone_addr);
            viewHolder.orderNumber = (TextView) convertView.findViewById(R.id.order_good_count);
            viewHolder.orderPrice = (TextView) convertView.findViewById(R.id.good_order_safe_total);
            viewHolder.buttonDeal = (Button) convertView.findViewById(R.id.good_order_btn);
            convertView.setTag(viewHolder);
        }else{
        	viewHolder=(ViewHolder) convertView.getTag();
        }
        // Unlike getItem, this indexes the list directly; the list view asks only for positions
        // below getCount.
        listItem = orderList.get(position);
        initStateView(viewHolder,listItem);
        return convertView;
    }
    
    private void initStateView(ViewHolder viewHolder,OrderQueryItem listItem){
		// Orders with no detail lines stop here, before any view in the row is touched.
		if(viewHolder==null || listItem==null || listItem.getDetails()==null || listItem.getDetails().isEmpty())return;
		// Only the first detail line supplies the picture; without a picture path the app icon is
		// shown.
		OrderDetailItem detailItem=listItem.getDetails().get(0);
        if(detailItem.getGoodsPic()!=null && !detailItem.getGoodsPic().isEmpty()){
        	x.image().bind(viewHolder.iconPic, detailItem.getGoodsPic());
        }else{
        	viewHolder.iconPic.setImageResource(R.drawable.app_icon);
        }
        
		// The trade state string is parsed to an integer, and a non-numeric string throws
		// NumberFormatException; values outside 0 to 5 match no case, so the label and button
		// visibility are not set here.
		switch(Integer.valueOf(listItem.getTradeState())){
		case 0:
			viewHolder.orderState.setText("待付款");
			viewHolder.dealView.setVisibility(View.GONE);
			break;
		case 1:
			viewHolder.orderState.setText("待发货");
			viewHolder.dealView.setVisibility(View.VISIBLE);
			viewHolder.buttonDeal.setText("操作");
			break;
		case 2:
			viewHolder.orderState.setText("待收货");
	        // In the awaiting-receipt state the logistics button appears only when send type is
	        // the string "1"; any other send type hides it.
	        if(listItem.getSendType()!=null && listItem.getSendType().equals("1")){
				viewHolder.dealView.setVisibility(View.VISIBLE);
				viewHolder.buttonDeal.setText("查看物流");
	        }else{
				viewHolder.dealView.setVisibility(View.GONE);
	        }
			break;
		case 3:
			viewHolder.orderState.setText("未评价");
			viewHolder.dealView.setVisibility(View.GONE);
			break;
		case 4:
			viewHolder.orderState.setText("交易关闭");
			viewHolder.dealView.setVisibility(View.GONE);
			break;
		case 5:
			viewHolder.orderState.setText("交易完成");
			viewHolder.dealView.setVisibility(View.GONE);
			break;
		}
		
		viewHolder.orderTime.setText(listItem.getTradeDate());
		// Quantity is summed over all detail lines, so lines with 2 and 3 units show 5.
		int allCount=0;
		for(int i=0;i<listItem.getDetails().size();i++){
			allCount+=listItem.getDetails().get(i).getGoodsNum();
		}
		viewHolder.orderNumber.setText("购买数量：" + allCount);
		viewHolder.orderPrice.setText("商品总价：" + NumberFormatUtils.MoneyFormat(listItem.getOrderFund()) + " 物流费用：" +NumberFormatUtils.MoneyFormat(listItem.getDispatchFund()));
		// Shows the phone number, two spaces, then the province and city names looked up by region
		// id and joined with a hyphen.
		viewHolder.orderAddr.setText(listItem.getLinkManTel()+"  "+RegionDaoUtil.getNameById(listItem.getProvince())
				+"-"+RegionDaoUtil.getNameById(listItem.getCity()));
		viewHolder.orderUserName.setText(listItem.getLinkManName()+"("+listItem.getNickName()+")");
		// A new listener is attached on every bind, so a click acts on this row's order rather
		// than on an order the recycled row showed earlier.
		viewHolder.buttonDeal.setOnClickListener(new MyOnClickListener(listItem));
    }
    
    /**
     * Chooses the action from the button's current text, which initStateView sets to match the
     * order state; any other text does nothing.
     */
    class MyOnClickListener implements View.OnClickListener{
    	private OrderQueryItem listItem;
    	public MyOnClickListener(OrderQueryItem listItem){
    		this.listItem=listItem;
    	}
		@Override
		public void onClick(View view) {
			if(((Button) view).getText().equals("查看物流")){
				KuaidiActivity.startActivity(context, listItem.getSendComCode(), listItem.getSendOrderNo());
			}else if(((Button) view).getText().equals("操作")){
				Intent intent =new Intent(context, ShoperOrderDeliveryActivity.class);
				// The delivery screen receives the order number under the key "orderSN".
				intent.putExtra("orderSN", listItem.getOrderSN());
				context.startActivity(intent);
			}

		}
    }

    public void setUpdateData(updateCurData updateData) {
        mUpdateData = updateData;
    }

    public static interface updateCurData {
        public void updataData();
    }
    
    class ViewHolder{
    	View dealView;
        TextView orderState;
        TextView orderTime;
        ImageView iconPic;
        TextView orderUserName;
        TextView orderAddr;
        TextView orderNumber;
        TextView orderPrice;
        Button buttonDeal;
    }

}
