/*
 * Fills a grid of goods classes. Each cell shows a ClassItem's name and, when the item has an
 * image path, a circular image loaded through xUtils' x.image().bind. The list comes from the
 * two-argument constructor or from resetData, which also redraws. The one-argument constructor
 * leaves the list null, so the grid shows no cells until resetData is called.
 */
package com.tz.nsb.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.xutils.image.ImageOptions;
import com.app.xutils.x;
import com.tz.nsb.R;
import com.tz.nsb.http.resp.goods.GoodsClassQueryResp.ClassItem;

import java.util.List;

public class FilterGridAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private Context mContext;
	private List<ClassItem> lists;

	public FilterGridAdapter(Context mContext, List<ClassItem> lists) {
		this.mContext = mContext;
		this.lists = lists;
		mInflater = LayoutInflater.from(mContext);
	}

	public FilterGridAdapter(Context mContext) {
		this.mContext = mContext;
		mInflater = LayoutInflater.from(mContext);

	}

	public void resetData(List<ClassItem> lists) {
		this.lists = lists;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return lists != null ? lists.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns null for a missing list or for an index at or past its size, instead of
		// throwing.
		return lists != null && lists.size() > position ? lists
				.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = new ViewHolder();
		View view = mInflater.inflate(R.layout.local_filter_image_gridview,
				null);
		viewHolder.icon = (ImageView) view.findViewById(R.id.filter_gridview_iv);
		viewHolder.text = (TextView) view.findViewById(R.id.filter_gridview_tv);
		// lists.get is unguarded here, so position must be below getCount.
		ClassItem item = lists.get(position);
		viewHolder.text.setText(item.getName());
		
		// Without an image path no load is started, and the image view keeps the layout's own
		// content.
		if(item.getImgPath() != null) {
			ImageOptions option = new ImageOptions.Builder().setCircular(true)
					.build();
			x.image().bind(viewHolder.icon,
					item.getImgPath(), option, null);
		}

		return view;
	}

	class ViewHolder {
		ImageView icon;
		TextView text;
	}

}
