/*
 * Runs a four-step region picker that walks province, city, district and street, then returns the
 * picked ids and names to the caller as an activity result. loadData fetches provinces, and each
 * list click stores the picked region and fetches that region's children with its id. Each
 * successful fetch replaces that level's list, moves curseldata to the new level and redraws the
 * shared list view. Picking a street, or reaching a level whose fetch returns no regions, sets the
 * result and closes the screen.
 */
package com.tz.nsb.ui.map;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.SimpleAdapter;

import com.app.pullfresh.library.PullToRefreshListView;
import com.tz.nsb.R;
import com.tz.nsb.base.BaseActivity;
import com.tz.nsb.http.common.HttpBaseCallback;
import com.tz.nsb.http.common.HttpUtil;
import com.tz.nsb.http.error.HttpErrorUtil;
import com.tz.nsb.http.req.base.ProvinceRegionReq;
import com.tz.nsb.http.req.base.RegionReq;
import com.tz.nsb.http.resp.base.CommonRegionResp;
import com.tz.nsb.http.resp.base.RegionBase;
import com.tz.nsb.view.TitleBarView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddrSelActivity extends BaseActivity {
	
	/**
	 * Step codes held in curseldata; the click handler uses them to decide which level's list and
	 * fields a tapped row belongs to.
	 */
	private final static int PROVINCE = 0;
	private final static  int CITY = 1;
	private final static int DISTRICT = 2;
	private final static int STREET = 3;

	/**
	 * Picked ids and names, filled one level at a time as the user drills down and sent back
	 * together by returnResult.
	 */
	private int id_province;
	private int id_city;
	private int id_district;
	private int id_street;
	private String name_province;
	private String name_city;
	private String name_district;
	private String name_street;
	
	private TitleBarView title;
	private PullToRefreshListView listview;

	/**
	 * Starts at PROVINCE and advances only inside a successful fetch callback, never on the click
	 * itself.
	 */
	private int curseldata = 0;
	
	private List<RegionBase> data_provinces;
	private List<RegionBase> data_citys;
	private List<RegionBase> data_districts;
	private List<RegionBase> data_streets;

	@Override
	protected int loadLayout() {
		return R.layout.activity_sel_area;
	}

	@Override
	protected void findView() {
		title = $(R.id.title);
		listview = $(R.id.area_listview);
		title.setTitle("选择省份");
	}

	@Override
	protected void regListener() {
		title.setLeftClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AddrSelActivity.this.finish();
			}
		});
		
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
								
				// The pull-to-refresh list counts a header row at position 0, so pos 1 maps to
				// index 0 of the current level's data; the size check ignores clicks past the
				// loaded rows.
				int position = pos-1;
				// Until the next level's response arrives, curseldata still names the current
				// level, so another click is read against the same list and starts another fetch.
				switch (curseldata) {
				case PROVINCE:
					if(data_provinces != null && data_provinces.size() > position){
						id_province = data_provinces.get(position).getId();
						name_province = data_provinces.get(position).getName();
						getCityData(id_province);
					}
					break;
					
				case CITY:
					if(data_citys != null && data_citys.size() > position){
						id_city = data_citys.get(position).getId();
						name_city = data_citys.get(position).getName();
						getDistrictData(id_city);
					}
					break;

				case DISTRICT:
					if(data_districts != null && data_districts.size() > position){
						id_district = data_districts.get(position).getId();
						name_district = data_districts.get(position).getName();						
						getStreetData(id_district);
					}
					break;
				case STREET:
					if(data_streets != null && data_streets.size() > position){
						id_street = data_streets.get(position).getId();
						name_street = data_streets.get(position).getName();
						
						returnResult(); //选至最后一级
					}
					break;
				default:
					break;
				}
			}
		});
	}
	
	/**
	 * Levels never reached keep their previous values, which on a fresh screen are 0 for ids and
	 * null for names; the district goes out under the keys areaid and areaname.
	 */
	private void returnResult(){
		
		Intent intent = new Intent();
		intent.putExtra("provinceid", id_province);
		intent.putExtra("provincename", name_province);
		intent.putExtra("cityid", id_city);
		intent.putExtra("cityname", name_city);
		intent.putExtra("areaid", id_district);
		intent.putExtra("areaname", name_district);
		intent.putExtra("streetid", id_street);
		intent.putExtra("streetname", name_street);
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	protected void loadData() {
		getProvinceData();
	}
	
	@Override
	public void requestServer() {

	}

	/*****************    网络访问    ************************/
	private void getProvinceData(){
		// Provinces need no parent id, unlike the three child fetches that pass the clicked
		// region's id in a RegionReq.
		ProvinceRegionReq provReq = new ProvinceRegionReq();
		HttpUtil.post(provReq, new HttpBaseCallback<CommonRegionResp>(){

			@Override
			public void onSuccess(CommonRegionResp result) {
				if(HttpErrorUtil.processHttpError(getContext(), result)){
					data_provinces = result.getData();
					curseldata = PROVINCE;
					initListView(data_provinces);
				}
			}
			@Override
			public void onFinished() {
			}
		});
	}
	
	private void getCityData(int proId){
		RegionReq req = new RegionReq();
		req.setId(proId);
		// A response rejected by processHttpError leaves the list, data and curseldata unchanged,
		// so the user stays on the province level and can tap again.
		HttpUtil.post(req, new HttpBaseCallback<CommonRegionResp>(){

			@Override
			public void onSuccess(CommonRegionResp result) {
				if(HttpErrorUtil.processHttpError(getContext(), result)){
					data_citys = result.getData();
					curseldata = CITY;
					initListView(data_citys);
				}
			}
			@Override
			public void onFinished() {
			}
		});
	}
	
	private void getDistrictData(int cityId){
		RegionReq req = new RegionReq();
		req.setId(cityId);
		HttpUtil.post(req, new HttpBaseCallback<CommonRegionResp>(){

			@Override
			public void onSuccess(CommonRegionResp result) {
				if(HttpErrorUtil.processHttpError(getContext(), result)){
					data_districts = result.getData();
					curseldata = DISTRICT;
					initListView(data_districts);
				}
			}
			@Override
			public void onFinished() {
			}
		});
	}
	
	private void getStreetData(int districtId){
		RegionReq req = new RegionReq();
		req.setId(districtId);
		HttpUtil.post(req, new HttpBaseCallback<CommonRegionResp>(){

			@Override
			public void onSuccess(CommonRegionResp result) {
				if(HttpErrorUtil.processHttpError(getContext(), result)){
					data_streets = result.getData();
					curseldata = STREET;
					initListView(data_streets);
				}
			}
			@Override
			public void onFinished() {
			}
		});
	}

	private void initListView(List<RegionBase> datas){
		// An empty child list means the picked region is the deepest level, so the result is
		// returned at once; for example, a city with no districts finishes with its district and
		// street fields at their defaults.
		if(datas == null || datas.isEmpty()){
			listview.setAdapter(null);
			returnResult(); //无下一级，则本级为最后一级
			
		}else{
			// One map per region holding only its name, in data order, so a row's index maps
			// straight back to the same level's data list.
			List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
			Map<String, Object> map;
			for(RegionBase item: datas){
				map = new HashMap<String, Object>();
				map.put("name", item.getName());
				list.add(map);
			}
			
			listview.setAdapter(new SimpleAdapter(
					getContext(), 
					list,  
					R.layout.common_area_show_listview,  
					new String[]{"name"}, 
					new int[]{R.id.common_content_area}));
		}
	}
}
