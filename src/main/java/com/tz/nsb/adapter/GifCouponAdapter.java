/*
 * Backs a list of gift coupons and tracks which one coupon the user has picked. Each row shows the
 * amount, the validity dates and the remark. At most one row is selected at a time, and its
 * position is kept in temp. The picked coupons' card numbers and amounts are kept in mCardNo and
 * mAmounts, which callers read through the getters. A selection can be set in three ways: setTemp
 * toggles it, setCheckContent sets it by card number, and tapping a row's checkbox sets it
 * directly. Each getView call then brings the two lists back in line with temp. mIndex picks the
 * display mode, which decides whether a row's checkbox logic runs at all.
 */
package com.tz.nsb.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.tz.nsb.R;
import com.tz.nsb.http.resp.order.GiftCouponItem;
import com.tz.nsb.ui.coupon.GiftCouponManagerActivity;
import com.tz.nsb.utils.LogUtils;
import com.tz.nsb.utils.NumberFormatUtils;

import java.util.ArrayList;
import java.util.List;

public class GifCouponAdapter extends BaseAdapter {
	
	private List<GiftCouponItem> giftCouponList;
	private LayoutInflater inflater;
	/**
	 * Selected row position, or -1 for none. It is also used as a view id to find the previously
	 * checked checkbox.
	 */
	private int temp = -1;
	/**
	 * Card numbers of the selected coupons, kept in step with mAmounts by getView and the checkbox
	 * listener.
	 */
	private List<String> mCardNo;
	private List<Double> mAmounts;

	
	private Context mContext;
	 
	/**
	 * Mode string matched in getView's switch; only the two listed values lead to checkbox
	 * handling or state backgrounds.
	 */
	private String mIndex;
	
	public GifCouponAdapter(Context context, String index){
		mContext = context;
		mIndex = index;
		mCardNo = new ArrayList<String>();
		mAmounts = new ArrayList<Double>();
		inflater = LayoutInflater.from(context);
	}
	
	/**
	 * Calling it with the already selected position clears the selection. For example, setTemp(2)
	 * twice leaves temp at -1. The redraw then syncs the selection lists.
	 */
	public void setTemp(int temp){
		if(this.temp == temp){
			this.temp = -1;
		}else{
			this.temp = temp;
		}
		notifyDataSetChanged();
	}
	
	public List<Double> getmAmounts() {
		return mAmounts;
	}

	public List<String> getmCardNo() {
		return mCardNo;
	}

	@Override
	public int getCount() {
		// With no list set yet, the adapter reports zero rows.
		return giftCouponList!=null? giftCouponList.size(): 0;
	}

	@Override
	public GiftCouponItem getItem(int position) {
		return giftCouponList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder mHodler;
		// Views are looked up once per inflated row and cached in the tag, so recycled rows skip
		// findViewById.
		if(convertView == null){
			convertView = inflater.inflate(R.layout.fragment_gift_coupon_listview, null);
			mHodler = new ViewHolder();
			mHodler.giftFund = (TextView) convertView.findViewById(R.id.gift_fund);
			mHodler.giftTime = (TextView) convertView.findViewById(R.id.gift_time);
			mHodler.giftName = (TextView) convertView.findViewById(R.id.gift_name);
			mHodler.layout = convertView.findViewById(R.id.layout_top);
			mHodler.giftCheckBox = (CheckBox) convertView.findViewById(R.id.gift_checkBox);
			convertView.setTag(mHodler);
		}else{
			mHodler = (ViewHolder) convertView.getTag();
		}
		
		final GiftCouponItem giftItem = giftCouponList.get(position);
		if (giftItem != null) {
			LogUtils.I("TAG", "Amount===" +giftItem.getAmount());
			mHodler.giftFund.setText(NumberFormatUtils.MoneyFormat(giftItem.getAmount()));
			// Dates are shown only when both contain '-', with every dash turned into a dot.
			// Otherwise the time text keeps whatever the recycled view last showed.
			if(giftItem.getBegDT().contains("-") && giftItem.getEndDT().contains("-")){
				String newBegDT = giftItem.getBegDT().replace("-", ".");
				String newEndDT = giftItem.getEndDT().replace("-", ".");
				LogUtils.I("TAG", "Remark===" +giftItem.getRemark());
				mHodler.giftTime.setText("有效期："+newBegDT + "-" + newEndDT);
			}
			mHodler.giftName.setText(giftItem.getRemark());
			LogUtils.I("TAG", "mIndex===" +mIndex);
			switch (mIndex) {
			case "礼品劵":
				break;
				
			case "我的礼品劵":
				// In this mode, use states 1 to 3 set a background and return before any checkbox
				// handling. State 1 gets the normal ticket and states 2 and 3 get the greyed one.
				// State 0 and other values fall through to the isUse check.
				if(giftItem.getUseState() != 0){
					if(giftItem.getUseState() == 1){
						mHodler.layout.setBackgroundResource(R.drawable.ticket);
						return convertView;
					}else if(giftItem.getUseState() == 2){
						mHodler.layout.setBackgroundResource(R.drawable.ticket_noclick);
						return convertView;
					}else if(giftItem.getUseState() == 3){
						mHodler.layout.setBackgroundResource(R.drawable.ticket_noclick);
						return convertView;
					}
				}
				break;

			// Any other mode shows only the text fields.
			default:
				return convertView;
			}
			
			// isUse 1 makes the row selectable and any other nonzero value greys it out. A value
			// of 0 leaves the background and checkbox as the recycled view had them.
			if(giftItem.getIsUse() != 0){
				if(giftItem.getIsUse() == 1){
					mHodler.layout.setBackgroundResource(R.drawable.ticket);
					mHodler.giftCheckBox.setVisibility(View.VISIBLE);
					LogUtils.I("NSB02", "礼品劵 temp == " + temp);
					
					// The old listener is detached first, so the setChecked below does not fire a
					// listener left from a recycled row and change the selection lists.
					mHodler.giftCheckBox.setOnCheckedChangeListener(null);
					// The selected row adds its card number once, guarded by contains. Every other
					// bound row removes its card number and one equal amount.
					if(temp == position ){
						mHodler.giftCheckBox.setChecked(true);
						if(!mCardNo.contains(giftItem.getCardNo())){
							mCardNo.add(giftItem.getCardNo());
							mAmounts.add(giftItem.getAmount());
						}
						
					}else{
						mHodler.giftCheckBox.setChecked(false);
						mCardNo.remove(giftItem.getCardNo());
						mAmounts.remove(giftItem.getAmount());
					}
					
					setCheckEvent(position, mHodler, giftItem);
				}else{
					mHodler.layout.setBackgroundResource(R.drawable.ticket_noclick);
				}
				
			}
			
		}
		return convertView;
	}
	
