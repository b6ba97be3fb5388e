/*
 * Shows the user's saved delivery addresses and lets each row set its address as default, open it
 * for editing, or delete it after confirmation. getView binds a row and attaches a fresh
 * MyClickListener holding that row's item to each of the three action views; the listener routes
 * by view id to setAddrToDefault, editAddr or showDialog. The default and delete requests post
 * through HttpUtil, and on a successful response they cast the context to OrderPayAdressActivity
 * and call updateData, so the adapter must be built with that activity as its context.
 */
package com.tz.nsb.adapter;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tz.nsb.R;
import com.tz.nsb.db.RegionDaoUtil;
import com.tz.nsb.http.common.HttpBaseCallback;
import com.tz.nsb.http.common.HttpUtil;
import com.tz.nsb.http.error.HttpErrorUtil;
import com.tz.nsb.http.req.order.UserAddrDelReq;
import com.tz.nsb.http.req.order.UserSetDefAddrReq;
import com.tz.nsb.http.resp.order.UserAddrDelResp;
import com.tz.nsb.http.resp.order.UserAddrQueryResp;
import com.tz.nsb.http.resp.order.UserSetDefAddrResp;
import com.tz.nsb.ui.acct.OrderPayAddAdressActivity;
import com.tz.nsb.ui.acct.OrderPayAdressActivity;
import com.tz.nsb.utils.LogUtils;
import com.tz.nsb.utils.ToastUtils;

import java.util.List;

public class OrderAdressAdapter extends BaseAdapter {

  private List<UserAddrQueryResp.UserAddrQueryItem> orderItems;
  private Context context;
  private LayoutInflater inflater;

  public OrderAdressAdapter(List<UserAddrQueryResp.UserAddrQueryItem> orderItems, Context context) {
    this.orderItems = orderItems;
    this.context = context;
    this.inflater = LayoutInflater.from(context);
  }

  @Override
  public int getCount() {
    // A null list and an empty list both give zero rows.
    return orderItems != null && !orderItems.isEmpty() ? orderItems.size() : 0;
  }

