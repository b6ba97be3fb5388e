/*
 * Fills the nested goods list of one refund order. Each row shows a goods picture and count from
 * one detail line, plus contact and region text taken from the parent order. The detail list is
 * read from the OrderQueryItem once, in the constructor, so showing a different order needs a new
 * adapter. getCount is zero when the order or its detail list is null, or when that list is empty.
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
import com.tz.nsb.db.RegionDaoUtil;
import com.tz.nsb.http.resp.order.OrderDetailItem;
import com.tz.nsb.http.resp.order.OrderQueryItem;

import java.util.ArrayList;

public class RefundSubListAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private OrderQueryItem orderQueryItem;
	private ArrayList<OrderDetailItem> orderDetailItems;
	

	public RefundSubListAdapter(Context context, OrderQueryItem orderList) {

		this.context = context;
		inflater = LayoutInflater.from(context);
		orderQueryItem = orderList;
		// With a null order the details stay null, which getCount and getItem treat as no rows.
		if (orderQueryItem != null) {
			orderDetailItems = orderQueryItem.getDetails();
		}
	}

	@Override
	public int getCount() {

		return (orderQueryItem == null || orderDetailItems == null || orderDetailItems
				.isEmpty()) ? 0 : orderDetailItems.size();
	}

	@Override
	public OrderDetailItem getItem(int position) {

		return (orderQueryItem == null || orderDetailItems == null) ? null
				: orderDetailItems.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder viewHolder = null;
		if (convertView == null) {

			viewHolder = new ViewHolder();
			convertView = inflater.inflate(
					R.layout.order_refund_item_content_sublistview, parent,
					false);
			viewHolder.goodLogo = (ImageView) convertView
					.findViewById(R.id.order_refund_good_pic);
			viewHolder.accptor = (TextView) convertView
					.findViewById(R.id.order_refund_accpect_name);
			viewHolder.phone = (TextView) convertView
					.findViewById(R.id.order_refund_buyer_phone_addr);
			viewHolder.adrr = (TextView) convertView
					.findViewById(R.id.order_refund_buyer_addr);
			viewHolder.numCount = (TextView) convertView
					.findViewById(R.id.order_refund_good_count);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		if (orderDetailItems == null || orderDetailItems.isEmpty()) {

			return convertView;
		} else {

			// A null picture URL falls back to the app icon, so a recycled row never keeps the
			// previous goods image. Any non-null URL, even an empty one, is handed to the xutils
			// image loader.
			if (orderDetailItems.get(position).getGoodsPic() != null) {

				x.image().bind(viewHolder.goodLogo,
						orderDetailItems.get(position).getGoodsPic());
			} else {
				viewHolder.goodLogo.setImageResource(R.drawable.app_icon);
			}

			viewHolder.numCount.setText("购买数量："
					+ orderDetailItems.get(position).getGoodsNum());
			// Contact text comes from the parent order, so it is the same on every row. For
			// example, contact A with nickname B shows as A(B).
			viewHolder.accptor.setText(orderQueryItem.getLinkManName() + "("
					+ orderQueryItem.getNickName() + ")");
			// Shows the phone number, two spaces, then the province and city names looked up by id
			// and joined by a hyphen.
			viewHolder.phone.setText(orderQueryItem.getLinkManTel() + "  "
					+ RegionDaoUtil.getNameById(orderQueryItem.getProvince())
					+ "-" + RegionDaoUtil.getNameById(orderQueryItem.getCity()));
		}

		return convertView;
	}

	class ViewHolder {
		
		TextView accptor, phone, adrr, numCount;
		ImageView goodLogo;
	}

}
