/*
 * Lists bank cards, each row showing a bank logo, bank name and card code plus a marker for one
 * selected position. setCurSel toggles the stored selection and redraws, and getView compares each
 * row's position with it to choose the marker; getCurSel returns -1 when nothing is selected.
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
import com.tz.nsb.utils.LogUtils;

import java.util.List;

/**
 * 添加银行卡
 */
public class OrderAddCardAdapter extends BaseAdapter {

	private List<AcctBankCardQueryResp.AcctBankCardItem> bankCardItems;
	private Context context;
	private LayoutInflater inflater;
	/**
	 * Selected row index; -1 means no row is selected.
	 */
	private int mSelPosition = -1;

	public OrderAddCardAdapter(List<AcctBankCardQueryResp.AcctBankCardItem> orderItems, Context context) {
		this.bankCardItems = orderItems;
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		
	}

	@Override
	public int getCount() {
		return bankCardItems != null ? bankCardItems.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// A null list or a position past the end yields null rather than an exception.
		return (bankCardItems != null && bankCardItems.size() > position) ? bankCardItems.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Toggles: with 2 selected, setCurSel(2) clears it to -1 while setCurSel(3) moves it to 3; the
	 * redraw then updates the markers on both rows.
	 */
	public void setCurSel(int position){
		LogUtils.I("NSB02","position = "+position);
		if (mSelPosition == position) {
			mSelPosition = -1;
		} else {
			mSelPosition = position;
		}
		notifyDataSetChanged();
	}
	
	public int getCurSel(){
		return mSelPosition;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		LogUtils.I("NSB02", "getView, position = " + position + ", count = " + getCount());
		
			// Every call inflates a new row instead of reusing convertView, so no holder is stored
			// in a tag.
			ViewHolder viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.order_pay_add_card_listview, parent, false);
			viewHolder.iconPic = (ImageView) convertView.findViewById(R.id.order_pay_overage_iv);
			viewHolder.bankName = (TextView) convertView.findViewById(R.id.order_pay_overage_tv);
			viewHolder.cardNums = (TextView) convertView.findViewById(R.id.order_pay_num_tv);
			viewHolder.buttonSee = (ImageView) convertView.findViewById(R.id.circleButton);
			AcctBankCardQueryResp.AcctBankCardItem listItem = bankCardItems.get(position);
			if (listItem != null) {				
				// The local drawable shows until the logo loaded from the URL replaces it.
				viewHolder.iconPic.setImageResource(R.drawable.icon_localfund);
				x.image().bind(viewHolder.iconPic, listItem.getBankLogo());
				viewHolder.bankName.setText(listItem.getBankName());
				viewHolder.cardNums.setText(listItem.getBankcardCode());
				if (mSelPosition == position) {
					viewHolder.buttonSee.setBackgroundResource(R.drawable.icon_select);
				}
				else{
					viewHolder.buttonSee.setBackgroundResource(R.drawable.icon_select_green);
				}
			}
		return convertView;
	}

	class ViewHolder {
		ImageView iconPic;
		ImageView buttonSee;
		TextView bankName;
		TextView cardNums;
	}

	/**
	 * Replaces the list and redraws; the selection index is kept, so it may mark a different card
	 * in the new list.
	 */
	public void setData(List<AcctBankCardQueryResp.AcctBankCardItem> data){
		this.bankCardItems = data;
		this.notifyDataSetChanged();
	}
}
