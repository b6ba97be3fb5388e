/*
 * Fills a menu grid where each MenuInfo gives the label and an optional icon URL, and the
 * constructor's imageids array gives local icons by position. The local icon is set first and any
 * network icon is bound over it.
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
import com.tz.nsb.bean.MenuInfo;

import java.util.List;

/**
 * 首页菜单宫格：本地图标按位置对应，有网络图标时替换显示
 */
public class MenuAdapter extends BaseAdapter {

	private Context context;
	private List<MenuInfo> menuList;
	private int[] imageids;

	public MenuAdapter(Context context, List<MenuInfo> menuList, int[] imageids) {
		this.context = context;
		this.menuList = menuList;
		this.imageids = imageids;
	}

	@Override
	public int getCount() {
		return menuList != null ? menuList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// No null check here, unlike getCount.
		return menuList.get(position);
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
			convertView = LayoutInflater.from(context).inflate(R.layout.item_market_menu, parent, false);
			holder.icon = (ImageView) convertView.findViewById(R.id.menu_icon);
			holder.name = (TextView) convertView.findViewById(R.id.menu_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		MenuInfo menu = menuList.get(position);
		// Positions beyond the end of imageids get no local icon.
		if (imageids != null && position < imageids.length) {
			holder.icon.setImageResource(imageids[position]);
		}
		// Null and empty URLs both skip the network load.
		if (menu.getUrl() != null && !menu.getUrl().isEmpty()) {
			x.image().bind(holder.icon, menu.getUrl());
		}
		holder.name.setText(menu.getName());
		return convertView;
	}

	class ViewHolder {
		ImageView icon;
		TextView name;
	}
}
