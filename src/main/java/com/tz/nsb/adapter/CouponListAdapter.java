/*
 * Shows a list of shop coupons whose status line and background depend on a display mode passed to
 * the constructor. Modes 17, 18, 19 and 20 give fixed labels for edit, use, expired and details.
 * Any other mode labels each coupon by its remaining count, as either sold out or claimable. In
 * mode 16, resetData also moves sold-out coupons to the end of the list. Callers replace the data
 * through resetData and can read the live list back through getData.
 */
package com.tz.nsb.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tz.nsb.R;
import com.tz.nsb.http.resp.shop.CouponSearchByShopIDResp;
import com.tz.nsb.http.resp.shop.CouponSearchByShopIDResp.CouponItem;
import com.tz.nsb.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class CouponListAdapter extends BaseAdapter {
	
	private Context mContext;
	private List<CouponItem> mList;
	/**
	 * Display mode; 16 through 20 are the values the code checks, and any other value gives the
	 * claim or sold-out view.
	 */
	private int mShowType = 0;
	private reUpdateDataListener listener;
	
	/**
	 * Leaves mList null, so the list shows no rows until resetData is called.
	 */
	public CouponListAdapter(Context context)
	{
		mContext = context;
		mShowType = 0;
	}
	
	public CouponListAdapter(Context context, int showtype)
	{
		mContext = context;
		mShowType = showtype;
		LogUtils.I("CouponListAdapter", " showtype====" + showtype);
		mList = new ArrayList<CouponSearchByShopIDResp.CouponItem>();
	}
	
	public CouponListAdapter(Context context, int showtype, List<CouponItem> list)
	{
		mContext = context;
		mShowType = showtype;
		mList = list;
	}
	
	/**
	 * Keeps a reference to the given list rather than a copy. The mode 16 reordering therefore
	 * rearranges the caller's own list.
	 */
	public void resetData(List<CouponItem> list)
	{
		mList = list;
		if(mShowType == 16)
		{
			reorderList();
		}
		this.notifyDataSetChanged();
	}
	
	/**
	 * Stable partition on currentnum, clearing mList and refilling it in place. For example,
	 * counts [0,5,0,2] become [5,2,0,0], and each group keeps its original relative order.
	 */
	private void reorderList()//对于已领取完的项放到最后
	{
		if(mList != null && !mList.isEmpty())
		{
			List<CouponItem> nonumlist = new ArrayList<>();
			List<CouponItem> hasnumlist = new ArrayList<>();
			if(nonumlist != null && hasnumlist != null)
			{
				for(CouponItem item : mList)
				{
					if(item.getCurrentnum() == 0)
					{
						nonumlist.add(item);
					}
					else
					{
						hasnumlist.add(item);
					}
				}
				mList.clear();
				if(hasnumlist != null && !hasnumlist.isEmpty())
				{
					for(CouponItem item : hasnumlist)
					{
						mList.add(item);
					}
				}
				if(nonumlist != null && !nonumlist.isEmpty())
				{
					for(CouponItem item : nonumlist)
					{
						mList.add(item);
					}
				}
				
			}
		}
		
	}
	
	@Override
	public int getCount() {
		return mList != null ? mList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns null for out-of-range positions instead of throwing.
		return mList != null && mList.size() > position ? mList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView == null)
		{
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.coupon_listview_item, parent, false);
			holder.discountName = (TextView) convertView.findViewById(R.id.discount_name);
			holder.discountDetail = (TextView) convertView.findViewById(R.id.discount_detail);
			holder.disCountShowType = (TextView) convertView.findViewById(R.id.show_type);
			holder.couponbg = convertView.findViewById(R.id.coupon_bg);
			convertView.setTag(holder);
		}
		else {
			holder = (ViewHolder) convertView.getTag();
		}
		if(mList != null && mList.size() > position)
		{
			holder.discountName.setText(mList.get(position).getDiscountname());
			// The item exposes two detail getters with different capitalisation; the first is used
			// when non-null, otherwise the second.
			if(mList.get(position).getDiscountdetail() != null)
			{
				holder.discountDetail.setText(mList.get(position).getDiscountdetail());
			}
			else
			{
				holder.discountDetail.setText(mList.get(position).getDiscountDetail());
			}
			// Background and colour are reset on every bind, because a recycled row may still
			// carry the expired or sold-out look from an earlier item.
			holder.couponbg.setBackgroundResource(R.drawable.coupon_bg);
			holder.disCountShowType.setTextColor(mContext.getResources().getColor(R.color.red));
			if(mShowType == 17)
			{
				holder.disCountShowType.setText("点击编辑");
			}
			else if(mShowType == 18)
			{
				holder.disCountShowType.setText("点击使用");
			}
			else if(mShowType == 20)
			{
				holder.disCountShowType.setText("查看详情");
			}
			else if(mShowType == 19)
			{
				holder.disCountShowType.setText("已过期");
				holder.couponbg.setBackgroundResource(R.drawable.coupon_bg_out);
			}
			else if(mList.get(position).getCurrentnum() == 0)
			{
				holder.disCountShowType.setText("已被抢光");
				holder.disCountShowType.setTextColor(mContext.getResources().getColor(R.color.color_dark_search_word));
				holder.couponbg.setBackgroundResource(R.drawable.coupon_bg_out);
			}
			else
			{
				holder.disCountShowType.setText("点击领取");
				holder.disCountShowType.setTextColor(mContext.getResources().getColor(R.color.red));
				holder.couponbg.setBackgroundResource(R.drawable.coupon_bg);
			}
		}
		return convertView;
	}
	
	/**
	 * Stores the reload listener for the owner.
	 */
	public void setUpdateData(reUpdateDataListener listener) {
		this.listener = listener;
	}
	
	public interface reUpdateDataListener{
		public void reUpdate();
	}
	
	class ViewHolder {
		TextView discountName;
		TextView discountDetail;
		TextView disCountShowType;
		View couponbg;
	}
	
	/**
	 * Returns the live list, which includes any mode 16 reordering, so changes to it show on the
	 * next redraw.
	 */
	public  List<CouponItem> getData(){
		return mList;
	}
}
