/*
 * Shows one order's details to the buyer and drives the follow-up actions on it. The serial from
 * the "orderSN" intent extra is used to request the order detail. The response fills the item
 * list, receiver, tracking, amount and shop views. The trade, pay, refund and rights states then
 * decide the status label, the title and the text and visibility of the two bottom buttons. Clicks
 * route on the button's current text and the parsed trade state to payment, reminding the seller,
 * confirming receipt (dialog, then pay password check, then confirm request, then review screen),
 * reviewing, or refund screens. Tapping an item first checks the goods' online state before
 * opening its detail.
 */
package com.tz.nsb.ui.acct;

import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.app.xutils.x;
import com.tz.nsb.R;
import com.tz.nsb.adapter.OrderListSubAdapter;
import com.tz.nsb.base.BaseActivity;
import com.tz.nsb.db.RegionDaoUtil;
import com.tz.nsb.db.UserDaoUtil;
import com.tz.nsb.http.common.HttpBaseCallback;
import com.tz.nsb.http.common.HttpUtil;
import com.tz.nsb.http.error.HttpErrorUtil;
import com.tz.nsb.http.req.goods.GoodsGetByIdReq;
import com.tz.nsb.http.req.order.OrderConfirmReceiveReq;
import com.tz.nsb.http.req.order.OrderNotifySendReq;
import com.tz.nsb.http.req.order.UserOrderDetailReq;
import com.tz.nsb.http.req.uc.SPWCheckReq;
import com.tz.nsb.http.resp.goods.GoodsGetByIdResp;
import com.tz.nsb.http.resp.order.OrderConfirmReceiveResp;
import com.tz.nsb.http.resp.order.OrderDetailItem;
import com.tz.nsb.http.resp.order.OrderNotifySendResp;
import com.tz.nsb.http.resp.order.UserOrderDetailResp;
import com.tz.nsb.http.resp.uc.LoginResp;
import com.tz.nsb.http.resp.uc.SPWCheckOnCashResp;
import com.tz.nsb.ui.local.GoodDetailActivity;
import com.tz.nsb.ui.local.ShopDetailActivity;
import com.tz.nsb.ui.market.TitleBarPopWindows;
import com.tz.nsb.ui.pay.PayTypeSelActivity;
import com.tz.nsb.ui.popwindow.InputPasswordPopWindow;
import com.tz.nsb.ui.shop.OrderReFundDetailActivity;
import com.tz.nsb.ui.shop.OrderRebackFundActivity;
import com.tz.nsb.ui.user.SetPassWordQuestionActivity;
import com.tz.nsb.ui.user.SetPayPasswordActivity;
import com.tz.nsb.utils.LogUtils;
import com.tz.nsb.utils.NumberFormatUtils;
import com.tz.nsb.utils.StaticUtils;
import com.tz.nsb.utils.ToastUtils;
import com.tz.nsb.view.CommonListView;
import com.tz.nsb.view.TitleBarView;

import java.util.ArrayList;
import java.util.List;

