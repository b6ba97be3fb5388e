/*
 * Binds a list of orders into rows that show the shop, status, totals and a nested list of goods,
 * and turns up to three buttons per row into order actions. getView fills a recycled ViewHolder
 * and passes the row to initStateView, which chooses the button labels, their visibility and the
 * status text from the trade, payment, refund and rights states. MyOnClickListener later
 * dispatches on the label the button currently shows, so each label also works as an action key.
 * Actions either open another screen or show a confirmation dialog that posts a request through
 * HttpUtil and checks the reply with HttpErrorUtil. Confirming receipt runs a chain: a dialog, a
 * security-password check, the confirm request, then the reviews screen. After a delete or cancel
 * succeeds, the host registered through setUpdateData is told to reload.
 */
package com.tz.nsb.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.xutils.x;
import com.tz.nsb.R;
import com.tz.nsb.db.UserDaoUtil;
import com.tz.nsb.http.common.HttpBaseCallback;
import com.tz.nsb.http.common.HttpUtil;
import com.tz.nsb.http.error.HttpErrorUtil;
import com.tz.nsb.http.req.order.OrderCancelReq;
import com.tz.nsb.http.req.order.OrderConfirmReceiveReq;
import com.tz.nsb.http.req.order.OrderDeleteReq;
import com.tz.nsb.http.req.order.OrderNotifySendReq;
import com.tz.nsb.http.req.uc.SPWCheckReq;
import com.tz.nsb.http.resp.order.OrderConfirmReceiveResp;
import com.tz.nsb.http.resp.order.OrderDeleteResp;
import com.tz.nsb.http.resp.order.OrderNotifySendResp;
import com.tz.nsb.http.resp.order.OrderQueryItem;
import com.tz.nsb.http.resp.uc.LoginResp;
import com.tz.nsb.http.resp.uc.SPWCheckOnCashResp;
import com.tz.nsb.ui.acct.KuaidiActivity;
import com.tz.nsb.ui.acct.OrderDeliveryActivity;
import com.tz.nsb.ui.acct.OrderReviewsActivity;
import com.tz.nsb.ui.pay.PayTypeSelActivity;
import com.tz.nsb.ui.popwindow.InputPasswordPopWindow;
import com.tz.nsb.ui.user.SetPassWordQuestionActivity;
import com.tz.nsb.ui.user.SetPayPasswordActivity;
import com.tz.nsb.utils.LogUtils;
import com.tz.nsb.utils.NumberFormatUtils;
import com.tz.nsb.utils.StaticUtils;
import com.tz.nsb.utils.ToastUtils;
import com.tz.nsb.utils.UserUtils;
import com.tz.nsb.view.CommonListView;

import java.util.List;

/**
 * Also serves as a dialog button listener; that handler opens the reviews screen without passing
 * any order number.
 */
public class OrderListAdapter extends BaseAdapter implements DialogInterface.OnClickListener{

	private Context context;
	private LayoutInflater inflater;
	
	/**
	 * The list object is shared with the host through setData and getData, and a successful delete
	 * removes the element from this same object.
	 */
	private List<OrderQueryItem> orderList;
	/**
	 * Overwritten on every getView call, so it only holds the row bound most recently; click
	 * handlers capture their own row's item instead of reading this field.
	 */
	private OrderQueryItem listItem = null;
	
	private OrderListSubAdapter subAdapter;
	
	/**
	 * Registered with setUpdateData and called after a delete or cancel succeeds, so it must be
	 * set before either action is used.
	 */
	private updateCurData  mUpdateData;
	
	
	public OrderListAdapter(Context context) {
		this.context=context;
		this.inflater=LayoutInflater.from(context);
	}

	public OrderListAdapter(Context context, List<OrderQueryItem>orderList) {
		this.context=context;
		this.inflater=LayoutInflater.from(context);
		this.orderList=orderList;
	}

	/**
	 * Replaces the list reference rather than copying its contents, then redraws every row.
	 */
	public void setData(List<OrderQueryItem>orderList){
		this.orderList=orderList;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return orderList!=null?orderList.size():0;
	}

