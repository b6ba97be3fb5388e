/*
 * Drop-down popup listing photo directories. Picking one closes the popup, shows the directory's
 * name in a linked title view and switches a linked image grid to that directory. The constructor
 * builds the popup, fills the list and wires the tap handlers. setTitleShow must supply the grid
 * adapter and title view before any item is picked, since onItemClick uses both.
 */
package com.tz.nsb.ui.acct;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tz.nsb.R;
import com.tz.nsb.adapter.ImageGridAdapter;
import com.tz.nsb.adapter.SelectPhotoAdapter;
import com.tz.nsb.bean.PhotoDirectory;

import java.util.List;

public class SelectPopWindows implements AdapterView.OnItemClickListener{
	private LinearLayout root;
	private View view;
	private Context context;
	private PopupWindow popupWindow;
	private ListView listView;
	private SelectPhotoAdapter adapter;
	private List<PhotoDirectory> directories;
	private ImageGridAdapter imageGridAdapter;
	private TextView titlename;

	public SelectPopWindows(Context context,List<PhotoDirectory> directories) {
		this.context = context;
		this.directories=directories;
		view = View.inflate(context, R.layout.pop_windows_select, null);
		// Full width, with the height wrapping the list; focusable plus outside-touchable lets a
		// touch outside dismiss it.
		popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setAnimationStyle(R.style.FilterPopWindow_anim_style);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.update();
		initView();
		loadData();
		setListener();
	}
	private void initView() {
		listView=(ListView)view.findViewById(R.id.select_listview);
		root = (LinearLayout) this.view.findViewById(R.id.ll_root);
		adapter=new SelectPhotoAdapter(context, directories);
		listView.setAdapter(adapter);
	}
	private void loadData() {

	}

	private void setListener() {
		// A tap on the root layout outside the list closes the popup.
		root.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				miss();
			}
		});
		listView.setOnItemClickListener(this);
	}
	/**
	 * 显示popupWindow
	 */
	public void setPopupWidowDropDown(View parent){
		// Shows below the anchor, shifted down 8dp; on a screen with density 2.0, dp2px turns 8dp
		// into 16 pixels.
		popupWindow.showAsDropDown(parent, 0, dp2px(8));
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.update();
	}
	private int dp2px(int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources()
				.getDisplayMetrics());
	}
	public void miss(){
		popupWindow.dismiss();
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		miss();
		// The position indexes directories directly because the adapter was built from the same
		// list.
		PhotoDirectory directory=directories.get(position);
		titlename.setText(directory.getName());
		imageGridAdapter.setCurrentDirectoryIndex(position);
		imageGridAdapter.notifyDataSetChanged();
	}
	/**
	 * Links the grid and title that onItemClick updates; call this before showing the popup.
	 */
	public void setTitleShow(ImageGridAdapter imageGridAdapter,TextView titlename) {
	this.imageGridAdapter=imageGridAdapter;
	this.titlename=titlename;
	}

}