	private String cardNO;
	/**
	 * Selects the first row whose card number equals cardNO and redraws. Without a match, temp
	 * stays as it was.
	 */
	private void showChoice() {
		if (cardNO == null || cardNO.isEmpty() || null == giftCouponList) {
			return;
		}
		LogUtils.I("NSB02",  " showChoice cardNO===" + cardNO);
		for (int i = 0; i < giftCouponList.size(); i++) {
			if (cardNO.equals(giftCouponList.get(i).getCardNo())) {
				temp = i;
				LogUtils.I("NSB02", "礼品劵 temp3 == " + temp);
				notifyDataSetChanged();
				break;
			}

		}
	}
	
	public class ViewHolder{
		CheckBox giftCheckBox;
		TextView giftFund,giftName,giftTime;
		View layout;
	}
	
	/**
	 * Checking a box first unchecks the box whose id equals temp, which fires that box's own
	 * listener to drop its entries. It then records this row. Rows given position -1 get no
	 * listener.
	 */
	private void setCheckEvent(final int position,final ViewHolder mHodler, final GiftCouponItem giftItem) { 
		if (giftItem == null || mHodler == null || position == -1) {
			return;
		}

		// the checkbox id is the list position, so the previous choice can be found by temp
		mHodler.giftCheckBox.setId(position);
		LogUtils.I("NSB02", "CheckBox position=" + position + "  ,  CheckBox id="+ mHodler.giftCheckBox.getId());
		mHodler.giftCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
				if(isChecked) {
					if(temp != -1) {
						LogUtils.I("NSB02", "CheckBox temp2=" + temp);
						// The context must be a GiftCouponManagerActivity, or this cast throws.
						Activity activity = (GiftCouponManagerActivity) mContext;
						CheckBox tempCheckBox = (CheckBox) activity.findViewById(temp);
						if (tempCheckBox != null) {
							tempCheckBox.setChecked(false);
						}
					}
					
					temp = buttonView.getId();
					
					mCardNo.add(giftItem.getCardNo());
					mAmounts.add(giftItem.getAmount());
					
				}else{
					// Unchecking also unchecks the box at temp and clears temp if that box is this
					// one, then removes this coupon's entries.
					Activity activity = (GiftCouponManagerActivity) mContext;
					CheckBox tempCheckBox = (CheckBox) activity.findViewById(temp);
					if (tempCheckBox != null) {
						tempCheckBox.setChecked(false);
					}
					if (temp == buttonView.getId()) {
						temp = -1;
					}
					mCardNo.remove(giftItem.getCardNo());
					mAmounts.remove(giftItem.getAmount());
				}
			}
		});

	}
	
	public void resetData(List<GiftCouponItem> giftCouponList) {
		this.giftCouponList = giftCouponList;
		notifyDataSetChanged();
	}

	/**
	 * Stores the card number and preselects the matching row.
	 */
	public void setCheckContent(String cardNO) {
		this.cardNO = cardNO;
		showChoice();
		notifyDataSetChanged();
	}

}
