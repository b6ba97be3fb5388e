/*
 * Feeds a list view with bank card rows, each showing a logo, bank name and card number from
 * AcctBankCardQueryResp items. The list starts null and is replaced through setData, which also
 * redraws the list. getView recycles row views through a ViewHolder kept in each view's tag.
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
import com.tz.nsb.http.resp.acct.AcctBankCardQueryResp;

import java.util.List;

/**
 * 我的银行卡列表
 */
public class BankCardAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Null until setData is called; getCount reports zero rows until then.
	 */
	private List<AcctBankCardQueryResp.AcctBankCardItem> mList;

	public BankCardAdapter(Context context) {
		this.context = context;
	}

	public void setData(List<AcctBankCardQueryResp.AcctBankCardItem> data) {
		this.mList = data;
		this.notifyDataSetChanged();
	}

	public List<AcctBankCardQueryResp.AcctBankCardItem> getData() {
		return mList;
	}

	@Override
	public int getCount() {
		return mList != null ? mList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns null instead of throwing when the list is null or the position is outside
		// 0..size-1.
		return mList != null && mList.size() > position && position >= 0 ? mList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_bank_card, parent, false);
			holder.logo = (ImageView) convertView.findViewById(R.id.bank_card_logo);
			holder.bankName = (TextView) convertView.findViewById(R.id.bank_card_name);
			holder.cardNum = (TextView) convertView.findViewById(R.id.bank_card_num);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		AcctBankCardQueryResp.AcctBankCardItem item = mList.get(position);
		// The placeholder is set before the network bind so a recycled row does not keep the
		// previous card's logo while the new image loads.
		holder.logo.setImageResource(R.drawable.icon_localfund);
		x.image().bind(holder.logo, item.getBankLogo());
		holder.bankName.setText(item.getBankName());
		holder.cardNum.setText(item.getBankcardCode());
		return convertView;
	}

	class ViewHolder {
		ImageView logo;
		TextView bankName;
		TextView cardNum;
	}
}
