/*
 * Shows a FareManagerActivity's fare templates, one swipeable row per LogisticsPriceTemplete, with
 * the name, a charging-mode label and an icon picked by the template's type. generateView inflates
 * and configures the row and fillValues binds it. Each row offers edit, state and delete both as
 * swipe buttons and through a FareSettingWindow opened from its setting icon. Edit starts
 * AddFareConfigActivity. State and delete post through HttpUtil.postByUser and, on success, call
 * the activity's updateList to reload. The popup path goes through shelvesRequest and
 * deleteRequest, which also dismiss the window.
 */
package com.tz.nsb.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tz.nsb.R;
import com.tz.nsb.http.common.HttpBaseCallback;
import com.tz.nsb.http.common.HttpUtil;
import com.tz.nsb.http.error.HttpErrorUtil;
import com.tz.nsb.http.req.logistics.LogisticsDelReq;
import com.tz.nsb.http.req.logistics.LogisticsStateUpdateReq;
import com.tz.nsb.http.resp.logistics.LogisticsDelResp;
import com.tz.nsb.http.resp.logistics.LogisticsQueryResp.LogisticsPriceTemplete;
import com.tz.nsb.http.resp.logistics.LogisticsStateUpdateResp;
import com.tz.nsb.ui.acct.AddFareConfigActivity;
import com.tz.nsb.ui.acct.FareManagerActivity;
import com.tz.nsb.utils.LogUtils;
import com.tz.nsb.utils.ToastUtils;
import com.tz.nsb.view.popupwindow.FareSettingWindow;
import com.tz.nsb.view.popupwindow.FareSettingWindow.OnDeleteClickListener;
import com.tz.nsb.view.popupwindow.FareSettingWindow.OnEditClickListener;
import com.tz.nsb.view.popupwindow.FareSettingWindow.OnStateClickListener;
import com.tz.nsb.view.swipelayout.SwipeLayout;
import com.tz.nsb.view.swipelayout.SwipeLayout.SwipeListener;
import com.tz.nsb.view.swipelayout.adapter.BaseSwipeAdapter;

import java.util.List;

public class FareSwipeAdapter extends BaseSwipeAdapter {
	/**
	 * Typed as FareManagerActivity so callbacks can call updateList without a cast. It also serves
	 * as the Context for inflation, toasts and intents.
	 */
	private FareManagerActivity context;
	/**
	 * Null until setDatas. getCount and fillValues check for that, but getItem does not.
	 */
	private List<LogisticsPriceTemplete> datas;
	private updateCurData mUpdateData;

	public FareSwipeAdapter(FareManagerActivity context) {
		this.context = context;

	}

	@Override
	public int getCount() {
		return datas != null ? datas.size() : 0;
	}

	@Override
	public LogisticsPriceTemplete getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getSwipeLayoutResourceId(int position) {
		// The same id for every position, because each row's SwipeLayout carries R.id.fare_swipe.
		return R.id.fare_swipe;
	}

	@Override
	public View generateView(int position, ViewGroup parent) {
		View view = LayoutInflater.from(context).inflate(
				R.layout.fare_manager_item_listview, null);
		final SwipeLayout swipeLayout = (SwipeLayout) view
				.findViewById(getSwipeLayoutResourceId(position));
		swipeLayout.setShowMode(SwipeLayout.ShowMode.LayDown);
		// Every SwipeListener callback is empty, so opening, closing or dragging a row triggers no
		// action of its own.
		swipeLayout.addSwipeListener(new SwipeListener() {

			@Override
			public void onStartOpen(SwipeLayout layout) {
			}

			@Override
			public void onStartClose(SwipeLayout layout) {
			}

			@Override
			public void onOpen(SwipeLayout layout) {
			}

			@Override
			public void onHandRelease(SwipeLayout layout, float xvel, float yvel) {
			}

			@Override
			public void onClose(SwipeLayout layout) {
			}

			@Override
			public void onUpdate(SwipeLayout layout, int leftOffset,
					int topOffset) {
			}
		});

		return view;
	}

