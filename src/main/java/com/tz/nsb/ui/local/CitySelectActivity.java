/*
 * Picks a city in two steps using one list. Province names from the server fill the adapter first.
 * Tapping a province replaces them with that province's cities, and tapping a city returns its
 * name and id. Whether cities is still null decides which step a tap belongs to.
 */
package com.tz.nsb.ui.local;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.tz.nsb.R;
import com.tz.nsb.base.BaseActivity;
import com.tz.nsb.http.common.HttpBaseCallback;
import com.tz.nsb.http.common.HttpUtil;
import com.tz.nsb.http.error.HttpErrorUtil;
import com.tz.nsb.http.req.base.ProvinceRegionReq;
import com.tz.nsb.http.req.base.RegionReq;
import com.tz.nsb.http.resp.base.ProvinceRegionResp;
import com.tz.nsb.http.resp.base.RegionResp;
import com.tz.nsb.view.TitleBarView;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择城市：先选省再选市，返回"city"(城市名)和"citycode"(城市ID)
 */
public class CitySelectActivity extends BaseActivity {
	private TitleBarView title;
	private ListView listView;
	private ArrayAdapter<String> adapter;
	/**
	 * Kept in the same order as the adapter rows, so a tapped position indexes straight into this
	 * list.
	 */
	private List<ProvinceRegionResp.ProvinceInfoItem> provinces;
	private List<RegionResp.RegionInfoItem> cities;

	@Override
	protected int loadLayout() {
		return R.layout.activity_city_select;
	}

	@Override
	protected void findView() {
		title = $(R.id.city_select_title);
		listView = $(R.id.city_select_list);
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
		listView.setAdapter(adapter);
	}

	@Override
	protected void regListener() {
		title.setLeftClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Province step. Taps made after a province tap but before the city response still
				// land here and start another city request.
				if (cities == null) {
					getCities(provinces.get(position).getId());
				} else {
					RegionResp.RegionInfoItem city = cities.get(position);
					Intent data = new Intent();
					data.putExtra("city", city.getName());
					// The id is sent back as a string, e.g. id 42 becomes "42".
					data.putExtra("citycode", String.valueOf(city.getId()));
					setResult(RESULT_OK, data);
					finish();
				}
			}
		});
	}

	@Override
	protected void loadData() {
		title.setBackground(getResources().getColor(R.color.color_head_top_title));
		title.setTitle("选择城市");
		title.setTitleTextColor(getResources().getColor(R.color.color_text_nick));
		title.setTitleTextSize(18);
		title.setLeftImage(R.drawable.back_selector);
	}

	@Override
	public void requestServer() {
		HttpUtil.post(new ProvinceRegionReq(), new HttpBaseCallback<ProvinceRegionResp>() {
			@Override
			public void onSuccess(ProvinceRegionResp result) {
				// A null data list leaves both the adapter and provinces untouched, so the list
				// stays empty and nothing can be tapped.
				if (HttpErrorUtil.processHttpError(getContext(), result) && result.getData() != null) {
					provinces = result.getData();
					adapter.clear();
					for (ProvinceRegionResp.ProvinceInfoItem item : provinces) {
						adapter.add(item.getName());
					}
				}
			}

			@Override
			public void onFinished() {
			}
		});
	}

	private void getCities(Integer provinceId) {
		RegionReq req = new RegionReq();
		req.setId(provinceId);
		HttpUtil.post(req, new HttpBaseCallback<RegionResp>() {
			@Override
			public void onSuccess(RegionResp result) {
				if (HttpErrorUtil.processHttpError(getContext(), result) && result.getData() != null) {
					// Setting cities moves the click handler to the city step, and nothing on this
					// screen returns to the province list.
					cities = result.getData();
					adapter.clear();
					for (RegionResp.RegionInfoItem item : cities) {
						adapter.add(item.getName());
					}
				}
			}

			@Override
			public void onFinished() {
			}
		});
	}
}