	@Override
	public Object getItem(int position) {
		// Returns null instead of throwing when there is no list or the position is past the end;
		// for example, with 3 orders, position 5 yields null.
		return orderList!=null&&orderList.size()>position?orderList.get(position):null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder viewHolder = null;
		// A new row inflates the layout and caches its views in the holder through setTag; a
		// recycled row gets the same holder back with getTag, so every field must be rewritten on
		// each bind.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(
					R.layout.order_detail_item_listview, parent,false);
			viewHolder.iconPic = (ImageView) convertView.findViewById(R.id.order_shop_top_icon);
			viewHolder.shopName = (TextView) convertView.findViewById(R.id.order_shop_top_content);
			viewHolder.stateName = (TextView) convertView.findViewById(R.id.order_shop_top_state);
			viewHolder.safeName = (TextView) convertView
					.findViewById(R.id.good_order_safe_content);
			viewHolder.moneyName = (TextView) convertView
					.findViewById(R.id.good_order_money_content);
			viewHolder.buttonName = (Button) convertView.findViewById(R.id.good_order_delete_btn);
			viewHolder.buttonExt = (Button) convertView.findViewById(R.id.good_order_ext_btn);
			viewHolder.buttonLast = (Button) convertView.findViewById(R.id.good_order_last_btn);
			viewHolder.contentName = (TextView) convertView
					.findViewById(R.id.good_order_safe_total);
			viewHolder.sublistview = (CommonListView) convertView.findViewById(R.id.good_order_listview2);
			
			convertView.setTag(viewHolder);

		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		listItem = orderList.get(position);
		
		// A final copy for the anonymous sub-list listener, because the listItem field changes as
		// other rows are bound.
		final OrderQueryItem itemdata = orderList.get(position);
		
		if (listItem.getLogoPath() != null&& !listItem.getLogoPath().isEmpty()) {
			x.image().bind(viewHolder.iconPic, listItem.getLogoPath());
		} else {
			viewHolder.iconPic.setImageResource(R.drawable.order_shop_icon);
		}
		viewHolder.shopName.setText(listItem.getShopname());
		viewHolder.stateName.setText(listItem.getOrderState());
		
