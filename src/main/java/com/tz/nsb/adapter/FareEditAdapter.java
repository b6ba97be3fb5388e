/*
 * Lists the detail fare entries of one template, one row per LogisticsDetailQueryItem, showing the
 * region names and a price summary chosen by the entry's type. Data arrives through setDatas,
 * which swaps the list and redraws, and getCount treats a null list as empty. Each row's setting
 * icon opens a FareSettingWindow. Its edit, state and delete callbacks either start
 * AddFareDetailActivity or post a request through HttpUtil.postByUser. After a successful state or
 * delete request the window is dismissed and the hosting FareManagerEditorActivity reloads through
 * updateList, so the context given to the constructor must be that activity.
 */
package com.tz.nsb.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tz.nsb.R;
import com.tz.nsb.db.RegionDaoUtil;
import com.tz.nsb.http.common.HttpBaseCallback;
import com.tz.nsb.http.common.HttpUtil;
import com.tz.nsb.http.error.HttpErrorUtil;
import com.tz.nsb.http.req.logistics.DetailDelReq;
import com.tz.nsb.http.req.logistics.DetailStateUpdateReq;
import com.tz.nsb.http.resp.logistics.DetailDelResp;
import com.tz.nsb.http.resp.logistics.DetailQueryResp.LogisticsDetailQueryItem;
import com.tz.nsb.http.resp.logistics.DetailStateUpdateResp;
import com.tz.nsb.ui.acct.AddFareDetailActivity;
import com.tz.nsb.ui.acct.FareManagerEditorActivity;
import com.tz.nsb.utils.LogUtils;
import com.tz.nsb.utils.ToastUtils;
import com.tz.nsb.view.popupwindow.FareSettingWindow;
import com.tz.nsb.view.popupwindow.FareSettingWindow.OnDeleteClickListener;
import com.tz.nsb.view.popupwindow.FareSettingWindow.OnEditClickListener;
import com.tz.nsb.view.popupwindow.FareSettingWindow.OnStateClickListener;

import java.util.List;