	/**
	 * 上架/下架 网络请求
	 */
	private void shelvesRequest(final ViewHolder holder, final int id,
			final String state, final FareSettingWindow window) {
		// Sends the template's current state unchanged. The success toast is chosen from that same
		// value, with "0" giving the first message.
		LogisticsStateUpdateReq stateReq = new LogisticsStateUpdateReq();
		stateReq.setId(id);
		stateReq.setState(state);
		HttpUtil.postByUser(stateReq,
				new HttpBaseCallback<LogisticsStateUpdateResp>() {

					@Override
					public void onSuccess(LogisticsStateUpdateResp result) {
						// On success the popup is dismissed before updateList reloads the
						// activity's data. When processHttpError returns false nothing happens and
						// the popup stays open.
						if (HttpErrorUtil.processHttpError(context, result)) {
							window.dismiss();
							// 上下架成功，更新当前数据
							context.updateList();
							if (state.equals("0")) {
								ToastUtils.show(context, "模板下架成功");
							} else {
								ToastUtils.show(context, "模板上架成功");
							}
						}
					}

					@Override
					public void onFinished() {
					}
				});
	}

	/**
	 * 删除 网络请求
	 */
	private void deleteRequest(final int id, final FareSettingWindow window,
			final String state) {
		// State "0" is refused locally with a toast and no request is sent. Any other state
		// deletes the template by id.
		if (state.equals("0")) {
			ToastUtils.show(context, "上架的模板不能删除");
		} else {
			LogisticsDelReq delReq = new LogisticsDelReq();
			delReq.setId(id);
			HttpUtil.postByUser(delReq, new HttpBaseCallback<LogisticsDelResp>() {

				@Override
				public void onSuccess(LogisticsDelResp result) {
					if (HttpErrorUtil.processHttpError(context, result)) {
						ToastUtils.show(context, "模板删除成功");
						window.dismiss();
						// 更新数据
						context.updateList();

					}
				}

				@Override
				public void onFinished() {
				}
			});
		}
	}

