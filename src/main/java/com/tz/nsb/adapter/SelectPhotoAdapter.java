/*
 * Feeds a list view with one row per photo directory, each showing a cover image loaded through
 * Glide, the directory name and its photo count in parentheses. The directory list is supplied
 * once through the constructor and read by position when rows are drawn, and a null list yields
 * zero rows.
 */
package com.tz.nsb.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.tz.nsb.R;
import com.tz.nsb.bean.PhotoDirectory;

import java.util.ArrayList;
import java.util.List;

public class SelectPhotoAdapter extends BaseAdapter {
	private Context context;
	private List<PhotoDirectory> directories = new ArrayList<PhotoDirectory>();

	private LayoutInflater inflater;

	public SelectPhotoAdapter(Context context,List<PhotoDirectory> directories) {
		this.context = context;
		this.directories = directories;
		this.inflater = LayoutInflater.from(context);
	}

	public int getCount() {
		// A null list counts as empty, so no row is requested.
		return directories == null ? 0 : directories.size();
	}

	public Object getItem(int i) {
		return null;
	}

	public long getItemId(int i) {
		return i;
	}

	public View getView(int i, View view, ViewGroup viewgroup) {
		ViewHolder holder = new ViewHolder();
		// A fresh row layout is inflated on every call and replaces the passed-in view; the holder
		// lives only for this call.
		view = inflater.inflate(R.layout.pop_windows_item_listview, viewgroup, false);
		holder.ivCover = (ImageView) view.findViewById(R.id.photo_first_picture);
		holder.tvName = (TextView) view.findViewById(R.id.photo_name);
		holder.tvCount = (TextView) view.findViewById(R.id.photo_count);
		
		PhotoDirectory directory = directories.get(i);
        // Glide first shows a thumbnail at one tenth of full size without a fade animation, then
        // swaps in the full cover image.
        Glide.with(context)
                .load(directory.getCoverPath())
                .dontAnimate()
                .thumbnail(0.1f)
                .into(holder.ivCover);
        holder.tvName.setText(directory.getName());
        // The count is the size of the directory's photo list, so twelve photos show as "(12)".
        holder.tvCount.setText("("+directory.getPhotos().size()+")");
		return view;
	}

	class ViewHolder {
		public ImageView ivCover;
		public TextView tvName;
		public TextView tvCount;
	}
}