public class FareEditAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Null until setDatas is called. getCount and getView check for that, but getItem reads the
	 * list directly, so it must only be called once data has been set.
	 */
	private List<LogisticsDetailQueryItem> datas;

	public FareEditAdapter(Context context) {
		super();
		this.context = context;
	}

	@Override
	public int getCount() {
		return datas != null ? datas.size() : 0;
	}

	@Override
	public LogisticsDetailQueryItem getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A fresh row is inflated and its views looked up on every call. convertView is not
		// reused, so nothing carries over from an earlier row.
		ViewHolder viewHolder = new ViewHolder();
		View view = LayoutInflater.from(context).inflate(
				R.layout.fare_edit_manager_item_listview, null);
		viewHolder.config = (TextView) view
				.findViewById(R.id.fare_edit_manager_item_config);
		viewHolder.city = (TextView) view
				.findViewById(R.id.fare_edit_manager_item_city);
		viewHolder.setting = (ImageView) view
				.findViewById(R.id.fare_edit_manager_item_setting);
		viewHolder.shelves = (ImageView) view
				.findViewById(R.id.fare_edit_manager_item_shelves);

		// With a null list the row is returned inflated but unfilled and without any click
		// handler.
		if (datas != null) {
			// The item's fields are copied into final locals so the nested listeners and HTTP
			// callbacks capture the values present when this row was bound.
			final LogisticsDetailQueryItem fare = datas.get(position);
			final int id = fare.getId();
			final String state = fare.getState();
			final String cityId = fare.getCityids();
			final String cName = getCityName(cityId);
			final double firstprice = fare.getFirstprice();
			final double secondprice = fare.getSecondprice();
			final Float firstcount = fare.getFirstcount();
			final Float secondcount = fare.getSecondcount();
			final int logisticsid = fare.getLogisticsid();
			final String type = fare.getType();

			viewHolder.city.setText(cName);
			// Type "1" shows a single price, while "3" and "4" show first and additional prices
			// with counts in pieces or kg. Any other type leaves the config text as the layout
			// sets it. For example, type "1" with firstprice 8.0 shows 8.0 as formatted by
			// Double.toString.
			switch (type) {
			case "1":
				viewHolder.config.setText("运费：￥" + Double.toString(firstprice)
						+ "元  ");
				break;
			case "3":
				viewHolder.config.setText("首件运费：￥"
						+ Double.toString(firstprice) + "元  " + "首件数量："
						+ firstcount + "件  " + "续件价格：￥"
						+ Double.toString(secondprice) + "元  " + "续件数量："
						+ secondcount + "件");
				break;
			case "4":
				viewHolder.config.setText("首重运费：￥"
						+ Double.toString(firstprice) + "元  " + "首重重量："
						+ firstcount + "kg  " + "续重价格：￥"
						+ Double.toString(secondprice) + "元  " + "续重："
						+ secondcount + "kg");
				break;
			default:
				break;
			}
			viewHolder.setting.setImageResource(R.drawable.setting_icon);
			// 设置上架/下架状态标记
			if (state.equals("1")) { // 下架状态
				viewHolder.shelves.setVisibility(View.VISIBLE);
			} else {
				viewHolder.shelves.setVisibility(View.GONE);
			}

			viewHolder.setting.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// A new popup is built on each click and given the row's state. All three
					// listeners below close over this same window so they can dismiss it after a
					// successful request.
					final FareSettingWindow window = new FareSettingWindow(
							context, state);
					window.setOnEditClickListener(new OnEditClickListener() {

						// Opens AddFareDetailActivity only when state is "1". For any other state
						// it only shows a toast and sends nothing.
						@Override
						public void onEditClick() {
							// 编辑
							if (state.equals("1")) { // 下架状态
								// 启动编辑子模板界面
								Intent intent = new Intent(context,
										AddFareDetailActivity.class);

								if (type.equals("1")) {
									// 设置模板子模板界面传递数据
									intent.putExtra("settingtype", type);
									// Prices travel as strings built by concatenation, so
									// firstprice 8.0 is sent as "8.0".
									intent.putExtra("secondprice", ""
											+ secondprice);
									intent.putExtra("firstprice", "" + firstprice);
								} else {
									intent.putExtra("settingtype", type);
									intent.putExtra("secondprice", ""
											+ secondprice);
									intent.putExtra("firstprice", "" + firstprice);
								}
								intent.putExtra("cName", cName);
								intent.putExtra("state", state);
								intent.putExtra("logisticsid", logisticsid);
								intent.putExtra("flag", 5);
								intent.putExtra("id", id);
								// String.valueOf on a Float yields the text "null" when the count
								// is absent, so these extras are never null strings.
								intent.putExtra("secondcount",
										String.valueOf(secondcount));
								intent.putExtra("firstcount",
										String.valueOf(firstcount));
								context.startActivity(intent);
							} else {
								ToastUtils.show(context, "上架状态的子模版不能编辑");
							}
						}
					});

					window.setOnStateClickListener(new OnStateClickListener() {

						@Override
						public void onStateClick(View v) {
							// 上架下架
							DetailStateUpdateReq stateReq = new DetailStateUpdateReq();
							// The request carries the entry's current state, not a flipped one,
							// and the success toast below is picked from that same current state.
							stateReq.setId(id);
							stateReq.setState(state);
							HttpUtil.postByUser(stateReq,
									new HttpBaseCallback<DetailStateUpdateResp>() {

										@Override
										public void onSuccess(
												DetailStateUpdateResp result) {
											// The body runs only when processHttpError returns
											// true. Otherwise the popup stays open and the list is
											// not reloaded.
											if (HttpErrorUtil
													.processHttpError(context,
															result)) {
												if (state.equals("0")) {
													ToastUtils.show(context,
															"模板下架成功");
												} else {
													ToastUtils.show(context,
															"模板上架成功");
												}
												window.dismiss();
												// This cast requires the adapter to have been built
												// with a FareManagerEditorActivity; any other
												// Context throws ClassCastException here.
												FareManagerEditorActivity activity = (FareManagerEditorActivity) context;
												// 刷新
												activity.updateList();

											}
										}

										@Override
										public void onFinished() {
										}
									});
						}
					});

					window.setOnDeleteClickListener(new OnDeleteClickListener() {
						// Deletion is refused with a toast for state "0". Any other state sends a
						// DetailDelReq for the entry id and reloads on success.
						@Override
						public void onDeleteClick() {
							// 删除
							if (state.equals("0")) {
								ToastUtils.show(context, "上架状态的子模版不能删除");
							} else {
								DetailDelReq delReq = new DetailDelReq();
								delReq.setId(id);
								HttpUtil.postByUser(delReq,
										new HttpBaseCallback<DetailDelResp>() {

											@Override
											public void onSuccess(
													DetailDelResp result) {
												if (HttpErrorUtil
														.processHttpError(
																context, result)) {
													window.dismiss();

													FareManagerEditorActivity activity = (FareManagerEditorActivity) context;
													// 刷新
													activity.updateList();

												}
											}

											@Override
											public void onFinished() {
											}
										});
							}
						}

					});
					window.showAsDropDown(v);
				}
			});
		}
		return view;
	}

	/**
	 * Turns a comma-separated id list into names from RegionDaoUtil by cutting off one segment
	 * before each comma, then looking up what remains after the loop. Example: for "12,34", 12
	 * takes the else branch and adds its name plus a comma, leaving "34", which is looked up after
	 * the loop. For "12,34," the last pass leaves an empty remainder whose parse throws and is
	 * caught, so the result keeps its final comma.
	 */
	private String getCityName(String cityId) {
		LogUtils.I("NSB02", "getCityName cityId = " + cityId);
		String temp = cityId;
		String citynames = "";
		// Segments before a comma are parsed outside any catch, so each one must be a valid
		// integer or the exception leaves getView.
		while (temp.indexOf(",") != -1) {
			String city = temp.substring(0, temp.indexOf(","));
			if (temp.indexOf(",") == temp.length() - 1) {
				citynames += RegionDaoUtil.getNameById(Integer.valueOf(city))
						+ ",";
				LogUtils.I("NSB02", "getCityName citynames = " + citynames);
			} else if (temp.indexOf(",") == temp.length() - 2) {
				citynames += RegionDaoUtil.getNameById(Integer.valueOf(city))
						+ ",";
			} else if (temp.indexOf(",") + 1 == temp.length()) {
				citynames += RegionDaoUtil.getNameById(Integer.valueOf(city));
			} else if ((temp.indexOf(",") + 2) == temp.length()) {
				citynames += RegionDaoUtil.getNameById(Integer.valueOf(city));
			} else {
				citynames += RegionDaoUtil.getNameById(Integer.valueOf(city))
						+ ",";
			}
			// Drops the consumed segment and its comma. The loop ends once no comma remains.
			temp = temp.substring(temp.indexOf(",") + 1, temp.length());
			LogUtils.I("NSB02", "getCityName city id = " + city);
		}
		// Only the final segment's parse and lookup are guarded, so an empty or non-numeric tail
		// is printed and skipped.
		try {
			citynames += RegionDaoUtil.getNameById(Integer.valueOf(temp));
		} catch (Exception e) {
			e.printStackTrace();
		}
		LogUtils.I("NSB02", "getCityName citynames = " + citynames);
		return citynames;
	}

	/**
	 * Replaces the list reference and triggers a redraw. Passing null makes the adapter report no
	 * rows.
	 */
	public void setDatas(List<LogisticsDetailQueryItem> datas) {
		this.datas = datas;
		notifyDataSetChanged();
	}

	public List<LogisticsDetailQueryItem> getData() {
		return datas;
	}

	class ViewHolder {
		TextView config;
		TextView city;
		ImageView setting;
		ImageView shelves;
	}
}