	@Override
	public void fillValues(int position, View convertView) {
		// The holder is rebuilt from convertView on every call and is not stored on the view.
		final ViewHolder holder = new ViewHolder();
		holder.edit = (RelativeLayout) convertView.findViewById(R.id.swipe_edit);
		holder.state = (RelativeLayout) convertView
				.findViewById(R.id.swipe_state);
		holder.delete = (RelativeLayout) convertView
				.findViewById(R.id.swipe_delete);
		holder.config = (TextView) convertView
				.findViewById(R.id.fare_manager_item_config);
		holder.way = (TextView) convertView.findViewById(R.id.fare_manager_item_way);
		holder.setting = (ImageView) convertView
				.findViewById(R.id.fare_manager_item_setting);
		holder.logo = (ImageView) convertView
				.findViewById(R.id.fare_manager_logo_icon);
		holder.shelves = (ImageView) convertView
				.findViewById(R.id.fare_manager_item_shelves);

		// With a null list nothing is bound and no listeners are set.
		if (datas != null) {
			final LogisticsPriceTemplete fare = datas.get(position);
			// id and state are captured as final locals, so every listener below acts on the
			// values present at binding even if datas is later replaced.
			final int id = fare.getId();
			final String state = fare.getState();

			if (fare.getState().equals("1")) { // 下架状态
				LogUtils.I("NO", "下架状态");
				holder.shelves.setVisibility(View.VISIBLE);
			} else {
				LogUtils.I("YES", "上架状态");
				holder.shelves.setVisibility(View.GONE);
			}

			holder.config.setText(fare.getName());
			final String type = fare.getType();
			// Types "0" to "4" each set a label and a logo. Any other value leaves both views as
			// they were.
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
			default:
				break;
			}
			// 编辑
			holder.edit.setOnClickListener(new OnClickListener() {
				// Editing is blocked for state "0". Otherwise AddFareConfigActivity starts with
				// the template's int id under "Id" and flag 0.
				@Override
				public void onClick(View v) {
					// 启动编辑模板信息界面
					if (state.equals("0")) {
						ToastUtils.show(context, "上架的父模板不能编辑");
					} else {
						Intent intent = new Intent(context,
								AddFareConfigActivity.class);
						intent.putExtra("Id", id);
						intent.putExtra("flag", 0);
						context.startActivity(intent);
					}
				}
			});
			// 上架/下架
			holder.state.setOnClickListener(new OnClickListener() {

				// Does the same request as shelvesRequest, but there is no popup to dismiss. On
				// success the list is reloaded and the toast is chosen by the current state.
				@Override
				public void onClick(View v) {
					// 上架下架
					LogisticsStateUpdateReq stateReq = new LogisticsStateUpdateReq();
					stateReq.setId(id);
					stateReq.setState(state);
					HttpUtil.postByUser(stateReq,
							new HttpBaseCallback<LogisticsStateUpdateResp>() {

								@Override
								public void onSuccess(
										LogisticsStateUpdateResp result) {
									if (HttpErrorUtil.processHttpError(context,
											result)) {
										// 上下架成功，更新当前数据
										context.updateList();
										if (state.equals("0")) {
											ToastUtils.show(context, "模板下架成功");

										} else {
											ToastUtils.show(context, "模板上架成功");

										}
									}
								}

								@Override
								public void onFinished() {

								}
							});
				}
			});

			// 删除
			holder.delete.setOnClickListener(new OnClickListener() {
				// Mirrors deleteRequest without a window: state "0" only shows a toast, and any
				// other state posts a LogisticsDelReq and reloads on success.
				@Override
				public void onClick(View v) {
					if (state.equals("0")) {
						ToastUtils.show(context, "上架的模板不能删除");
					} else {
						LogisticsDelReq delReq = new LogisticsDelReq();
						delReq.setId(id);
						HttpUtil.postByUser(delReq,
								new HttpBaseCallback<LogisticsDelResp>() {

									@Override
									public void onSuccess(LogisticsDelResp result) {
										if (HttpErrorUtil.processHttpError(
												context, result)) {
											ToastUtils.show(context, "模板删除成功");
											// 更新数据
											context.updateList();
										}
									}

									@Override
									public void onFinished() {
									}
								});
					}
				}
			});
			holder.setting.setImageResource(R.drawable.setting_icon);
			holder.setting.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The popup is created per click and given the state. Its edit handler repeats
					// the swipe edit rule, while its state and delete handlers pass this window on
					// so the helpers can dismiss it on success.
					final FareSettingWindow window = new FareSettingWindow(
							context, state);
					window.setOnEditClickListener(new OnEditClickListener() {
						@Override
						public void onEditClick() {
							// 编辑
							// 启动编辑模板信息界面
							if (state.equals("0")) {
								ToastUtils.show(context, "上架的父模板不能编辑");
							} else {
								Intent intent = new Intent(context,
										AddFareConfigActivity.class);
								intent.putExtra("Id", id);
								intent.putExtra("flag", 0);
								context.startActivity(intent);
							}
						}
					});
					window.setOnStateClickListener(new OnStateClickListener() {

						@Override
						public void onStateClick(View v) {
							shelvesRequest(holder, id, state, window);
						}
					});
					window.setOnDeleteClickListener(new OnDeleteClickListener() {
						@Override
						public void onDeleteClick() {
							deleteRequest(id, window, state);
						}

					});
					window.showAsDropDown(v);
				}
			});
		}
	}

	class ViewHolder {
		TextView config;
		ImageView setting;
		ImageView shelves;
		TextView way;
		RelativeLayout edit;
		RelativeLayout state;
		RelativeLayout delete;
		ImageView logo;
	}

	/**
	 * Replaces the list reference and redraws. With null, getCount returns 0.
	 */
	public void setDatas(List<LogisticsPriceTemplete> datas) {
		this.datas = datas;
		notifyDataSetChanged();
	}

	public void setUpdateData(updateCurData data) {
		mUpdateData = data;
	}

	public interface updateCurData {
		void updataData();
	}

}