  @Override
  public Object getItem(int position) {
    return (orderItems != null && orderItems.size() > position) ? orderItems.get(position) : null;
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public View getView(final int position, View convertView, ViewGroup parent) {
    ViewHolder viewHolder;
    UserAddrQueryResp.UserAddrQueryItem listItem = null;

    // A new row view has its child views looked up once and stored in its tag; recycled views get
    // them back through getTag.
    if (convertView == null) {
      viewHolder = new ViewHolder();
      convertView = inflater.inflate(R.layout.order_pay_manager_address_item_listview, parent, false);
      viewHolder.receiptName = (TextView)convertView.findViewById(R.id.order_good_receipt_receiver);
      viewHolder.phoneNums = (TextView)convertView.findViewById(R.id.order_good_receipt_phone);
      viewHolder.addressName = (TextView)convertView.findViewById(R.id.order_good_receipt_address);
      viewHolder.settingName = (TextView)convertView.findViewById(R.id.order_pay_address_manage_tool);
      viewHolder.delete = (TextView)convertView.findViewById(R.id.order_pay_address_manage_delete);
      viewHolder.edit = (TextView)convertView.findViewById(R.id.order_pay_address_manage_edit);
      convertView.setTag(viewHolder);
    } else {
      viewHolder = (ViewHolder)convertView.getTag();
    }

    // Out-of-range positions leave listItem null, so the row's text keeps whatever a recycled view
    // held and the click handlers receive null.
    if (orderItems != null && orderItems.size() > position) {
      listItem = orderItems.get(position);

      viewHolder.receiptName.setText("收货人:" + listItem.getLinkManName());

      // Region ids are turned into names and joined with the street address without separators; a
      // null area name is dropped rather than printed.
      String province = RegionDaoUtil.getNameById(listItem.getProvince());
      String city = RegionDaoUtil.getNameById(listItem.getCity());
      String area = RegionDaoUtil.getNameById(listItem.getArea());
      viewHolder.addressName.setText(province + city + (area == null ? "" : area) + listItem.getAddr());

      viewHolder.phoneNums.setText("电话：" + listItem.getLinkManTel());
      // The same settingName view serves as the default label or the set-default button, so both
      // branches set text and enabled state to undo a recycled row's previous state.
      if (listItem.getIsdef() != null && listItem.getIsdef().equals("0")) {
      	//该地址是默认地址，不再提供设置按钮
      	viewHolder.settingName.setText("默认地址");
      	viewHolder.settingName.setEnabled(false);
      }else {
      	//该地址不是默认地址，提供设置默认地址的按钮
      	viewHolder.settingName.setText("设置为默认");
      	viewHolder.settingName.setEnabled(true);
			}
    }
    
    // Listeners are recreated on each bind so that a recycled row acts on the address it now
    // shows, not the one it showed before.
    viewHolder.settingName.setOnClickListener(new MyClickListener(listItem));
    viewHolder.edit.setOnClickListener(new MyClickListener(listItem));
    viewHolder.delete.setOnClickListener(new MyClickListener(listItem));

    return convertView;
  }

  /**
   * One listener class serves all three action views; the clicked view's id selects the action.
   */
  private class MyClickListener implements View.OnClickListener {
		
		private UserAddrQueryResp.UserAddrQueryItem addrItem;
		
		public MyClickListener(UserAddrQueryResp.UserAddrQueryItem addrItem){
			this.addrItem = addrItem;
		}
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.order_pay_address_manage_tool:
				setAddrToDefault(addrItem);
				break;
			case R.id.order_pay_address_manage_edit:
				editAddr(addrItem);
				break;
			case R.id.order_pay_address_manage_delete:
				showDialog(addrItem);
				break;

			}
		}
	}

  /**
   * Replaces the list and redraws every row.
   */
  public void resetData(List<UserAddrQueryResp.UserAddrQueryItem> orderItems) {
    this.orderItems = orderItems;
    LogUtils.I("NSB02", "resetData orderItems.size=" + orderItems.size());
    this.notifyDataSetChanged();
  }

	/**
	 * Deletion needs a confirmation: the cancel button only closes the dialog, and the confirm
	 * button starts deleteAddr and then closes it.
	 */
	private void showDialog(final UserAddrQueryResp.UserAddrQueryItem addrItem) {
		final Dialog dialog = new AlertDialog.Builder(context).setMessage("确定删除该地址吗？").setNegativeButton("取消", new DialogInterface.OnClickListener() {
      
      @Override
      public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
      }
    }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
      
      @Override
      public void onClick(DialogInterface dialog, int which) {
        deleteAddr(addrItem);
        dialog.dismiss();
      }
    }).create();
		dialog.show();
	}

  /**
   * A null item does nothing. Otherwise the address id is posted for deletion; when
   * HttpErrorUtil.processHttpError reports success, a toast is shown and the hosting activity's
   * updateData is called.
   */
  public void deleteAddr(UserAddrQueryResp.UserAddrQueryItem addrItem) {
  	if (addrItem != null) {
  		UserAddrDelReq req = new UserAddrDelReq();
			req.setId(addrItem.getId());
			HttpUtil.postByUser(req, new HttpBaseCallback<UserAddrDelResp>() {

				@Override
				public void onSuccess(UserAddrDelResp result) {
					boolean isSuccess = HttpErrorUtil.processHttpError(context, result);
					if (isSuccess) {
						ToastUtils.show(context, "成功删除用户地址");
						OrderPayAdressActivity activity = (OrderPayAdressActivity)context;
						activity.updateData();
					}
				}

				@Override
				public void onFinished() {
						
				}
			});
		}
    
  }
	
	/**
	 * Works like deleteAddr but posts the id to make this address the default; after success it
	 * toasts and calls the activity's updateData in the same way.
	 */
	private void setAddrToDefault(UserAddrQueryResp.UserAddrQueryItem addrItem){
		if (addrItem != null) {
			UserSetDefAddrReq defAddrReq = new UserSetDefAddrReq();
			defAddrReq.setId(addrItem.getId());
			HttpUtil.postByUser(defAddrReq, new HttpBaseCallback<UserSetDefAddrResp>() {
				
				@Override
				public void onSuccess(UserSetDefAddrResp result) {
					boolean isSuccess = HttpErrorUtil.processHttpError(context, result);
					if (isSuccess) {
						ToastUtils.show(context, "成功设为默认地址");
						OrderPayAdressActivity activity = (OrderPayAdressActivity)context;
						activity.updateData();
					}
				}
				
				@Override
				public void onFinished() {
					
				}
			});
		}
	}

	/**
	 * Opens the address form screen with the item passed as a Serializable extra under the key
	 * addrItem.
	 */
	public void editAddr(UserAddrQueryResp.UserAddrQueryItem addrItem) {
  	Intent intent = new Intent(context, OrderPayAddAdressActivity.class);
  	Bundle bundle = new Bundle();
  	bundle.putSerializable("addrItem", addrItem);
  	intent.putExtras(bundle);
		context.startActivity(intent);
	}

  class ViewHolder {
    TextView receiptName;
    TextView phoneNums;
    TextView addressName;
    TextView settingName;
    TextView delete;
    TextView edit;
  }

}
