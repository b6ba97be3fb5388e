/*
 * Fetches a list of units from the server, shows them in a list with a check icon on the tapped
 * row, and returns the chosen unit's name to the calling screen. The base-class hooks split the
 * work: findView attaches the adapter to the list, regListener wires the title bar, row taps and
 * the confirm button, and loadData styles the title and posts the unit query. A successful
 * response fills the adapter. A row tap stores the selection both in the adapter, for drawing, and
 * in the name field, for the result.
 */
package com.tz.nsb.ui.acct;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.tz.nsb.R;
import com.tz.nsb.base.BaseActivity;
import com.tz.nsb.http.common.HttpBaseCallback;
import com.tz.nsb.http.common.HttpUtil;
import com.tz.nsb.http.error.HttpErrorUtil;
import com.tz.nsb.http.req.base.UnitQueryReq;
import com.tz.nsb.http.resp.base.UnitQueryResp;
import com.tz.nsb.ui.market.TitleBarPopWindows;
import com.tz.nsb.view.TitleBarView;

import java.util.List;

public class SelectUnitActivity extends BaseActivity implements View.OnClickListener {

	private ListView listview;
	private Button sure;
	private TitleBarView title;
	private UnitAdapter adapter;
	/**
	 * Name of the most recently tapped unit; it stays null until a row is tapped, so confirming
	 * first returns a null "name" extra.
	 */
	private String name;

	@Override
	protected int loadLayout() {
		return R.layout.activity_select_unit;
	}

	@Override
	protected void findView() {
		listview = $(R.id.select_unit_list);
		sure = $(R.id.btn_sure);
		title = $(R.id.select_unit_title);
		adapter = new UnitAdapter();
		listview.setAdapter(adapter);
	}

	@Override
	protected void regListener() {
		sure.setOnClickListener(this);
		title.setRightClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new TitleBarPopWindows(getContext()).setPopupWidowDropDown(v);
			}
		});
		title.setLeftClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				adapter.setSelectpostion(position);
				// Rows only exist when getCount is above zero, so units is already set when
				// getItem reads it here.
				name = adapter.getItem(position).getName();
			}
		});
	}

	@Override
	protected void loadData() {
		title.setTitle("单位");
		title.setTitleTextColor(getResources().getColor(
				R.color.color_text_nick));
		title.setTitleTextSize(18);
		title.setBackground(getResources().getColor(
				R.color.color_head_top_title));
		title.setRightImage(R.drawable.image_more);
		getUnit();
	}

	private void getUnit() {
		UnitQueryReq unitReq = new UnitQueryReq();
		HttpUtil.postByUser(unitReq,
				new HttpBaseCallback<UnitQueryResp>() {

					@Override
					public void onSuccess(UnitQueryResp result) {
						// The adapter is filled only when processHttpError returns true; otherwise
						// the list keeps its previous contents, which is empty on first load.
						if (HttpErrorUtil.processHttpError(getContext(), result)) {
							adapter.setData(result.getData());
						}
					}

					@Override
					public void onFinished() {
					}

				});
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		// Callers read the chosen unit under the "name" key alongside RESULT_OK.
		intent.putExtra("name", name);
		setResult(RESULT_OK, intent);
		finish();
	}

	class UnitAdapter extends BaseAdapter {
		private List<UnitQueryResp.UnitQueryRespItem> units;
		/**
		 * -1 matches no row position, so every row draws the unselected icon until a tap.
		 */
		private int currentpostion = -1;

		public int getSelectpostion() {
			return currentpostion;
		}

		public void setSelectpostion(int position) {
			this.currentpostion = position;
			// Redraws every row so the previous selection loses its icon and the new one gains it.
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return units == null ? 0 : units.size();
		}

		@Override
		public UnitQueryResp.UnitQueryRespItem getItem(int position) {
			return units.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A fresh row is inflated on every call and convertView is ignored, so the holder only
			// groups the two views locally.
			ViewHolder holder = new ViewHolder();
			View v = LayoutInflater.from(getContext()).inflate(
					R.layout.unit_item_listview, parent, false);
			holder.unitname = (TextView) v.findViewById(R.id.unit_content);
			holder.check = (ImageView) v.findViewById(R.id.unit_check);
			if (units != null) {
				UnitQueryResp.UnitQueryRespItem unit = units.get(position);
				holder.unitname.setText(unit.getName());
				// For example, with currentpostion 2 only row 2 gets icon_select, and every other
				// row gets icon_select_green.
				if (currentpostion == position) {
					holder.check.setImageResource(R.drawable.icon_select);
				} else {
					holder.check.setImageResource(R.drawable.icon_select_green);
				}
			}
			return v;
		}

		public void setData(List<UnitQueryResp.UnitQueryRespItem> units) {
			this.units = units;
			notifyDataSetChanged();
		}

		class ViewHolder {
			TextView unitname;
			ImageView check;
		}

	}
	
	
	@Override
	public void requestServer() {
		
	}

}
