/*
 * Binds the goods lines of one order to rows showing a picture, name, spec, formatted price and
 * quantity. Rows reuse their views through a ViewHolder tag, and the list comes from the
 * constructor or setData.
 */
package com.tz.nsb.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.xutils.x;
import com.tz.nsb.R;
import com.tz.nsb.http.resp.order.OrderDetailItem;
import com.tz.nsb.utils.NumberFormatUtils;

import java.util.List;

public class OrderListSubAdapter extends BaseAdapter {

	private List<OrderDetailItem> orderItems;
	private Context context;
	private LayoutInflater inflater;

	public OrderListSubAdapter(Context context, List<OrderDetailItem> details) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.orderItems = details;
	}

	/**
	 * Replaces the list without notifying observers, so the rows change only when a redraw is
	 * triggered elsewhere.
	 */
	public void setData(List<OrderDetailItem> details) {
		this.orderItems = details;
	}

	@Override
	public int getCount() {
		return orderItems != null ? orderItems.size() : 0;
	}

	@Override
	public OrderDetailItem getItem(int position) {
		// Returns the typed item so callers need no cast; a null list or a position past the end
		// gives null.
		return (orderItems != null && orderItems.size() > position) ? orderItems.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Child views are looked up once per new row and kept in its tag; a recycled row takes
		// them back through getTag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.order_detail_item_content_sublistview, parent, false);
			viewHolder.iconPic = (ImageView) convertView.findViewById(R.id.order_sub_icon);
			viewHolder.goodName = (TextView) convertView.findViewById(R.id.order_sub_describe);
			viewHolder.stateName = (TextView) convertView.findViewById(R.id.order_sub_params);
			viewHolder.safeName = (TextView) convertView.findViewById(R.id.order_sub_price);
			viewHolder.moneyName = (TextView) convertView.findViewById(R.id.order_sub_count);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// The list view only asks for positions below getCount, so the index is in range here.
		OrderDetailItem listItem = orderItems.get(position);
		if (listItem != null) {
			// The image is bound only for a non-empty URL. Otherwise the image view is cleared.
			String url = listItem.getGoodsPic();
			if (url != null && !url.isEmpty()) {
				x.image().bind(viewHolder.iconPic, url);
			} else {
				viewHolder.iconPic.setImageDrawable(null);
			}

			viewHolder.goodName.setText(listItem.getGoodsName());
			// Spec and quantity carry their labels as prefixes, while the price is formatted by
			// NumberFormatUtils.MoneyFormat.
			viewHolder.stateName.setText("规格：" + listItem.getStandardName());
			viewHolder.safeName.setText(NumberFormatUtils.MoneyFormat(listItem.getGoodsPrice()));
			viewHolder.moneyName.setText("数量：" + listItem.getGoodsNum());
		}
		return convertView;
	}

	class ViewHolder {
		ImageView iconPic;
		Button buttonName;
		TextView goodName;
		TextView stateName;
		TextView safeName;
		TextView moneyName;
	}

}
