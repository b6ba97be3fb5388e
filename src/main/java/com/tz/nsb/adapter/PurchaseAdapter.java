/*
 * Lists a user's purchase requests, one row each with the name, a quantity and supply-type
 * summary, a shelves marker and a settings icon. Tapping the icon opens a FareSettingWindow whose
 * edit action starts PublishPurchaseInfoActivity with the item's id and region data. Its
 * state-toggle and delete actions post requests through HttpUtil.postByUser. On a successful state
 * toggle, the window is dismissed and the hosting PurchaseManagerActivity reloads the list; on a
 * successful delete, it also reloads unless the item's online state was "0". Region ids stored as
 * a comma-separated string are turned into names by getCityName.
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
import com.tz.nsb.http.req.buy.PurchaseChangeStateReq;
import com.tz.nsb.http.req.buy.PurchaseDelInfoReq;
import com.tz.nsb.http.resp.buy.PurchaseChangeStateResp;
import com.tz.nsb.http.resp.buy.PurchaseDelInfoResp;
import com.tz.nsb.http.resp.buy.PurchaseQueryInfoResp.PurchaseInfo;
import com.tz.nsb.ui.acct.PublishPurchaseInfoActivity;
import com.tz.nsb.ui.acct.PurchaseManagerActivity;
import com.tz.nsb.utils.LogUtils;
import com.tz.nsb.utils.ToastUtils;
import com.tz.nsb.view.popupwindow.FareSettingWindow;
import com.tz.nsb.view.popupwindow.FareSettingWindow.OnDeleteClickListener;
import com.tz.nsb.view.popupwindow.FareSettingWindow.OnEditClickListener;
import com.tz.nsb.view.popupwindow.FareSettingWindow.OnStateClickListener;

import java.util.List;

public class PurchaseAdapter extends BaseAdapter {

	private Context context;
	private List<PurchaseInfo> datas;

	public interface updateCurData {
		void updataData();
	}

	private updateCurData mUpdateData;

	public PurchaseAdapter(Context context) {

		this.context = context;
	}

	@Override
	public int getCount() {
		return datas != null ? datas.size() : 0;
	}

	@Override
	public PurchaseInfo getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final View view;
		ViewHolder holder = new ViewHolder();

		// A new row and holder are built on every call and convertView is ignored. Nothing is
		// recycled between rows, and with a null parent the layout's root parameters are not
		// applied.
		view = LayoutInflater.from(context).inflate(
				R.layout.purchase_manager_item_listview, null);
		holder.name = (TextView) view
				.findViewById(R.id.purchase_manager_item_name);
		holder.info = (TextView) view
				.findViewById(R.id.purchase_manager_item_info);
		holder.setting = (ImageView) view
				.findViewById(R.id.purchase_manager_item_setting);
		holder.shelves = (ImageView) view
				.findViewById(R.id.purchase_manager_item_shelves);

		if (datas != null && datas.size() > position) {
			PurchaseInfo fare = datas.get(position);

			final int id = fare.getId();
			fare.getUserid().intValue();
			final String originInfo = fare.getOrigininfo();
			fare.getUsername();
			// The region-name string is computed at bind time and captured for the edit screen.
			final String cName = getCityName(originInfo);
			String buyunitcode = fare.getBuyunitcode();
			fare.getCategorycode();
			fare.getLowprice();
			String name = fare.getName();
			final String onlinestate = fare.getOnlinestate();
			String originType = fare.getOrigintype();
			fare.getPriceduration();
			fare.getRemark();
			fare.getTopprice();
			final int buynum = fare.getBuynum();

			holder.name.setText(name);
			
			// Type "0" shows the spot label and "1" the futures label. A null type falls back to
			// spot, and any other value leaves the info text as the layout default.
			if(originType != null){
				
				switch (originType) {
				case "0":
					holder.info.setText("采购数量：" + String.valueOf(buynum)
							+ buyunitcode + "  货源类型：现货");
					break;

				case "1":
					holder.info.setText("采购数量：" + String.valueOf(buynum)
							+ buyunitcode + "  货源类型：期货");
					break;
				}
				
			}else{

				holder.info.setText("采购数量：" + buynum
						+ buyunitcode + "  货源类型：现货");
				
			}
			
			holder.setting.setImageResource(R.drawable.setting_icon);

			// The shelves marker is visible only when onlinestate is exactly "1".
			if (onlinestate.equals("1")) {

				holder.shelves.setVisibility(View.VISIBLE);
			} else {

				holder.shelves.setVisibility(View.GONE);
			}

			// Each tap builds a new window from the online state captured at bind time. The final
			// locals above give the anonymous listeners the values the row had when it was drawn.
			holder.setting.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					final FareSettingWindow window = new FareSettingWindow(
							context, onlinestate);
					window.setOnEditClickListener(new OnEditClickListener() {

						@Override
						public void onEditClick() {
							// An item whose state is "0" is not opened for editing and a toast is
							// shown instead. Any other state opens the publish screen with flag 9,
							// the item id, the region names and the raw region id string.
							if (onlinestate.equals("0")) {
								ToastUtils.show(context, "上架的商品不可以编辑");
							} else {

								Intent intent = new Intent(context,
										PublishPurchaseInfoActivity.class);
								intent.putExtra("id", id);
								intent.putExtra("cName", cName);
								intent.putExtra("cityid", originInfo);
								intent.putExtra("flag", 9);
								context.startActivity(intent);
							}
						}
					});

					// 上下架
					window.setOnStateClickListener(new OnStateClickListener() {

						@Override
						public void onStateClick(View v) {
							PurchaseChangeStateReq stateReq = new PurchaseChangeStateReq();
							stateReq.setId(id);

							HttpUtil.postByUser(stateReq,
									new HttpBaseCallback<PurchaseChangeStateResp>() {

										@Override
										public void onSuccess(
												PurchaseChangeStateResp result) {
											if (HttpErrorUtil.processHttpError(
													context, result)) {
												window.dismiss();
												// The context is cast here, so the adapter must be
												// created with a PurchaseManagerActivity as its
												// context or this throws ClassCastException.
												PurchaseManagerActivity activity = (PurchaseManagerActivity) context;
												activity.updateList();

												// onlinestate was captured before the request, so it
												// holds the state before the toggle: "0" reports a
												// take-down and anything else reports a listing.
												if (onlinestate.equals("0")) {
													ToastUtils.show(context,
															"采购下架成功");
												} else {
													ToastUtils.show(context,
															"采购上架成功");
												}
											}
										}

										@Override
										public void onFinished() {
										}
									});
						}
					});

					window.setOnDeleteClickListener(new OnDeleteClickListener() {

						@Override
						public void onDeleteClick() {
							// 删除item
							PurchaseDelInfoReq delReq = new PurchaseDelInfoReq();
							delReq.setId(id);
							HttpUtil.postByUser(delReq,
									new HttpBaseCallback<PurchaseDelInfoResp>() {

										@Override
										public void onSuccess(
												PurchaseDelInfoResp result) {
											if (HttpErrorUtil.processHttpError(
													context, result)) {
												// After deleting an item in state "0", the window is
												// only dismissed and the list is not reloaded. For
												// other states the activity also reloads the list.
												if (onlinestate != null
														&& onlinestate
																.equals("0")) {
													window.dismiss();
												} else {
													window.dismiss();
													PurchaseManagerActivity activity = (PurchaseManagerActivity) context;
													activity.updateList();
												}
											}
										}

										@Override
										public void onFinished() {
										}
									});
						}
					});

					window.showAsDropDown(v);

				}
			});
		}
		return view;
	}

	private class ViewHolder {
		TextView name;
		TextView info;
		ImageView setting, shelves;

	}

	/**
	 * 获取区域名称
	 */
	private String getCityName(String cityId) {
		// Returns null for a null or empty input, otherwise the names of all comma-separated ids
		// joined with no separator. For "3,35,350" the loop consumes "3" and "35", and the
		// remaining "350" is parsed after the loop.
		LogUtils.I("NSB02", "getCityName cityId = " + cityId);
		int curId = -1;
		String cName = null;
		String curIdStr = cityId;
		if (curIdStr != null && !curIdStr.isEmpty()) {
			cName = "";
			while (curIdStr.indexOf(",") != -1) {
				String curStr = curIdStr.substring(0, curIdStr.indexOf(","));
				curId = Integer.valueOf(curStr);
				cName = cName + RegionDaoUtil.getNameById(curId);
				curIdStr = curIdStr.substring(curIdStr.indexOf(",") + 1,
						curIdStr.length());
			}
			// Only the last segment's parse is caught. If it is not a number, the trace is printed
			// and the names gathered so far are returned.
			try {
				curId = Integer.valueOf(curIdStr);
				cName = cName + RegionDaoUtil.getNameById(curId);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return cName;
	}

	public void setUpdateData(updateCurData data) {
		mUpdateData = data;
	}

	/**
	 * Stores the given list reference and redraws. getData hands back that same reference.
	 */
	public void setDatas(List<PurchaseInfo> datas) {
		this.datas = datas;
		notifyDataSetChanged();
	}
	
	/**
	 * 获取数据
	 */
	public List<PurchaseInfo> getData() {
		return datas;
	}
}
