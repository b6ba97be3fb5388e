/*
 * Lets the user tick provinces from a server-supplied list and returns the choice to the calling
 * screen. Names passed in under "list" are pre-ticked once the provinces arrive. getProvinceInfo
 * first loads the data into the adapter and then calls setCheckValue, because ticking needs both
 * the loaded provinces and the state map that setData builds. The adapter keeps a checked flag per
 * row position plus lists of the selected names and ids; row taps and the select-all button edit
 * these. Confirm returns the names as "datas" and the ids as "ids" with RESULT_OK.
 */
package com.tz.nsb.ui.acct;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.tz.nsb.R;
import com.tz.nsb.base.BaseActivity;
import com.tz.nsb.http.common.HttpBaseCallback;
import com.tz.nsb.http.common.HttpUtil;
import com.tz.nsb.http.req.base.ProvinceRegionReq;
import com.tz.nsb.http.resp.base.ProvinceRegionResp;
import com.tz.nsb.ui.market.TitleBarPopWindows;
import com.tz.nsb.utils.LogUtils;
import com.tz.nsb.view.TitleBarView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SelectCityActivity extends BaseActivity {
	private CheckedProvinceAdapter adapter;
	private ListView listview;
	private TitleBarView title;
	private Button allChecked;
	private Button sureBtn;
	/**
	 * True when the toggle button is in clear-all mode. allListener flips it, and setCheckValue
	 * sets it when every province was preselected.
	 */
	private boolean isAllSel = false;
	private int count;
	/**
	 * list and idSet are refreshed from the adapter's getters on each button tap, so they are the
	 * adapter's own lists and clearing them clears the adapter's selection.
	 */
	private ArrayList<String> list;
	private ArrayList<String> provinceNames;
	private ArrayList<Integer> idSet;

	@Override
	protected int loadLayout() {
		return R.layout.activity_select_city;
	}

	@Override
	protected void findView() {
		listview = $(R.id.select_city_list);
		title = $(R.id.select_city_title);
		allChecked = $(R.id.all_selected);
		sureBtn = $(R.id.btn_sure);
		adapter = new CheckedProvinceAdapter();
		listview.setAdapter(adapter);
	}

	@Override
	protected void regListener() {
		sureBtn.setOnClickListener(sureListener);
		allChecked.setOnClickListener(allListener);
		title.setLeftClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		title.setRightClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TitleBarPopWindows popWindows = new TitleBarPopWindows(SelectCityActivity.this);
				popWindows.setPopupWidowDropDown(v);
			}
		});
	}

	private View.OnClickListener sureListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			list = adapter.getList();
			idSet = adapter.getIds();
			// Both lists are created only by initData after provinces load, so a tap before then
			// does nothing.
			if (list != null || idSet != null) {
				Intent intent = new Intent();
				intent.putStringArrayListExtra("datas", list);
				intent.putIntegerArrayListExtra("ids", idSet);
				setResult(RESULT_OK, intent);
				finish();
			}
		}
	};

	@Override
	public void requestServer() {}

	@Override
	protected void loadData() {
		title.setTitle("选择省份");
		title.setTitleTextColor(getResources().getColor(R.color.color_text_nick));
		title.setTitleTextSize(18);
		title.setBackground(getResources().getColor(R.color.color_head_top_title));
		title.setRightImage(R.drawable.image_more);
		// Names the caller wants pre-ticked. When absent, setCheckValue ticks nothing.
		this.provinceNames = this.getIntent().getStringArrayListExtra("list");
		LogUtils.I("TAG", "provinceNames---" + this.provinceNames);
		getProvinceInfo();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Rows are keyed by position: checkedState maps a row index to its flag, while list and Ids
	 * hold the names and ids of ticked rows in the order they were ticked.
	 */
	public class CheckedProvinceAdapter extends BaseAdapter {
		private List<ProvinceRegionResp.ProvinceInfoItem> provinces;
		private HashMap<Integer, Boolean> checkedState;
		private ArrayList<String> provinceNames;
		private ArrayList<String> list;
		private ArrayList<Integer> Ids;

		/**
		 * Starts an empty selection and marks every position unticked. getView reads
		 * checkedState.get(position) for each row, so every position needs an entry before rows
		 * are drawn, and a new province list drops any earlier selection.
		 */
		private void initData() {
			list = new ArrayList<String>();
			Ids = new ArrayList<Integer>();
			checkedState = new HashMap<Integer, Boolean>();
			for (int i = 0; provinces != null && i < provinces.size(); i++) {
				checkedState.put(i, false);
			}
		}

		@Override
		public int getCount() {
			return provinces == null ? 0 : provinces.size();
		}

		@Override
		public ProvinceRegionResp.ProvinceInfoItem getItem(int position) {
			return provinces.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(getContext()).inflate(R.layout.provinces_item_view_content, null);
				holder.check = (CheckBox) convertView.findViewById(R.id.select_chekbox);
				holder.rl_check = convertView.findViewById(R.id.rl_item);
				holder.province = (TextView) convertView.findViewById(R.id.provinces_content);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			if (provinces != null) {
				final ProvinceRegionResp.ProvinceInfoItem province = provinces.get(position);
				holder.province.setText(province.getName());
				// The row container and the checkbox get the same toggle, so a tap anywhere on the
				// row flips it. Each toggle flips the flag, updates the selection lists and
				// redraws through setCheckedState. Listeners are reattached on every bind, so a
				// recycled view acts for its current position.
				holder.rl_check.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (checkedState.get(position)) {
							checkedState.put(position, false);
							setCheckedState(checkedState);
							list.remove(province.getName());
							Ids.remove(province.getId());
						} else {
							checkedState.put(position, true);
							setCheckedState(checkedState);
							list.add(province.getName());
							Ids.add(province.getId());
						}
					}
				});
				holder.check.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (checkedState.get(position)) {
							checkedState.put(position, false);
							setCheckedState(checkedState);
							list.remove(province.getName());
							Ids.remove(province.getId());
						} else {
							checkedState.put(position, true);
							setCheckedState(checkedState);
							list.add(province.getName());
							Ids.add(province.getId());
						}
					}
				});
			}
			// Set from the map on every bind, so a recycled view never keeps the previous row's
			// tick.
			holder.check.setChecked(getCheckedState().get(position));
			return convertView;
		}

		class ViewHolder {
			TextView province;
			CheckBox check;
			View rl_check;
		}

		/**
		 * Replaces the rows, resets the selection through initData and redraws.
		 */
		private void setData(List<ProvinceRegionResp.ProvinceInfoItem> provinces) {
			this.provinces = provinces;
			initData();
			notifyDataSetChanged();
		}

		/**
		 * For each preselected name, scans every province and ticks each one with an equal name,
		 * appending its name and id. For example, two matching names among three provinces give
		 * two ticks, and since 2 is not 3 the button keeps its select-all text.
		 */
		private void setCheckValue(ArrayList<String> provinceNames) {
			this.provinceNames = provinceNames;
			if (provinceNames != null && provinces != null) {
				for (int i = 0; i < provinceNames.size(); i++) {
					String name = provinceNames.get(i);
					for (int j = 0; j < provinces.size(); j++) {
						if (name.equals(provinces.get(j).getName())) {
							checkedState.put(j, true);
							setCheckedState(checkedState);
							list.add(provinces.get(j).getName());
							if (Ids.size() <= list.size()) {
								Ids.add(provinces.get(j).getId());
							}
						}
					}
				}
				// Every row ended up ticked, so the toggle starts in clear-all mode.
				if (list.size() == adapter.getCount()) {
					allChecked.setText("全不选");
					isAllSel = true;
				}
			}
		}

		public ArrayList<Integer> getIds() {
			return Ids;
		}

		public void setIds(ArrayList<Integer> ids) {
			Ids = ids;
		}

		public ArrayList<String> getList() {
			return list;
		}

		public void setList(ArrayList<String> list) {
			this.list = list;
		}

		/**
		 * Returns the live map; allListener writes into it directly and then redraws itself.
		 */
		public HashMap<Integer, Boolean> getCheckedState() {
			return checkedState;
		}

		/**
		 * Callers pass back the same map, so the practical effect is a redraw.
		 */
		public void setCheckedState(HashMap<Integer, Boolean> checkedState) {
			this.checkedState = checkedState;
			notifyDataSetChanged();
		}
	}

	/**
	 * Toggles between selecting all rows and clearing all rows. Selecting empties the lists first
	 * so entries are not duplicated, then ticks every position and appends each name and id in row
	 * order. Clearing unticks every position and empties both lists.
	 */
	private View.OnClickListener allListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			count = adapter.getCount();
			list = adapter.getList();
			idSet = adapter.getIds();
			if (list != null || idSet != null) {
				if (!isAllSel) {
					isAllSel = true;
					((Button) v).setText("全不选");
					list.clear();
					idSet.clear();
					for (int i = 0; i < count; i++) {
						adapter.getCheckedState().put(i, true);
						ProvinceRegionResp.ProvinceInfoItem info = adapter.getItem(i);
						list.add(info.getName());
						idSet.add(info.getId());
					}
				} else {
					isAllSel = false;
					((Button) v).setText("全选");
					for (int i = 0; i < count; i++) {
						adapter.getCheckedState().put(i, false);
					}
					list.clear();
					idSet.clear();
				}
				adapter.notifyDataSetChanged();
			}
		}
	};

	/**
	 * Sends a province request with no fields set.
	 */
	private void getProvinceInfo() {
		ProvinceRegionReq provReq = new ProvinceRegionReq();
		HttpUtil.postByUser(provReq, new HttpBaseCallback<ProvinceRegionResp>() {
			@Override
			public void onSuccess(ProvinceRegionResp result) {
				// Data may be null: getCount then reports 0, initData adds no entries and
				// setCheckValue skips its scan. setData must run before setCheckValue so the state
				// map and lists exist.
				List<ProvinceRegionResp.ProvinceInfoItem> provinces = result.getData();
				adapter.setData(provinces);
				adapter.setCheckValue(provinceNames);
			}

			@Override
			public void onFinished() {}
		});
	}
}
