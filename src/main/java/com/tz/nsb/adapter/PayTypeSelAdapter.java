/*
 * Shows payment options, each with an icon, a name, an optional amount and a selection marker. At
 * most one row is selected at a time. setSelPosition toggles the selection and redraws, and
 * getSelPosition reports it, with -1 meaning none.
 */
package com.tz.nsb.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tz.nsb.R;
import com.tz.nsb.bean.PayListItem;
import com.tz.nsb.utils.NumberFormatUtils;

import java.util.List;

/**
 * 支付类型页面选项适配器
 */
public class PayTypeSelAdapter extends BaseAdapter {

	private Context context;
	private List<PayListItem> data = null;
	/**
	 * -1 means no row is selected, which is also the state after a selected row is tapped again.
	 */
	private int selposition = -1;

	public PayTypeSelAdapter(Context context) {
		this.context = context;
	}

	public void setData(List<PayListItem> data) {
		this.data = data;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return data == null ? 0 : data.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null for every position, so items must be read from the list passed to setData.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.order_pay_add_card_listview, parent, false);
			holder.icon = (ImageView) convertView.findViewById(R.id.order_pay_overage_iv);
			holder.name = (TextView) convertView.findViewById(R.id.order_pay_overage_tv);
			holder.fund = (TextView) convertView.findViewById(R.id.order_pay_num_tv);
			holder.sel = (ImageView) convertView.findViewById(R.id.circleButton);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if (data != null) {
			// A null entry skips binding of the icon, name and amount.
			if (data.get(position) != null) {
				PayListItem item = data.get(position);
				holder.icon.setImageResource(item.getImageid());
				holder.name.setText(item.getText());
				// A null or empty amount clears the text so a recycled row does not keep a
				// previous option's amount.
				if (item.getTextex() == null || item.getTextex().isEmpty()) {
					holder.fund.setText("");
				} else {
					holder.fund.setText("￥" + NumberFormatUtils.NumberFormat(item.getTextex()));
				}
			}
		}
		// The marker is set on every bind, even without data, because recycled rows carry the last
		// drawable used.
		if (position == selposition) {
			holder.sel.setBackgroundResource(R.drawable.icon_select);
		} else {
			holder.sel.setBackgroundResource(R.drawable.icon_select_green);
		}

		return convertView;
	}

	/**
	 * Toggles the selection. With selposition 2, passing 2 gives -1 and passing 4 gives 4. Either
	 * way every row is redrawn.
	 */
	public void setSelPosition(int position) {
		if (selposition == position) {
			selposition = -1;
		} else {
			selposition = position;
		}
		notifyDataSetChanged();
	}

	public int getSelPosition() {
		return selposition;
	}

	class ViewHolder {
		ImageView icon;
		TextView name;
		TextView fund;
		ImageView sel;
	}
}