public class OrderDeliveryActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	private TitleBarView title;
	private CommonListView listview;// 所有订单商品列表
	private OrderListSubAdapter adapter;
	/**
	 * Starts empty and is handed to the adapter at creation; the loaded order items later reach
	 * the adapter through setData.
	 */
	private List<OrderDetailItem> lists = new ArrayList<OrderDetailItem>();

	private Button receipt_btn;
	private Button translate;
	private ScrollView sView;

	private TextView mSendOrderNumTV;// 发货单号
	private TextView mReceiverNameTV;// 收货人名称
	private TextView mReceiverAddrTV;// 收货地址
	private TextView mReceiverTelTV;// 收货电话
	private TextView mDispatchFundTV;// 配送费
	private TextView mGoodsFundTV;// 商品金额
	private TextView mOrderFundTV;// 订单金额
	private TextView mAckFundTV;// 实付金额
	private TextView mOrderSNTV;// 订单编号
	private TextView mTradeDateTV;// 交易时间
	private TextView mShopNameTV;// 商家名称
	private TextView mSendCompany;

	private TextView mOrderStateTV;// 订单状态
	private ImageView mShopIconIV;// 商家logo
	private View mShopHead;
	private View mBottomView;
	private View view_ordersendsn;// 快递单号栏
	// 订单数据
	private UserOrderDetailResp orderData;
	/**
	 * Kept from the intent so every later request and launched screen refers to the same order.
	 */
	private String orderSN;
	/**
	 * Trade state parsed from the detail response; onClick uses 0 for pay, 1 for remind seller, 2
	 * for confirm receipt and 3 for add review.
	 */
	private int mState;

	@Override
	protected int loadLayout() {
		return R.layout.activity_order_receipt;
	}

	@Override
	protected void findView() {
		title = $(R.id.receipt_title);
		title.setBackground(getResources()
				.getColor(R.color.color_head_top_title));
		title.setTitle("订单详情");
		title.setTitleTextColor(getResources().getColor(R.color.color_text_nick));
		title.setTitleTextSize(18);
		title.setRightImage(R.drawable.image_more);
		title.setLeftImage(R.drawable.back_selector);

		receipt_btn = $(R.id.order_good_receipt_get);
		translate = $(R.id.order_good_receipt_see);
		sView = $(R.id.order_receipt_sv);
		// Keeps the scroll view at the top so the page opens on the shop header rather than
		// partway down.
		sView.smoothScrollTo(0, 0);
		listview = $(R.id.order_good_receipt_listview);
		mShopHead = $(R.id.shop_head_rl);
		// The adapter is built on the same list field; the loaded items replace its contents later
		// through setData.
		adapter = new OrderListSubAdapter(this, lists);
		listview.setAdapter(adapter);
		adapter.notifyDataSetChanged();

		mSendOrderNumTV = $(R.id.order_good_receipt_num);
		mReceiverNameTV = $(R.id.order_good_receipt_receiver);
		mReceiverAddrTV = $(R.id.order_good_receopt_address);
		mReceiverTelTV = $(R.id.order_good_receopt_phone);
		mDispatchFundTV = $(R.id.dispatch_fund);
		mGoodsFundTV = $(R.id.good_fund);
		mOrderFundTV = $(R.id.order_fund);
		mAckFundTV = $(R.id.ack_fund);
		mOrderSNTV = $(R.id.order_sn);
		mTradeDateTV = $(R.id.trade_date);
		mShopNameTV = $(R.id.order_shop_top_content);
		mOrderStateTV = $(R.id.order_shop_top_state);
		mShopIconIV = $(R.id.order_shop_top_icon);
		mBottomView = $(R.id.layout_bottom);
		view_ordersendsn = $(R.id.view_ordersendsn);
		mSendCompany = $(R.id.order_good_receipt_send);
	}

	@Override
	protected void regListener() {
		title.setLeftClick(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		title.setRightClick(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				TitleBarPopWindows typeSelect = new TitleBarPopWindows(
						getContext());
				typeSelect.setPopupWidowDropDown(v);
			}
		});

		receipt_btn.setOnClickListener(this);
		translate.setOnClickListener(this);

		// The shop header opens the shop page only once order data has loaded, as checked in
		// onClick.
		mShopHead.setOnClickListener(this);
		// 设置监听
		listview.setOnItemClickListener(this);
	}

	@Override
	protected void loadData() {
		Intent intent = getIntent();
		// A screen started without an intent, or without the "orderSN" extra, sends no request and
		// keeps its layout defaults.
		if (intent != null) {
			String sn = intent.getStringExtra("orderSN");
			getOrderData(sn);
		}
	}

	private void getOrderData(String sn) {
		// An empty or missing serial is ignored; orderSN is only stored once a real value arrives.
		if (null == sn || sn.isEmpty())
			return;
		orderSN = sn;

		UserOrderDetailReq req = new UserOrderDetailReq();
		req.setOrderSn(sn);

		HttpUtil.postByUser(req,
				new HttpBaseCallback<UserOrderDetailResp>() {

					@Override
					public void onSuccess(UserOrderDetailResp result) {
						// The response is stored and shown only when the error check accepts it;
						// otherwise the previous data and views stay as they were.
						if (HttpErrorUtil.processHttpError(getContext(),
								result)) {
							orderData = result;
							UpdateViewByOrderData();
						}

					}

					@Override
					public void onFinished() {
					}
				});
	}

	/**
	 * Copies the loaded order into every view, then chooses the title, the status text and the
	 * bottom buttons from the states. Unpaid and awaiting-review orders hide the refund button.
	 * Awaiting-shipment and awaiting-receipt orders let updateRefundView override the status and
	 * refund button afterwards. Closed and completed orders hide the whole bottom bar.
	 */
	protected void UpdateViewByOrderData() {
		if (orderData != null) {
			adapter.setData(orderData.getDetail());
			adapter.notifyDataSetChanged();

			// 设置数据
			mReceiverNameTV.setText("收货人：" + orderData.getLinkManName());

			// The tracking row shows only when a tracking number exists; the courier code is shown
			// alongside it.
			if ((orderData.getSendOrderNo() == null)
					|| (orderData.getSendOrderNo().isEmpty())) {
				view_ordersendsn.setVisibility(View.GONE);
			} else {
				view_ordersendsn.setVisibility(View.VISIBLE);
				mSendOrderNumTV.setText("快递单号:" + orderData.getSendOrderNo());
				mSendCompany.setText("快递公司:" + orderData.getSendComCode());
			}

			String province = RegionDaoUtil
					.getNameById(orderData.getProvince());
			String city = RegionDaoUtil.getNameById(orderData.getCity());
			String area = RegionDaoUtil.getNameById(orderData.getArea());

			// Region ids are resolved to names through the local region table; a missing area name
			// is replaced by an empty string so the street address follows directly.
			mReceiverAddrTV.setText(province + city + (area == null ? "" : area)
					+ orderData.getAddr());
			mReceiverTelTV.setText("电话：" + orderData.getLinkManTel());

			mDispatchFundTV.setText(NumberFormatUtils.MoneyFormat(orderData
					.getDispatchFund()));
			// Goods amount is derived as order fund minus dispatch fund, e.g. an order fund of 58
			// with a dispatch fund of 8 shows 50 before money formatting.
			mGoodsFundTV.setText(NumberFormatUtils.MoneyFormat(orderData
					.getOrderFund() - orderData.getDispatchFund()));
			mOrderFundTV.setText(NumberFormatUtils.MoneyFormat(orderData
					.getOrderFund()));
			mAckFundTV
					.setText(NumberFormatUtils.MoneyFormat(orderData.getAckFund()));
			mOrderSNTV.setText(orderSN);
			mTradeDateTV.setText(orderData.getTradeDate());
			mShopNameTV.setText(orderData.getShopName());
			x.image().bind(mShopIconIV, orderData.getLogoPath());
			// The trade state must be a decimal string; Integer.valueOf throws
			// NumberFormatException on any other value.
			mState = Integer.valueOf(orderData.getTradeState());

			switch (mState) {
			case 0:
				// Pay state "0" (unpaid) and "3" (failed) label the button for payment, while "1"
				// (paying) hides it; any other pay state leaves the buttons as laid out.
				if (orderData.getOrderPayState().equals("0")) {
					translate.setVisibility(View.INVISIBLE);
					receipt_btn.setText("支付");
					title.setTitle("待支付订单");
					mOrderStateTV.setText("未支付");
				} else if (orderData.getOrderPayState().equals("1")) {
					translate.setVisibility(View.INVISIBLE);
					receipt_btn.setVisibility(View.GONE);
					title.setTitle("订单支付中");
					mOrderStateTV.setText("支付中");
				} else if (orderData.getOrderPayState().equals("3")) {
					translate.setVisibility(View.INVISIBLE);
					receipt_btn.setText("支付");
					title.setTitle("订单支付失败");
					mOrderStateTV.setText("支付失败");
				}
				break;
			case 1:
				// The remind-seller button appears only when refund state is "0" or "2" and rights
				// state is "0"; every other combination hides it.
				if (orderData.getRefundState().equals("0")
						|| orderData.getRefundState().equals("2")) {
					if (orderData.getRightsState().equals("0")) {
						receipt_btn.setText("提醒卖家发货");
						receipt_btn.setVisibility(View.VISIBLE);
					} else {
						receipt_btn.setVisibility(View.GONE);
					}
				} else {
					receipt_btn.setVisibility(View.GONE);
				}

				mOrderStateTV.setText("待发货");
				title.setTitle("待发货订单");
				// Runs after the status label is set, so a refund in progress replaces "待发货" with
				// its own text.
				updateRefundView();
				break;
			case 2:
				// Refund states "0", "1" and "2" allow confirming receipt. State "4" allows it
				// only for rights states "0", "1", "2" or "4". Any other refund state hides the
				// button.
				if (orderData.getRefundState().equals("0")
						|| orderData.getRefundState().equals("2")
						|| orderData.getRefundState().equals("1")) {
					receipt_btn.setText("确认收货");
					receipt_btn.setVisibility(View.VISIBLE);
				} else if (orderData.getRefundState().equals("4")) {
					if (orderData.getRightsState().equals("0")
							|| orderData.getRightsState().equals("2")
							|| orderData.getRightsState().equals("4")
							|| orderData.getRightsState().equals("1")) {
						receipt_btn.setText("确认收货");
						receipt_btn.setVisibility(View.VISIBLE);
					}
				} else {
					receipt_btn.setVisibility(View.GONE);
				}

				mOrderStateTV.setText("待收货");
				title.setTitle("待收货订单");
				// As in the shipment case, a refund status can override the "待收货" label set just
				// above.
				updateRefundView();
				break;
			case 3:
				mOrderStateTV.setText("待评价");
				translate.setVisibility(View.INVISIBLE);
				receipt_btn.setText("添加评价");
				title.setTitle("待评价订单");
				break;
			case 4:
				mOrderStateTV.setText("交易关闭");
				// Closed and completed orders have no actions, so the bottom bar with both buttons
				// is removed.
				mBottomView.setVisibility(View.GONE);
				title.setTitle("交易关闭订单");
				break;
			default:
				mOrderStateTV.setText("交易完成");
				mBottomView.setVisibility(View.GONE);
				title.setTitle("交易完成订单");
				break;
			}
		}
	}

	/**
	 * Maps the refund state to the refund button label and, for refunds in progress or finished,
	 * to the status text. State "4" takes its label from the rights state. States "0" and "2" only
	 * offer a new refund request. An unknown state keeps the current labels but still shows the
	 * button.
	 */
	private void updateRefundView() {
		if (orderData == null
				|| orderData.getRefundState() == null
				|| orderData.getRefundState().isEmpty())
			return;

		switch (orderData.getRefundState()) {
		case "0":
			translate.setText("申请退款");
			break;
		case "1":
			translate.setText("查看退款详情");
			mOrderStateTV.setText("等待退款");
			break;
		case "2":
			translate.setText("申请退款");
			break;
		case "3":
			translate.setText("查看退款详情");
			mOrderStateTV.setText("等待退款");
			break;
		case "4":
			translate.setText("查看退款详情");
			mOrderStateTV.setText(StaticUtils.getRightStateString(orderData
					.getRightsState()));
			break;
		case "5":
			translate.setText("查看退款详情");
			mOrderStateTV.setText("退款完成");
			break;
		default:
			break;
		}

		// Reached for any non-empty refund state, so the button becomes visible even when the
		// switch changed no text.
		translate.setVisibility(View.VISIBLE);
	}

	@Override
	public void requestServer() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.order_good_receipt_get:
			// The main button's label is checked before the trade state, so a rights-related label
			// opens the refund detail screen with role "0" whatever the order state is.
			String btnStateText = ((Button) v).getText() + "";
			if (btnStateText.equals("发起维权") || btnStateText.equals("维权详情")) {
				Intent intent = new Intent(getContext(),
						OrderReFundDetailActivity.class);
				intent.putExtra("orderSN", orderSN);
				intent.putExtra("refundstate", orderData.getRefundState());
				intent.putExtra("rightstate", orderData.getRightsState());
				intent.putExtra("role", "0");
				startActivity(intent);
			} else {
				if (mState == 2) {
					// 确认收货
					// 首先检查是否有正在申请的退款，如果有，需要先取消退款再收货
					if (orderData.getRefundState().equals("1")) {
						ToastUtils
								.show(getContext(), "您的订单正在申请退款中，若要收货请先取消退款！");
					} else {
						AccessGoods();
					}

				} else if (mState == 1) {
					RequestSendGoods();
				} else if (mState == 0 && orderData != null) {
					// 支付
					Intent it = new Intent(getContext(),
							PayTypeSelActivity.class);
					it.putExtra("orderSn", orderSN);
					// The amount passed to payment is the ack fund shown as the paid amount, not
					// the order fund.
					it.putExtra("totalPay", (orderData.getAckFund()));
					it.putExtra("useWay", "1");
					it.putExtra("orderSNType", "1");
					startActivity(it);
				} else if (mState == 3) {
					Intent intent = new Intent(getContext(),
							OrderReviewsActivity.class);
					intent.putExtra("orderSN", orderSN);
					startActivity(intent);
				}
			}

			break;
		case R.id.order_good_receipt_see:
			// The refund button routes purely on the label updateRefundView gave it: "申请退款" opens
			// a new refund request, "查看退款详情" opens the refund detail screen with the current
			// refund and rights states.
			if (((Button) v).getText() != null) {
				String btnText = ((Button) v).getText() + "";
				if (btnText.equals("申请退款")) {
					Intent intent = new Intent(getContext(),
							OrderRebackFundActivity.class);
					intent.putExtra("orderSN", orderSN);
					startActivity(intent);
				} else if (btnText.equals("查看退款详情")) {
					Intent intent = new Intent(getContext(),
							OrderReFundDetailActivity.class);
					intent.putExtra("orderSN", orderSN);
					intent.putExtra("refundstate", orderData.getRefundState());
					intent.putExtra("rightstate", orderData.getRightsState());
					intent.putExtra("role", "0");
					startActivity(intent);
				}
			}
			break;
		case R.id.shop_head_rl:
			if (orderData != null)
				ShopDetailActivity.startActivity(getContext(), orderData.getShopId(),false);
			break;
		default:
			break;
		}
	}

	/**
	 * First step of confirming receipt: a warning dialog. Its confirm button checks the stored
	 * user. A security password flag of "0" sends the user to set a pay password and leaves the
	 * dialog open. Otherwise the dialog closes and the password popup opens under the tapped
	 * button. With no stored user the tap does nothing.
	 */
	private void AccessGoods() {
		final android.app.AlertDialog builderQ = new android.app.AlertDialog.Builder(
				getContext()).create();
		builderQ.show();
		Window windowQ = builderQ.getWindow();
		// The custom layout is set after show(), since the dialog window's content only takes the
		// layout once the dialog is showing.
		windowQ.setContentView(R.layout.order_dialog_style);

		TextView text_content2 = (TextView) windowQ
				.findViewById(R.id.dialog_content);
		Button btn_over1 = (Button) windowQ.findViewById(R.id.dialog_over);
		Button btn_yes1 = (Button) windowQ.findViewById(R.id.dialog_yes);

		text_content2.setText("为了保护您的货款安全，请在收到货物再点击“确定”");
		btn_over1.setText("取消");
		btn_over1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				builderQ.dismiss();
			}
		});

		btn_yes1.setText("确定");
		btn_yes1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				LoginResp userinfo = UserDaoUtil.getUser();
				// 检测用户是否设置了支付密码
				if (userinfo != null) {
					LogUtils.D("NSB02", "userinfo.getIsSecurityPwd() = "+userinfo.getIsSecurityPwd());
					if (userinfo.getIsSecurityPwd() != null
							&& userinfo.getIsSecurityPwd().equals("0")) {
						ToastUtils.show(getContext(),
								"请先设置安全密码");
						startActivity(new Intent(getContext(),
								SetPayPasswordActivity.class));
					} else {
						builderQ.dismiss();
						// 弹出密码对话框
						ShowPassWordPopwindow(v);
					}
				}
			}
		});
	}

	/**
	 * The popup reports the typed password through its dismiss listener, which hands it straight
	 * to the password check.
	 */
	private void ShowPassWordPopwindow(View v) {
		InputPasswordPopWindow popwindow = new InputPasswordPopWindow(
				getContext());
		popwindow.showAsDropDown(v);

		popwindow
				.setOnPopWindowDismissListener(new InputPasswordPopWindow.OnPopWindowDismissListener() {

					@Override
					public void onInputFinish(String psw) {
						CheckPassWord(psw);
					}
				});
	}

	private void CheckPassWord(String psw) {
		// Only a six-character password is sent for checking; anything else is dropped silently
		// and receipt stays unconfirmed.
		if (psw != null && psw.length() == 6) {
			// 验证密码是否正确
			SPWCheckReq req = new SPWCheckReq();
			req.setSecuritypassword(psw);
			// The business code "receive" tells the server which operation the password check
			// authorises.
			req.setBizCode("receive");

			HttpUtil.postByUser(req,
					new HttpBaseCallback<SPWCheckOnCashResp>() {

						@Override
						public void onSuccess(SPWCheckOnCashResp result) {
							if (HttpErrorUtil.processHttpError(getContext(),
									result)) {
								// The confirm-receipt request is sent only after the server
								// accepts the password, so receipt can't be confirmed without it.
								comfirmAccessGoods();
							}
						}

						@Override
						public void onFinished() {
						}

						@Override
						public void onError(Throwable ex, boolean isOnCallback) {
							// A transport failure is logged and shown as a failed password check,
							// and no confirm request is sent.
							LogUtils.I("NSB02",
									"+++++HttpBaseCallback:onError " + ex.toString());
							ToastUtils.show(getContext(), "密码验证失败");
						}
					});
		}
	}

	// 确认收货
	private void comfirmAccessGoods() {
		// Sends the confirm-receipt request for the stored serial. On success it opens the review
		// screen. If the stored user has the secret question flag "0", it then also opens the
		// security question setup, which is started last and so appears on top of the review
		// screen.
		OrderConfirmReceiveReq req = new OrderConfirmReceiveReq();
		req.setOrderSn(orderSN);

		HttpUtil.postByUser(req,
				new HttpBaseCallback<OrderConfirmReceiveResp>() {

					@Override
					public void onSuccess(OrderConfirmReceiveResp result) {
						if (HttpErrorUtil.processHttpError(getContext(),
								result)) {
							startOrderReviewsActivity();
							if (UserDaoUtil.getUser() != null
									&& UserDaoUtil.getUser()
											.getIsSetSecretQuestion() != null
									&& UserDaoUtil.getUser()
											.getIsSetSecretQuestion()
											.equals("0")) {
								// 设置密保问题
								SetPassWordQuestionActivity
										.startSetQuestionActivity(getContext(),
												"addQuestion");
							}
						}else{
							// A response rejected by the error check also gets a generic retry
							// toast, on top of whatever the error check itself showed.
							ToastUtils.show(getContext(), "网络异常，请重试！");
						}
					}

					@Override
					public void onFinished() {
					}
				});
	}

	private void startOrderReviewsActivity() {
		Intent intent = new Intent(getContext(), OrderReviewsActivity.class);
		intent.putExtra("orderSN", orderSN);
		// Started through the context returned by getContext rather than directly on the activity.
		getContext().startActivity(intent);
	}

	private void RequestSendGoods() {
		// The notify flag comes from the last loaded detail; "1" means the seller was already
		// reminded, so no request is sent.
		if (orderData.getNotifyState().equals("1")) {
			ToastUtils.show(getContext(), "已提醒卖家发货");
		} else {
			OrderNotifySendReq notifyReq = new OrderNotifySendReq();
			notifyReq.setOrderSn(orderSN);

			HttpUtil.postByUser(notifyReq,
					new HttpBaseCallback<OrderNotifySendResp>() {

						@Override
						public void onSuccess(OrderNotifySendResp result) {
							if (HttpErrorUtil.processHttpError(getContext(),
									result)) {
								ToastUtils.show(getContext(), "提醒发货成功");
							}
						}

						@Override
						public void onFinished() {
						}
					});

		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads the order every time the screen returns to the foreground, so states changed by
		// payment, refund or review screens are shown again.
		loadData();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		if (adapter != null) {
			// The goods id is looked up through the adapter by list position; the request below
			// decides whether the detail screen opens.
			getGoodsBaseInfo(adapter.getItem(position).getGoodsId());
			LogUtils.E("NSB02", "商品id==" + adapter.getItem(position).getGoodsId());
		}

	}

	private void getGoodsBaseInfo(final Integer goodsId) {
		// A null goods id sends no request, so the tap does nothing.
		if (goodsId != null) {
			// 获取商品详情--跳转
			GoodsGetByIdReq idReq = new GoodsGetByIdReq();
			idReq.setGoodsId(goodsId);
			HttpUtil.postByUser(idReq,
					new HttpBaseCallback<GoodsGetByIdResp>() {

						@Override
						public void onSuccess(GoodsGetByIdResp result) {
							if (HttpErrorUtil.processHttpError(getContext(),
									result)) {
								GoodsGetByIdResp.GoodsBaseInfo goodsBase = result
										.getBaseInfo();

								if (goodsBase != null) {
									LogUtils.E("NSB02", "getGoodsBaseInfo nlineState=="
											+ goodsBase.getOnlineState());
									// Online state "1" is treated as taken off the shelf and only
									// a toast is shown; any other value, including null, opens the
									// goods detail.
									if (goodsBase.getOnlineState() != null
											&& goodsBase.getOnlineState()
													.equals("1")) {
										ToastUtils.show(getContext(),
												"抱歉此商品已经下架！");
									} else {
										// 进入商品详情
										GoodDetailActivity.startActivity(
												getContext(),
												goodsId, true);
									}
								} else {
									// A missing base info block in an otherwise accepted response
									// is reported as the goods no longer existing.
									ToastUtils.show(getContext(),
											"抱歉此商品已经不存在！");
								}
							}
						}

						@Override
						public void onFinished() {
						}
					});
		}
	}
}
