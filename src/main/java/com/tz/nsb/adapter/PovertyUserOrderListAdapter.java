/*
 * Shows a read-only list of PovertyFlowItem orders, one row per item. Each row has the goods name,
 * quantity with unit, unit price, total, and a pay-state label that StaticUtils builds from the
 * raw state. setData replaces the list and redraws, while getItem returns null and getItemId
 * returns 0 for every position.
 */
package com.tz.nsb.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tz.nsb.R;
import com.tz.nsb.http.resp.poverty.PovertyFlowItem;
import com.tz.nsb.utils.StaticUtils;

import java.util.List;

public class PovertyUserOrderListAdapter extends BaseAdapter {
	private Context context;
	private List<PovertyFlowItem> datas;
	
	public PovertyUserOrderListAdapter(Context getmContext) {
		this.context = getmContext;
	}
	
	@Override
	public int getCount() {

		return datas == null ? 0 : datas.size();
	}

	@Override
	public Object getItem(int position) {

		return null;
	}

	@Override
	public long getItemId(int position) {

		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHodler viewhodler = null;
		if (convertView == null) {
			viewhodler = new ViewHodler();
			// The row is inflated once, then reused through the tagged holder. The holder's views
			// are filled again on every call.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_poverty_user_order_list, parent, false);
			viewhodler.goodname = (TextView) convertView.findViewById(R.id.good_name);
			viewhodler.goodnum = (TextView) convertView.findViewById(R.id.good_num);
			viewhodler.goodprice = (TextView) convertView.findViewById(R.id.good_price);
			viewhodler.totalfund = (TextView) convertView.findViewById(R.id.total_fund);
			viewhodler.orderstate = (TextView) convertView.findViewById(R.id.order_state);
			convertView.setTag(viewhodler);
		} else {
			viewhodler = (ViewHodler) convertView.getTag();
		}
		// There is no range check here. Rows are only requested for positions below getCount,
		// which is zero while the list is null.
		PovertyFlowItem item = datas.get(position);
		if (item != null) {
			viewhodler.goodname.setText(item.getGoodsname());
			// Number and unit are joined with no space, so num 5 with unit kg shows as 5kg after
			// the label.
			viewhodler.goodnum.setText("数量："+item.getNum()+item.getNumunit());
			viewhodler.goodprice.setText("单价："+item.getPrice());
			viewhodler.totalfund.setText("总价："+item.getOrderfund());
			viewhodler.orderstate.setText(StaticUtils.getPovertyOrderStateString(item.getPaystate()));
		}
		return convertView;
	}
	

	class ViewHodler {
		TextView goodname;
		TextView goodnum;
		TextView goodprice;
		TextView totalfund;
		TextView orderstate;
	}
	
	public void setData(List<PovertyFlowItem> datas) {
		this.datas = datas;
		notifyDataSetChanged();
	}


}
