/*
 * Backs a selectable list of PovertyUserItem rows and keeps a selected flag for each item in a map
 * beside the list. setData swaps in a new list, marks every item in it unselected and redraws.
 * onItemClick flips one item's flag and redraws. getSelDatas walks the current list in order and
 * returns the flagged items, and getView reads the same map so each row's check icon follows its
 * item's flag.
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
import com.tz.nsb.http.resp.poverty.PovertyUserItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PovertyUserListAdapter extends BaseAdapter {
	private Context context;
	private List<PovertyUserItem> datas;
	/**
	 * Selected flags are keyed by the item itself, so lookups rely on PovertyUserItem's equals and
	 * hashCode. A missing key counts as unselected wherever the map is read.
	 */
	private Map<PovertyUserItem, Boolean> seldatas = new HashMap<PovertyUserItem, Boolean>();
	
	public PovertyUserListAdapter(Context context) {
		this.context = context;
	}
	
	@Override
	public int getCount() {

		return datas == null ? 0 : datas.size();
	}

	@Override
	public Object getItem(int position) {

		return (datas != null && datas.size() > position) ? datas.get(position) : null;
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHodler viewhodler = null;
		if (convertView == null) {
			viewhodler = new ViewHodler();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_poverty_user_list, parent, false);
			viewhodler.iconsel = (ImageView) convertView.findViewById(R.id.icon_sel);
			viewhodler.userhead = (ImageView) convertView.findViewById(R.id.icon_user_head);
			viewhodler.username = (TextView) convertView.findViewById(R.id.user_name);
			viewhodler.useraddr = (TextView) convertView.findViewById(R.id.user_addr);
			convertView.setTag(viewhodler);
		} else {
			viewhodler = (ViewHodler) convertView.getTag();
		}
		if (datas != null && datas.size() > position) {
			PovertyUserItem item = datas.get(position);
			viewhodler.username.setText(item.getName());
			// The address is the province, city and area names looked up by id, followed by the
			// street address, all joined with no separator.
			viewhodler.useraddr.setText(RegionDaoUtil.getNameById(item.getProvince())
					+RegionDaoUtil.getNameById(item.getCity())
					+RegionDaoUtil.getNameById(item.getArea())
					+item.getAddr());
			if (item.getLogourl() != null && !item.getLogourl().isEmpty()) {
				x.image().bind(viewhodler.userhead, item.getLogourl());
			} else {
				// Clears the picture so a recycled row does not keep the previous user's head
				// image.
				viewhodler.userhead.setImageDrawable(null);
			}
			// Selected rows get icon_select and every other row gets icon_select_green.
			if (seldatas != null && seldatas.containsKey(item) && seldatas.get(item)) {
				viewhodler.iconsel.setImageResource(R.drawable.icon_select);
			} else {
				viewhodler.iconsel.setImageResource(R.drawable.icon_select_green);
			}
		}
		
		return convertView;
	}

	class ViewHodler {
		ImageView iconsel;
		ImageView userhead;
		TextView username;
		TextView useraddr;
	}
	
	public void setData(List<PovertyUserItem> datas) {
		this.datas = datas;
		initSelDatas();
		notifyDataSetChanged();
	}
	
	/**
	 * Only adds or overwrites entries. Items from an earlier list stay in the map but are never
	 * reported, because getSelDatas walks only the current list.
	 */
	private void initSelDatas() {
		if (datas != null && !datas.isEmpty()) {
			for (PovertyUserItem item : datas) {
				seldatas.put(item, false);
			}
		}
	}
	
	public void onItemClick (int position) {
		if (datas != null && datas.size() > position) {
			PovertyUserItem item = datas.get(position);
			// A missing key is treated as false, so the first click on an item selects it.
			if (seldatas.containsKey(item) && seldatas.get(item)) {
				seldatas.put(item, false);
			} else {
				seldatas.put(item, true);
			}
			notifyDataSetChanged();
		}
	}
	
	/**
	 * Returns null when the list is null or empty, and an empty list when nothing is selected.
	 */
	public List<PovertyUserItem> getSelDatas() {
		List<PovertyUserItem> data = null;
		if (datas != null && !datas.isEmpty()) {
			data = new ArrayList<PovertyUserItem>();
			for (PovertyUserItem item : datas) {
				if (seldatas.containsKey(item) && seldatas.get(item)) {
					data.add(item);
				}
			}
		}
		
		return data;
	}
	
}
