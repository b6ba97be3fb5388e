/*
 * Lets the user pick one of their freight price templates and returns it to the calling screen.
 * downRefresh2Data fetches up to 15 templates with state "0" and replaces the adapter's list; it
 * runs from loadData, from onResume and from either pull direction, so every refresh reloads the
 * same first page rather than paging. The inner adapter shows each template's name plus a label
 * and icon chosen by its type code. Tapping a row puts the template's id, name and type into the
 * result with RESULT_OK and finishes; the add button opens the template manager, and returning
 * from it goes through onResume, so the list is reloaded.
 */
package com.tz.nsb.ui.goods;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.pullfresh.library.PullToRefreshBase;
import com.app.pullfresh.library.PullToRefreshListView;
import com.tz.nsb.R;
import com.tz.nsb.base.BaseActivity;
import com.tz.nsb.http.common.HttpBaseCallback;
import com.tz.nsb.http.common.HttpUtil;
import com.tz.nsb.http.error.HttpErrorUtil;
import com.tz.nsb.http.req.logistics.LogisticsQueryReq;
import com.tz.nsb.http.resp.logistics.LogisticsQueryResp;
import com.tz.nsb.ui.acct.FareManagerActivity;
import com.tz.nsb.ui.market.TitleBarPopWindows;
import com.tz.nsb.view.TitleBarView;

import java.util.List;

