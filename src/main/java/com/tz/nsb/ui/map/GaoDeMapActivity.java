/*
 * Shows a place name with its latitude and longitude, read from intent extras, and hands them to
 * GaodeMapUtils when the open button is tapped. Subclasses fill the protected lat, lng and addr
 * fields themselves and then call show(), which also sets up the title bar.
 */
package com.tz.nsb.ui.map;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.tz.nsb.R;
import com.tz.nsb.base.BaseActivity;
import com.tz.nsb.utils.GaodeMapUtils;
import com.tz.nsb.view.TitleBarView;

/**
 * 显示地点名称与坐标，可交给高德地图客户端打开
 */
public class GaoDeMapActivity extends BaseActivity {
	private TitleBarView title;
	private TextView name, coords;
	/**
	 * Protected so subclasses can supply the coordinates. They are read when the screen is shown
	 * and again when the open button is tapped.
	 */
	protected double lat, lng;
	protected String addr;

	public static void StartGaoDeMapActivity(Context context, double lat, double lng, String addr) {
		Intent intent = new Intent(context, GaoDeMapActivity.class);
		intent.putExtra("lat", lat);
		intent.putExtra("lng", lng);
		intent.putExtra("addr", addr);
		context.startActivity(intent);
	}

	@Override
	protected int loadLayout() {
		return R.layout.activity_gaode_map;
	}

	@Override
	protected void findView() {
		title = $(R.id.gaode_map_title);
		name = $(R.id.gaode_map_name);
		coords = $(R.id.gaode_map_coords);
	}

	@Override
	protected void regListener() {
		title.setLeftClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		((View) $(R.id.gaode_map_open)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				GaodeMapUtils.LoadMap(getContext(), lat, lng, addr);
			}
		});
	}

	@Override
	protected void loadData() {
		// Missing extras default to 0, so an absent position shows as 0.0 and 0.0.
		lat = getIntent().getDoubleExtra("lat", 0);
		lng = getIntent().getDoubleExtra("lng", 0);
		addr = getIntent().getStringExtra("addr");
		show();
	}

	protected void show() {
		title.setBackground(getResources().getColor(R.color.color_head_top_title));
		title.setTitle("位置");
		title.setTitleTextColor(getResources().getColor(R.color.color_text_nick));
		title.setTitleTextSize(18);
		title.setLeftImage(R.drawable.back_selector);
		name.setText(addr);
		coords.setText("纬度：" + lat + "  经度：" + lng);
	}

	@Override
	public void requestServer() {
	}
}