		// Must run after the status text is set from getOrderState, because it replaces that text
		// for the known trade states.
		initStateView(viewHolder, listItem);
		// 设置金额
		viewHolder.contentName.setText("共计"+listItem.getDetails().size()+"件商品　合计："
				+ NumberFormatUtils.MoneyFormat(listItem.getOrderFund())+"(含运费"+NumberFormatUtils.MoneyFormat(listItem.getDispatchFund())+")");
		// subadapter
		subAdapter = new OrderListSubAdapter(context,
				listItem.getDetails());
		// A new sub-adapter is created on every bind, so a recycled nested list shows only the
		// current order's goods.
		viewHolder.sublistview.setAdapter(subAdapter);
		// A tap on any goods line opens the delivery details for the whole order; the tapped
		// position is not used.
		viewHolder.sublistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent data = new Intent(context,
						OrderDeliveryActivity.class);
				data.putExtra("orderSN", itemdata.getOrderSN());
				context.startActivity(data);
				}
			});
		return convertView;
	}
	
	/**
	 * Sets the three buttons and the status label for one row; the click behaviour depends
	 * entirely on the labels written here, because MyOnClickListener compares against them.
	 */
	private void initStateView(ViewHolder viewHolder, OrderQueryItem listItem) {
		
		if(viewHolder==null ||listItem ==null){
			return;
		}
		// Derived from the refund and rights states; when non-null, it replaces the status text in
		// the awaiting-shipment and awaiting-receipt branches only.
		String state = StaticUtils.getOrderStateString(listItem.getRefundState(), listItem.getRightsState());
		// 复用的视图可能仍处于禁用状态
		viewHolder.buttonName.setEnabled(true);
				
		// The trade state arrives as a string and has to parse as an integer; values 0 to 5 each
		// have a branch.
		switch(Integer.valueOf(listItem.getTradeState())){
		//未支付
		case 0:
			//待支付
			if(listItem.getOrderPayState().equals("0")){
				viewHolder.buttonName.setText("支付");
				viewHolder.buttonExt.setText("联系卖家");
				viewHolder.buttonExt.setVisibility(View.VISIBLE);
				viewHolder.buttonLast.setText("取消订单");
				viewHolder.buttonLast.setVisibility(View.VISIBLE);
				viewHolder.stateName.setText("未支付");
				break;
			}
			else if(listItem.getOrderPayState().equals("1")){
				viewHolder.buttonName.setText("支付");
				// Payment state "1" keeps the Pay label but disables the button, so a payment
				// already in progress cannot be started again.
				viewHolder.buttonName.setEnabled(false);
				viewHolder.buttonExt.setText("联系卖家");
				viewHolder.buttonExt.setVisibility(View.VISIBLE);
				viewHolder.buttonLast.setText("取消订单");
				viewHolder.buttonLast.setVisibility(View.VISIBLE);
				viewHolder.stateName.setText("支付中");
				break;
			}
			else if(listItem.getOrderPayState().equals("3")){
				viewHolder.buttonName.setText("支付");
				viewHolder.buttonExt.setText("联系卖家");
				viewHolder.buttonExt.setVisibility(View.VISIBLE);
				viewHolder.buttonLast.setText("取消订单");
				viewHolder.buttonLast.setVisibility(View.VISIBLE);
				viewHolder.stateName.setText("支付失败");
				break;
			}
			// 其他支付状态按待发货处理
		//待发货
		case 1:
			// Reminding the seller is offered only when the refund state is "0" or "2" and the
			// rights state is "0"; any other combination leaves the single contact-seller button.
			if ((listItem.getRefundState().equals("0") || listItem.getRefundState().equals("2")) && listItem.getRightsState().equals("0")) {
				viewHolder.buttonName.setText("提醒发货");
				viewHolder.buttonName.setVisibility(View.VISIBLE);		
				viewHolder.buttonExt.setText("联系卖家");
				viewHolder.buttonExt.setVisibility(View.VISIBLE);
				viewHolder.buttonLast.setVisibility(View.GONE);
			} else{
				viewHolder.buttonName.setText("联系卖家");
				viewHolder.buttonName.setVisibility(View.VISIBLE);		
				viewHolder.buttonExt.setVisibility(View.GONE);
				
				viewHolder.buttonLast.setVisibility(View.GONE);
			}
			
			viewHolder.stateName.setText("未发货");
			if (state!= null) {
				viewHolder.stateName.setText(state);
			}
			
			break;
			
		//待收货	
		case 2:
			// Refund state "1" still shows Confirm Receipt here, but the click handler blocks it
			// with a toast asking the user to cancel the refund first.
			if ((listItem.getRefundState().equals("0") || listItem.getRefundState().equals("2") || listItem.getRefundState().equals("1"))) {
				viewHolder.buttonName.setText("确认收货");
				viewHolder.buttonName.setVisibility(View.VISIBLE);
				
				viewHolder.buttonExt.setText("联系卖家");
				viewHolder.buttonExt.setVisibility(View.VISIBLE);
	
				// Logistics can be viewed only when the send type is "1"; the label is set in both
				// branches, so the button text is always correct even while the button is hidden.
				if (listItem.getSendType()!=null&&listItem.getSendType().equals("1")) {
					viewHolder.buttonLast.setText("查看物流");
					viewHolder.buttonLast.setVisibility(View.VISIBLE);
				} else {
					viewHolder.buttonLast.setText("查看物流");
					viewHolder.buttonLast.setVisibility(View.GONE);
				}
			} else if (listItem.getRefundState().equals("4")) {
				// With refund state "4", receipt can still be confirmed for rights states "0",
				// "1", "2" or "4"; any other rights state leaves only contact seller.
				if((listItem.getRightsState().equals("0")) || (listItem.getRightsState().equals("2")) || (listItem.getRightsState().equals("4")) || (listItem.getRightsState().equals("1"))){
					viewHolder.buttonName.setText("确认收货");
					viewHolder.buttonName.setVisibility(View.VISIBLE);
					
					viewHolder.buttonExt.setText("联系卖家");
					viewHolder.buttonExt.setVisibility(View.VISIBLE);

					if(listItem.getSendType()!=null&&listItem.getSendType().equals("1")){
						viewHolder.buttonLast.setText("查看物流");
						viewHolder.buttonLast.setVisibility(View.VISIBLE);
					}else{
						viewHolder.buttonLast.setText("查看物流");
						viewHolder.buttonLast.setVisibility(View.GONE);
					}
				} else {
					viewHolder.buttonName.setText("联系卖家");
					viewHolder.buttonName.setVisibility(View.VISIBLE);
					viewHolder.buttonExt.setVisibility(View.GONE);
					viewHolder.buttonLast.setVisibility(View.GONE);
				}
				
			}else {
				viewHolder.buttonName.setText("联系卖家");
				viewHolder.buttonName.setVisibility(View.VISIBLE);
				viewHolder.buttonExt.setVisibility(View.GONE);
				
				viewHolder.buttonLast.setVisibility(View.GONE);
			}
			
			viewHolder.stateName.setText("待收货");
			
			if (state != null) {
				viewHolder.stateName.setText(state);
			}
			
			break;
		//待评价
		case 3:
			// The Review button's visibility is not set in this branch, so it keeps the state the
			// recycled row last gave it.
			viewHolder.buttonName.setText("评价");
			viewHolder.buttonExt.setText("联系卖家");
			viewHolder.buttonExt.setVisibility(View.VISIBLE);
			if (listItem.getSendType()!=null&&listItem.getSendType().equals("1")) {
				viewHolder.buttonLast.setText("查看物流");
				viewHolder.buttonLast.setVisibility(View.VISIBLE);
			} else {
				viewHolder.buttonLast.setText("查看物流");
				viewHolder.buttonLast.setVisibility(View.GONE);
			}
			viewHolder.stateName.setText("待评价");
			break;
		
			
		//交易关闭
		case 4:
			
			// Closed and completed trades both offer delete and contact only, and they differ only
			// in the status text.
			viewHolder.buttonName.setText("删除订单");
			viewHolder.buttonName.setVisibility(View.VISIBLE);
			
			viewHolder.buttonExt.setText("联系卖家");
			viewHolder.buttonExt.setVisibility(View.VISIBLE);
				
			viewHolder.buttonLast.setVisibility(View.GONE);
			
			viewHolder.stateName.setText("交易关闭");
			break;
		
			//交易完成
		case 5:
			viewHolder.buttonName.setText("删除订单");
			viewHolder.buttonName.setVisibility(View.VISIBLE);
			
			viewHolder.buttonExt.setText("联系卖家");
			viewHolder.buttonExt.setVisibility(View.VISIBLE);
				
			viewHolder.buttonLast.setVisibility(View.GONE);
					
			viewHolder.stateName.setText("交易完成");
			break;
		
		
		}
		//第一个按钮
		viewHolder.buttonName.setOnClickListener(new MyOnClickListener(listItem));
		//第二个按钮
		viewHolder.buttonExt.setOnClickListener(new MyOnClickListener(listItem));
		//第三个按钮
		viewHolder.buttonLast.setOnClickListener(new MyOnClickListener(listItem));
	}

	 /**
	  * Holds the item of the row it was created for. Actions are chosen by exact string comparison
	  * with the button's current text, so a label changed in initStateView without changing it
	  * here makes that button do nothing.
	  */
	 class MyOnClickListener implements View.OnClickListener {
		 private OrderQueryItem listItem;
	    public MyOnClickListener(OrderQueryItem listItem) {
	        this.listItem=listItem;
	    }
	    @Override
	    public void onClick(View v) {
            /*支付*/
            if(((Button) v).getText().equals("支付")) {
            	 startOrderPayPageActivity(listItem);
            }
            
            /*提醒发货*/
            else if(((Button) v).getText().equals("提醒发货")){
            	RequestSendGoods(listItem);
            }
            
            /*确认收货*/
            else if(((Button) v).getText().equals("确认收货")){
            	// Receipt is confirmed only for trade state 2, and not while a refund is being
            	// requested (refund state "1").
            	if(Integer.parseInt(listItem.getTradeState())==2){
        			if(listItem.getRefundState().equals("1")){
        				ToastUtils.show(context, "您的订单正在申请退款中，若要收货请先取消退款！");
        			}else{
        				AccessGoods(listItem);
        			}
            	}
            }
            
            /*评价*/
            else if(((Button) v).getText().equals("评价")){
            	startOrderReviewsActivity(listItem);
            }
            
            /*删除订单*/
            else if(((Button) v).getText().equals("删除订单")){
            	DelOrder(listItem);
            }
            
            /*取消订单*/
            else if(((Button) v).getText().equals("取消订单")){
            	CancelOrder(listItem);
            }
            
            /*联系卖家*/
            else if(((Button) v).getText().equals("联系卖家")){
        		// Contacting the seller uses the shop's user id and shop name from the order.
        		UserUtils.callMantel(context, listItem.getShopUserId(), listItem.getShopname());
            }
            
            /*查看物流*/
            else if(((Button) v).getText().equals("查看物流")){
        		// Passes the carrier code and tracking number stored on the order.
        		KuaidiActivity.startActivity(context,listItem.getSendComCode(),listItem.getSendOrderNo());
            }
	    }
	}
	 
	class ViewHolder{
		
		ImageView iconPic;
		TextView shopName;
		TextView stateName;
		TextView safeName;
		TextView moneyName;
		Button buttonName;
		Button buttonExt;
		Button buttonLast;
		TextView contentName;
		CommonListView sublistview;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Opens the reviews screen with no order number attached.
		context.startActivity(new Intent(context, OrderReviewsActivity.class));
	}
	
	/**
	 * 删除订单
	 */
	private void DelOrder(final OrderQueryItem listItem){
		// The dialog is shown before setContentView, because AlertDialog installs its own layout
		// when first shown, and that would replace a custom view set earlier.
		final AlertDialog builder=new AlertDialog.Builder(context).create();
		builder.show();
		Window window = builder.getWindow();
		window.setContentView(R.layout.order_dialog_style);
		TextView text_content1 = (TextView) window.findViewById(R.id.dialog_content);
		Button btn_over = (Button) window.findViewById(R.id.dialog_over);
		Button btn_yes = (Button) window.findViewById(R.id.dialog_yes);
		text_content1.setText("您确认要删除此订单吗？");
		btn_over.setText("取消");
		btn_over.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				builder.dismiss();
			}
		});
		btn_yes.setText("确定");
		btn_yes.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				OrderDeleteReq req = new OrderDeleteReq();
				req.setOrderSn(listItem.getOrderSN());
				HttpUtil.postByUser(req, new HttpBaseCallback<OrderDeleteResp>() {

					@Override
					public void onSuccess(OrderDeleteResp result) {
						if (HttpErrorUtil.processHttpError(context, result)) {
							builder.dismiss();
							ToastUtils.show(context, "成功删除订单");
							// Removes only the first element that equals the deleted item, then
							// stops, so the indices stay valid during the loop.
							for (int i = 0; i < orderList.size(); i++) {
								if (orderList.get(i).equals(listItem)) {
									orderList.remove(i);
									break;
								}
							}
							// The host reload runs before the local redraw; the row disappears at
							// once because the element has already been removed from the shared
							// list.
							mUpdateData.updataData();
							notifyDataSetChanged();
						}
					}

					@Override
					public void onFinished() {
					}

				});
				// The dialog closes as soon as the request is posted, without waiting for the
				// reply.
				builder.dismiss();
			}
		});
	}
	
	/**
	 * 取消订单
	 */
	private void CancelOrder(final OrderQueryItem listItem){
		final AlertDialog builder=new AlertDialog.Builder(context).create();
		builder.show();
		Window window = builder.getWindow();
		window.setContentView(R.layout.order_dialog_style);
		TextView text_content1 = (TextView) window.findViewById(R.id.dialog_content);
		Button btn_over = (Button) window.findViewById(R.id.dialog_over);
		Button btn_yes = (Button) window.findViewById(R.id.dialog_yes);
		text_content1.setText("您确认要取消此订单吗？");
		btn_over.setText("取消");
		btn_over.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				builder.dismiss();
			}
		});
		btn_yes.setText("确定");
		btn_yes.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				OrderCancelReq req = new OrderCancelReq();
				req.setOrderSn(listItem.getOrderSN());
				HttpUtil.postByUser(req, new HttpBaseCallback<OrderDeleteResp>() {

					@Override
					public void onSuccess(OrderDeleteResp result) {
						if (HttpErrorUtil.processHttpError(context, result)) {
							builder.dismiss();
							ToastUtils.show(context, "成功取消订单");
							// Unlike delete, cancel does not change the local list; the row
							// changes only through the host's reload.
							mUpdateData.updataData();
							notifyDataSetChanged();
						}
					}

					@Override
					public void onFinished() {
					}

				});
				builder.dismiss();
			}
		});
	}
	
	/*
	 * 提醒发货
	 */
	private void RequestSendGoods (OrderQueryItem listItem){
		if (listItem != null) {
			// A notify state of "1" means a reminder was already sent, so only a toast is shown
			// and no request is made; this code does not change the item's notify state after a
			// success.
			if (listItem.getNotifyState().equals("1")) {
				ToastUtils.show(context, "已提醒卖家发货");
			} else {
				OrderNotifySendReq notifyReq = new OrderNotifySendReq();
				notifyReq.setOrderSn(listItem.getOrderSN());
				HttpUtil.postByUser(notifyReq, new HttpBaseCallback<OrderNotifySendResp>() {

					@Override
					public void onSuccess(OrderNotifySendResp result) {
						if(HttpErrorUtil.processHttpError(context,result)){
							ToastUtils.show(context,"提醒发货成功");
						}
					}
					@Override
					public void onFinished() {
					}
					
				});
			}
		} 	
	}
	
	/**
	 * 确认收货
	 */
	private void AccessGoods(final OrderQueryItem listItem){
		final AlertDialog builderQ=new AlertDialog.Builder(context).create();
		builderQ.show();
		Window windowQ = builderQ.getWindow();
		windowQ.setContentView(R.layout.order_dialog_style);
		TextView text_content2 = (TextView) windowQ.findViewById(R.id.dialog_content);
		Button btn_over1 = (Button) windowQ.findViewById(R.id.dialog_over);
		Button btn_yes1 = (Button) windowQ.findViewById(R.id.dialog_yes);
		text_content2.setText("为了保护您的货款安全，请在收到货物再点击“确定”");
		btn_over1.setText("取消");
		btn_over1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				builderQ.dismiss();
			}
		});
		
		btn_yes1.setText("确定");
		btn_yes1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				//如果 查询出 安全密码没设置，弹出设置安全密码
				LoginResp userinfo = UserDaoUtil.getUser();
				if (userinfo != null) {
					LogUtils.D("NSB02","userinfo.getIsSecurityPwd() = "+userinfo.getIsSecurityPwd());
					// An isSecurityPwd value of "0" sends the user to set a security password and
					// leaves the confirmation dialog open; if no user is stored, tapping Confirm
					// does nothing.
					if(userinfo.getIsSecurityPwd()!=null&&userinfo.getIsSecurityPwd().equals("0")){
						ToastUtils.show(context,"请先设置安全密码");
						Intent intent=new Intent(context, SetPayPasswordActivity.class);
						context.startActivity(intent);
					}else {
						//弹出密码输入框
						builderQ.dismiss();
						// The tapped Confirm button becomes the anchor for the password popup.
						ShowPassWordPopwindow(v, listItem);
					}
				}
			}
			
		});
	}
	
	/*
	 *  弹出密码 输入框 验证密码
	 */
	private void ShowPassWordPopwindow(View v,final OrderQueryItem listItem){
		InputPasswordPopWindow popwindow = new InputPasswordPopWindow(context);
		popwindow.showAsDropDown(v);
		popwindow.setOnPopWindowDismissListener(new InputPasswordPopWindow.OnPopWindowDismissListener() {
			@Override
			public void onInputFinish(String psw) {
				// The entered password goes straight to the check, which then triggers the receipt
				// confirmation.
				CheckPassWord(psw,listItem);
			}
		});
	}
	
	/**
	 * 检查安全密码
	 */
	private void CheckPassWord(String psw,final OrderQueryItem listItem) {
		// Only a 6-character entry is sent; for example, "12345" produces no request and no
		// message.
		if(psw!=null&&psw.length()==6){
			SPWCheckReq req = new SPWCheckReq();
			req.setSecuritypassword(psw);
			// The business code tags this password check as a confirm-receipt check.
			req.setBizCode("receive");
			HttpUtil.postByUser(req,new HttpBaseCallback<SPWCheckOnCashResp>() {
	
				@Override
				public void onSuccess(SPWCheckOnCashResp result) {
					if (HttpErrorUtil.processHttpError(context,result)) {
						//调用确认收货接口
						comfirmAccessGoods(listItem);
					}
				}
				
				@Override
				public void onFinished() {
				}
				@Override
				public void onError(Throwable ex, boolean isOnCallback) {
					// Any transport error shows the password-failure toast, not only a rejected
					// password.
					LogUtils.I("NSB02", "+++++HttpBaseCallback:onError " + ex.toString());
					ToastUtils.show(context, "密码验证失败");
				}
			});
		}
	}
	
	/*
	 *  调用确认收货接口
	 */
	private void comfirmAccessGoods(final OrderQueryItem listItem){
		OrderConfirmReceiveReq req = new OrderConfirmReceiveReq();
		req.setOrderSn(listItem.getOrderSN());
		HttpUtil.postByUser(req, new HttpBaseCallback<OrderConfirmReceiveResp>() {

			@Override
			public void onSuccess(OrderConfirmReceiveResp result) {
				if (HttpErrorUtil.processHttpError(context, result)) {
					// After a confirmed receipt the reviews screen opens, and if the stored user
					// has isSetSecretQuestion equal to "0", the security-question setup opens as
					// well.
					startOrderReviewsActivity(listItem);
					if(UserDaoUtil.getUser()!=null&&UserDaoUtil.getUser().getIsSetSecretQuestion()!=null&&UserDaoUtil.getUser().getIsSetSecretQuestion().equals("0")){
						SetPassWordQuestionActivity.startSetQuestionActivity(context,"addQuestion");
					}
				}else{
					// A toast is shown here in addition to whatever processHttpError shows when it
					// returns false.
					ToastUtils.show(context, "网络异常，请重试！");
				}
			}

			@Override
			public void onFinished() {

			}
		});
		
	}
	
	/*
	 * 获取到评价页面
	 */
	private void startOrderReviewsActivity(OrderQueryItem listItem){
		Intent intent =new Intent(context,OrderReviewsActivity.class);
		// With a null item nothing is started.
		if(listItem!=null){
			intent.putExtra("orderSN", listItem.getOrderSN());
			context.startActivity(intent);
		}
	}
	
	/*
	 * 获取到订单支付页面
	 */
	private void startOrderPayPageActivity(OrderQueryItem listItem){
		Intent intent = new Intent(context, PayTypeSelActivity.class);
		// Intent extra keys are case-sensitive; this screen gets "orderSn", while the delivery and
		// reviews screens get "orderSN".
		intent.putExtra("orderSn", listItem.getOrderSN());
		intent.putExtra("useWay", "1");
		intent.putExtra("orderSNType", "1");
		intent.putExtra("totalPay", listItem.getAckFund());
		context.startActivity(intent);
	}
	
	/**
	 * A host callback to reload orders after a delete or cancel succeeds.
	 */
	public interface updateCurData{
		public void updataData();
	}
	
	/**
	 * Returns the same list object the adapter uses, so changes made through it affect the rows
	 * shown at the next redraw.
	 */
	public List<OrderQueryItem> getData(){
		return orderList;
	}
	
	public void setUpdateData(updateCurData mUpdateData){
		this.mUpdateData = mUpdateData;
	}

}