public class SelLogisticsActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	private PullToRefreshListView listview;
	private LogisticsAdapter adapter;
	private TitleBarView title;
	private List<LogisticsQueryResp.LogisticsPriceTemplete> templetelist;
	private Button mAddNew;


	@Override
	protected int loadLayout() {
		return R.layout.activity_select_logistics;
	}

	@Override
	protected void findView() {
		listview = $(R.id.fare_manager_listview);
		title = $(R.id.fare_manager_title);
		title.setTitle("选择运费");
		title.setTitleTextColor(getResources().getColor(R.color.black));
		title.setTitleTextSize(16);
		title.setBackground(getResources().getColor(R.color.whitesmoke));
		title.setRightImage(R.drawable.image_more);
		adapter = new LogisticsAdapter(this);
		listview.setAdapter(adapter);
		listview.setMode(PullToRefreshBase.Mode.BOTH);
		mAddNew = $(R.id.add_new_logistics);
		((View) $(R.id.btn_bottom)).setVisibility(View.VISIBLE);
	}

	@Override
	protected void regListener() {
		listview.setOnItemClickListener(this);
		listview.setOnRefreshListener(downListener);
		title.setLeftClick(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		title.setRightClick(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				TitleBarPopWindows popWindows = new TitleBarPopWindows(SelLogisticsActivity.this);
				popWindows.setPopupWidowDropDown(v);

			}
		});
		mAddNew.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(getContext(), FareManagerActivity.class));
			}
		});
	}

	@Override
	protected void loadData() {
		//下拉刷新
		new downTask().execute();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads the templates whenever the screen comes back to the front, so a template created
		// in the manager screen shows up in the list.
		loadData();
	}

	/**
	 * Pull down and pull up run the same query, so pulling up reloads the first 15 templates
	 * instead of fetching more.
	 */
	private PullToRefreshBase.OnRefreshListener2<ListView> downListener = new PullToRefreshBase.OnRefreshListener2<ListView>() {
		@Override
		public void onPullDownToRefresh(
				PullToRefreshBase<ListView> refreshView) {
			new downTask().execute();
		}

		@Override
		public void onPullUpToRefresh(
				PullToRefreshBase<ListView> refreshView) {
			new downTask().execute();
		}
	};

	//listview的item点击
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
							long id) {
		// The adapter index is the list position minus one. getItem returns null for an index past
		// the end of the data, and in that case the click does nothing and the screen stays open.
		LogisticsQueryResp.LogisticsPriceTemplete item = (LogisticsQueryResp.LogisticsPriceTemplete) adapter.getItem(
				position - 1);
		if (item != null) {
			int logisticsid = item.getId();
			//将选中的运费模板返回给调用方
			Intent intent = new Intent();
			intent.putExtra("id", logisticsid);
			intent.putExtra("name",item.getName());
			intent.putExtra("type",item.getType());
			setResult(Activity.RESULT_OK, intent);
			finish();
		}
	}

	@Override
	public void requestServer() {

	}


	class downTask extends AsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(Void... params) {
			downRefresh2Data();
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
		}

	}

	private void downRefresh2Data() {
		LogisticsQueryReq querReq = new LogisticsQueryReq();
		// Requests page 0 with 15 rows, filtered to state "0" and an empty type.
		querReq.setState("0");
		querReq.setType("");
		querReq.setRows(15);
		querReq.setPage(0);
		HttpUtil.postByUser(querReq,
				new HttpBaseCallback<LogisticsQueryResp>() {
					@Override
					public void onSuccess(LogisticsQueryResp result) {
						if (HttpErrorUtil.processHttpError(getContext(), result)) {
							// Replaces the adapter's list with this response rather than appending
							// to it, so repeated refreshes never duplicate rows.
							adapter.setDatas(result.getData());
						}
					}

					@Override
					public void onFinished() {
						// Called whatever the outcome, so the refresh indicator is always cleared.
						listview.onRefreshComplete();
					}
				});
	}


	/**
	 * Holds the list reference given to setDatas and treats a null list as empty: the count is 0
	 * and getItem returns null.
	 */
	class LogisticsAdapter extends BaseAdapter {
		private Context context;
		private List<LogisticsQueryResp.LogisticsPriceTemplete> mLogisticsList;

		public LogisticsAdapter(Context context) {
			this.context = context;
		}

		public void setDatas(List<LogisticsQueryResp.LogisticsPriceTemplete> templetelist) {
			mLogisticsList = templetelist;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return mLogisticsList != null ? mLogisticsList.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return (mLogisticsList != null && mLogisticsList.size() > position) ? mLogisticsList
					.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final ViewHolder holder;
			// New rows are inflated once and their child views cached in a ViewHolder tag;
			// recycled rows reuse that holder instead of calling findViewById again.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.fare_manager_item_listview, null);
				holder.config = (TextView) convertView.findViewById(R.id.fare_manager_item_config);
				holder.way = (TextView) convertView.findViewById(R.id.fare_manager_item_way);
				holder.setting = (ImageView) convertView
						.findViewById(R.id.fare_manager_item_setting);
				// The per-row settings icon is hidden because this screen only selects templates
				// and does not edit them.
				holder.setting.setVisibility(View.INVISIBLE);//设置按钮的隐藏
				holder.logo = (ImageView) convertView.findViewById(R.id.fare_manager_logo_icon);
				holder.shelves = (ImageView) convertView.findViewById(R.id.fare_manager_item_shelves);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			if (mLogisticsList != null && mLogisticsList.size() > position) {
				LogisticsQueryResp.LogisticsPriceTemplete fare = mLogisticsList.get(position);
				int id = fare.getId();
				final String state = fare.getState();
				Log.i("TAG", "LogisticsPriceTemplete--fare" + fare.getName());
				holder.config.setText(fare.getName());
				String type = fare.getType();
				// Maps the type code to a label and icon, for example "1" shows the per-area
				// charging label with the area icon. Codes other than "0" to "4" leave the label
				// and icon as they already were.
				switch (type) {
					case "0":
						holder.way.setText("包邮");
						holder.logo.setImageResource(R.drawable.mail_type_zero);
						break;
					case "1":
						holder.way.setText("按地区收费");
						holder.logo.setImageResource(R.drawable.area_type_one);
						break;
					case "2":
						holder.way.setText("面议单价");
						holder.logo.setImageResource(R.drawable.price_type_two);
						break;
					case "3":
						holder.way.setText("按件收费");
						holder.logo.setImageResource(R.drawable.piece_type_five);
						break;
					case "4":
						holder.way.setText("按重量收费");
						holder.logo.setImageResource(R.drawable.weight_type_four);
						break;
				}
			}
			return convertView;
		}

		class ViewHolder {
			TextView config, way;
			ImageView setting;
			ImageView logo, shelves;
		}
	}
}
