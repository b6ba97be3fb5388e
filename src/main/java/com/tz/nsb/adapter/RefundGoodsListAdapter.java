/*
 * Lists refund orders, one row per OrderQueryItem, showing its refund-state text, trade date,
 * goods and freight totals, an operate button and a nested list of the order's goods.
 * initStateView decides from the refund and rights states whether the button and the operate area
 * are shown. Tapping the button or any nested goods row starts OrderReFundDetailActivity with the
 * order number and role "1". Each bind gives the nested CommonListView a new RefundSubListAdapter
 * built from that row's order.
 */
package com.tz.nsb.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.tz.nsb.R;
import com.tz.nsb.http.resp.order.OrderQueryItem;
import com.tz.nsb.ui.shop.OrderReFundDetailActivity;
import com.tz.nsb.utils.LogUtils;
import com.tz.nsb.utils.NumberFormatUtils;
import com.tz.nsb.utils.StaticUtils;
import com.tz.nsb.view.CommonListView;

import java.util.List;

public class RefundGoodsListAdapter extends BaseAdapter{
	private Context context;
	/**
	 * Holds the sub-adapter of whichever row was bound last, because it is replaced on every
	 * getView call.
	 */
	private RefundSubListAdapter listAdapter;
	private List<OrderQueryItem> orderList;
	private OrderQueryItem listItem = null;
	private updateCurData mUpdateData;


	public interface updateCurData {
		void updataData();
	}

	/**
	 * order list
	 */
	public RefundGoodsListAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {

		return orderList == null ? 0 : orderList.size();
	}

	@Override
	public OrderQueryItem getItem(int position) {

		return (orderList != null && orderList.size() > position) ? orderList
				.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder = null;
		
		if (convertView == null) {

			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.shop_order_refundl_item_listview, parent, false);

			viewHolder.dealView = convertView.findViewById(R.id.btn_show);
			viewHolder.orderState = (TextView) convertView
					.findViewById(R.id.order_shop_top_state);
			viewHolder.orderTime = (TextView) convertView
					.findViewById(R.id.order_shop_top_time);
			viewHolder.orderPrice = (TextView) convertView
					.findViewById(R.id.good_order_safe_total);
			viewHolder.buttonDeal = (Button) convertView
					.findViewById(R.id.good_order_btn);
			viewHolder.listView = (CommonListView) convertView
					.findViewById(R.id.refund_order_listview);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		if (orderList != null) {

			// Indexed without a range check. getView is only asked for positions below getCount.
			final OrderQueryItem item = orderList.get(position);

			initStateView(viewHolder, item);
			
			// A fresh sub-adapter per bind means a recycled row never shows another order's goods.
			listAdapter = new RefundSubListAdapter(context, item);
			viewHolder.listView.setAdapter(listAdapter);

			// The intent uses the captured order rather than the tapped goods row, so every goods
			// row of one order opens that order's detail screen. The null check reads the shared
			// field, which is already set by this point.
			viewHolder.listView.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						
						int position, long id) {
					if (listAdapter != null) {

						Intent intent = new Intent(context,
								OrderReFundDetailActivity.class);
						intent.putExtra("orderSN", item.getOrderSN());
						LogUtils.I("TAG", "listView orderSN = " + item.getOrderSN());
						intent.putExtra("role", "1");
						context.startActivity(intent);
					}
				}
			});

		}
		return convertView;

	}

	class ViewHolder {
		View dealView;
		Button buttonDeal;
		TextView orderState, orderTime, orderUserName, orderAddr, orderNumber;
		TextView orderPrice;
		ImageView iconPic;
		CommonListView listView;
		
	}
	
	/**
	 * 数据设置
	 */
	public void setData(List<OrderQueryItem> data) {
		orderList = data;
		notifyDataSetChanged();
	}
	
	public List<OrderQueryItem> getData(){
		return orderList;
		
	}

	private void initStateView(ViewHolder viewHolder, OrderQueryItem listItem) {

		if (viewHolder == null || listItem == null) {

			return;
		}

		// Reset to visible first, because a recycled row may still be hidden from an earlier
		// state-5 order.
		viewHolder.dealView.setVisibility(View.VISIBLE);
		// The button shows only when refund state is "0" or "1" and rights state is "0". INVISIBLE
		// keeps its space in the layout, unlike the GONE used for state "5".
		if (listItem.getRefundState().equals("0")
				|| listItem.getRefundState().equals("1")) {

			if (listItem.getRightsState().equals("0")) {

				viewHolder.buttonDeal.setText("操作");
				viewHolder.buttonDeal.setVisibility(View.VISIBLE);
			} else {
				viewHolder.buttonDeal.setVisibility(View.INVISIBLE);
			}
		} else {
			viewHolder.buttonDeal.setVisibility(View.INVISIBLE);
		}

		viewHolder.orderState.setText(StaticUtils.getOrderStateString(
				listItem.getRefundState(), listItem.getRightsState()));

		if (listItem.getRefundState().equals("5")) { //状态为5时隐藏操作区域

			viewHolder.dealView.setVisibility(View.GONE);

		}

		viewHolder.orderTime.setText(listItem.getTradeDate());
		// Goods total and freight each go through NumberFormatUtils.MoneyFormat before being
		// joined into one line.
		viewHolder.orderPrice.setText("商品总价："
				+ NumberFormatUtils.MoneyFormat(listItem.getOrderFund())
				+ " 物流费用："
				+ NumberFormatUtils.MoneyFormat(listItem.getDispatchFund()));

		// A new listener on each bind points a possibly recycled button at this row's order.
		viewHolder.buttonDeal.setOnClickListener(new MyOnClickListener(
				listItem));
	}

	/**
	 * Opens the refund detail screen for the order it was built with. It passes the same order
	 * number and role extras as the nested list's row click.
	 */
	class MyOnClickListener implements OnClickListener {

		private OrderQueryItem listItem;

		public MyOnClickListener(OrderQueryItem listItem) {

			this.listItem = listItem;
		}

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(context, OrderReFundDetailActivity.class);
			intent.putExtra("orderSN", listItem.getOrderSN());
			LogUtils.I("TAG", "onClick orderSN = " + listItem.getOrderSN());
			intent.putExtra("role", "1");
			context.startActivity(intent);
		}
	}
	
	public void setUpdateData(updateCurData data) {
		mUpdateData = data;
	}

}
