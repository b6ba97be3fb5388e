/*
 * Renders a tracking timeline from maps holding "title" and "date" entries and draws the first
 * entry in a highlight color. Rows recycle a ViewHolder from the view tag; the list is fixed at
 * construction.
 */
package com.tz.nsb.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tz.nsb.R;

import java.util.List;
import java.util.Map;

/**
 * 物流跟踪时间轴，每项为KuaidiUtil解析出的{title, date}，第一项（最新）高亮
 */
public class TimelineAdapter extends BaseAdapter {

	private Context context;
	private List<Map<String, Object>> list;

	public TimelineAdapter(Context context, List<Map<String, Object>> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list != null ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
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
			convertView = LayoutInflater.from(context).inflate(R.layout.item_timeline, parent, false);
			holder.dot = convertView.findViewById(R.id.timeline_dot);
			holder.title = (TextView) convertView.findViewById(R.id.timeline_title);
			holder.date = (TextView) convertView.findViewById(R.id.timeline_date);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Map<String, Object> map = list.get(position);
		// String.valueOf turns a missing key into the text "null".
		holder.title.setText(String.valueOf(map.get("title")));
		holder.date.setText(String.valueOf(map.get("date")));
		// Position 0 uses the highlight color for text and dot; other rows get a second color for
		// text and a third for the dot.
		int color = position == 0 ? Color.parseColor("#3CB371") : Color.parseColor("#999999");
		// Colors are set on every bind because a recycled row may last have been position 0.
		holder.dot.setBackgroundColor(position == 0 ? color : Color.parseColor("#DDDDDD"));
		holder.title.setTextColor(color);
		holder.date.setTextColor(color);
		return convertView;
	}

	class ViewHolder {
		View dot;
		TextView title;
		TextView date;
	}
}
