/*
 * Lets the user pay for either one order or a list of poverty orders, using balance, a bound bank
 * card, balance plus card, Alipay, WeChat, or a card-payment plugin. loadData reads the amount and
 * order numbers from the Intent and fetches the balance, which then builds the pay-type rows;
 * onResume reloads the bound cards. A press on pay runs checkPayTypeSel and then takes one of two
 * paths: third-party payment (a trade-number request, then the SDK) or the six-digit password
 * popup. The password path leads to applyToPay, which for card payments requests an SMS code and
 * shows the code view; a second press confirms with that code. Selection state lives in the two
 * adapters (-1 means none), and every failure path re-enables the pay button and the lists.
 */
package com.tz.nsb.ui.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.app.pullfresh.library.PullToRefreshBase;
import com.app.pullfresh.library.PullToRefreshBase.Mode;
import com.app.pullfresh.library.PullToRefreshBase.OnRefreshListener2;
import com.app.pullfresh.library.PullToRefreshScrollView;
import com.tz.nsb.R;
import com.tz.nsb.adapter.OrderAddCardAdapter;
import com.tz.nsb.adapter.PayTypeSelAdapter;
import com.tz.nsb.base.BaseActivity;
import com.tz.nsb.bean.PayListItem;
import com.tz.nsb.bean.WXpayItem;
import com.tz.nsb.db.UserDaoUtil;
import com.tz.nsb.http.common.HttpBaseCallback;
import com.tz.nsb.http.common.HttpUtil;
import com.tz.nsb.http.error.HttpErrorUtil;
import com.tz.nsb.http.req.acct.AcctBankCardQueryReq;
import com.tz.nsb.http.req.acct.AcctBaseInfoReq;
import com.tz.nsb.http.req.order.OrderApplyPayReq;
import com.tz.nsb.http.req.order.OrderConfirmPayReq;
import com.tz.nsb.http.req.order.PayData;
import com.tz.nsb.http.req.poverty.PovertyOrder;
import com.tz.nsb.http.req.poverty.PovertyOrderPayApplyReq;
import com.tz.nsb.http.req.poverty.PovertyOrderPayConfirmReq;
import com.tz.nsb.http.req.uc.SPWCheckReq;
import com.tz.nsb.http.req.zhifubaopay.OrderPayReq;
import com.tz.nsb.http.req.zhifubaopay.PayStateSyncReq;
import com.tz.nsb.http.resp.acct.AcctBankCardQueryResp;
import com.tz.nsb.http.resp.acct.AcctBankCardQueryResp.AcctBankCardItem;
import com.tz.nsb.http.resp.acct.AcctBaseInfoResp;
import com.tz.nsb.http.resp.order.OrderApplyPayResp;
import com.tz.nsb.http.resp.order.OrderConfirmPayResp;
import com.tz.nsb.http.resp.poverty.PovertyOrderPayApplyResp;
import com.tz.nsb.http.resp.poverty.PovertyOrderPayConfirmResp;
import com.tz.nsb.http.resp.uc.LoginResp;
import com.tz.nsb.http.resp.uc.SPWCheckOnCashResp;
import com.tz.nsb.http.resp.zhifubaopay.OrderPayResp;
import com.tz.nsb.http.resp.zhifubaopay.PayStateSyncResp;
import com.tz.nsb.ui.acct.OrderBankBindActivity;
import com.tz.nsb.ui.acct.OrderPageActivity;
import com.tz.nsb.ui.popwindow.InputPasswordPopWindow;
import com.tz.nsb.ui.popwindow.InputPasswordPopWindow.OnPopWindowDismissListener;
import com.tz.nsb.ui.user.SetPassWordQuestionActivity;
import com.tz.nsb.ui.user.SetPayPasswordActivity;
import com.tz.nsb.ui.user.SuccessActivity;
import com.tz.nsb.utils.JsonUtil;
import com.tz.nsb.utils.LogUtils;
import com.tz.nsb.utils.NumberFormatUtils;
import com.tz.nsb.utils.ToastUtils;
import com.tz.nsb.utils.UserUtils;
import com.tz.nsb.view.TitleBarView;
import com.tz.nsb.wxapi.WXUtil;
import com.dorrafen.www.paymentcenter.YijiPayPlugin;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class PayTypeSelActivity extends BaseActivity implements OnClickListener{
	/**
	 * Message id for mHandler; each message moves the send-code countdown down by one second.
	 */
	private static final int UPDATE_BUTTON		=	1001;
	private static final String REQUEST_RETURN_CODE_Order_Combined = "186"; 		//已合并成大单
	private static final String REQUEST_RETURN_CODE_ORDER_REPEAT = "140"; 		//订单已支付
	private static final String REQUEST_RETURN_CODE_REBACK_ERROR = "152"; 		//退款时，账户资金不足，不能退款
	/**
	 * Request code handed to the payment plugin; onActivityResult only reacts to results carrying
	 * it.
	 */
	private static final int REQ_YJF_PAY = 11;
	/**
	 * Message id for _mHandler, posted after a failed pay-state sync so that notifyState2S is
	 * retried.
	 */
	private static final int Notify_State_Code_Failure = -1;

	private TitleBarView title;
	private TextView money;
	private EditText vcodeText;
    private Button btn_pay;
    private Button btn_send;
    private PayTypeSelAdapter payadapter;
    private OrderAddCardAdapter adapter;
    private ListView paytypelistview;
	private ListView bankcardlistview;
	/**
	 * Balance from getAcctBaseInfo. Balance and totalPay are compared in cents truncated to int,
	 * e.g. 30.00 -> 3000 against 50.00 -> 5000.
	 */
	private double localFund;
    private double totalPay;
    private String orderSn;
    private String orderSNType;
    private String useWay;
    /**
     * Pay serial returned by the apply request; the confirm request sends it back together with
     * the SMS code.
     */
    private String paySn;
    /**
     * Set just before getTradeNo, which refuses to run while it is null, and read again in its
     * callback to pick WeChat or the plugin.
     */
    private String payway;
	private PullToRefreshScrollView mScrollView;
	/**
	 * Sync attempt counter. A single 201 result gives at most three syncs: the first fails and
	 * count becomes 2, a retry fails and it becomes 3, a second retry fails and it becomes 4, so
	 * the check stops.
	 */
	private int count = 1;

	/**
	 * Filled only for poverty orders; orderSn, useWay and orderSNType are filled only for ordinary
	 * orders.
	 */
	private ArrayList<String> ordersnlist;
    private boolean ispovertyorder;
    private List<PayListItem> paytypelist = new ArrayList<PayListItem>();
    private List<AcctBankCardItem> lists = new ArrayList<AcctBankCardItem>();
	private View mAddCard;
	private View mPayCodeView;
	private Handler _mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case Notify_State_Code_Failure:
					// Retries only while count is 3 or less; count is never reset here, so one
					// activity gets three attempts in total.
					if(count <= 3){
						notifyState2S();
					}
					break;
			}
		}
	};


	@Override
	protected int loadLayout() {
		return R.layout.activity_pay_type_sel;
	}

	@Override
	protected void findView() {
		title = $(R.id.pay_title);
		title.setBackground(this.getResources().getColor(R.color.color_head_top_title));
		title.setTitle("支付");
		title.setTitleTextColor(this.getResources().getColor(R.color.color_text_nick));
		title.setTitleTextSize(18);
		title.setLeftImage(R.drawable.back_selector);

		money = $(R.id.order_good_pay_content);
		paytypelistview = $(R.id.pay_listview);
		bankcardlistview = $(R.id.bankcard_listview);
		mScrollView = $(R.id.order_pay_sv);
		// BOTH lets a pull-down and a pull-up each reload the bank cards.
		mScrollView.setMode(Mode.BOTH);

		payadapter = new PayTypeSelAdapter(this);
		paytypelistview.setAdapter(payadapter);
		adapter = new OrderAddCardAdapter(lists,this);
		bankcardlistview.setAdapter(adapter);
		bankcardlistview.setVisibility(View.GONE);
		mAddCard = $(R.id.order_pay_icon);
		mAddCard.setVisibility(View.GONE);
		btn_pay = $(R.id.order_good_pay_get);
		btn_send = $(R.id.order_pay_bind_send);
		vcodeText= $(R.id.order_pay_bind_codecontent);
		mPayCodeView = $(R.id.code_view);
	}

	@Override
	protected void regListener() {
		title.setLeftClick(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mScrollView.setOnRefreshListener(new OnRefreshListener2<ScrollView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				GetBankCardData();
				// Refresh completes immediately rather than when the request returns; the list
				// updates later in the callback.
				mScrollView.onRefreshComplete();
			}
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				GetBankCardData();
				mScrollView.onRefreshComplete();
			}
		});
		bankcardlistview.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				LogUtils.I("NSB02", "onItemClick position = "+position);
				adapter.setCurSel(position);
				// Choosing a card clears the pay-type row, so card and pay type exclude each other
				// unless the case handled below applies.
				payadapter.setSelPosition(-1);
			}
		});
		paytypelistview.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
				// The balance row cannot be chosen when the balance truncates to zero cents, e.g.
				// 0.009 -> 0.
				if(position ==0 && ((int)(localFund*100)) == 0){
					return;
				}
				
				payadapter.setSelPosition(position);
				//余额不足时保留银行卡选择，否则取消银行卡选择
				if(position == 0 && ((int)(localFund*100))<((int)(totalPay*100))){				
				}else {
					adapter.setCurSel(-1);				
				}
			}
		});		
		mAddCard.setOnClickListener(this);
		btn_pay.setOnClickListener(this);
		btn_send.setOnClickListener(this);
	}

	@Override
	protected void loadData() {
		Intent intent = getIntent();
		if(intent != null){
			totalPay = intent.getDoubleExtra("totalPay", 0);
			DecimalFormat df = new DecimalFormat("######0.00");
			// Formats to two decimals and parses back, so later cent comparisons and request
			// amounts use the rounded value, e.g. 19.999 -> 20.00.
			totalPay = Double.parseDouble(df.format(totalPay));
			if(intent.getBooleanExtra("ispovertyorder", false)){
				ispovertyorder = true;
				ordersnlist = intent.getStringArrayListExtra("ordersns");
			}
			else{
				ispovertyorder = false;
				orderSn = intent.getStringExtra("orderSn");
				useWay = intent.getStringExtra("useWay");
				orderSNType = intent.getStringExtra("orderSNType");
			}
			// A missing extra defaults to 0, which is treated as a failure to get the amount.
			if(totalPay == 0){
				ToastUtils.show(getContext(),"获取订单金额失败！");
				finish();
			}
			money.setText("订单总额："+ NumberFormatUtils.MoneyFormat(totalPay));
		}
		// The balance response is what builds the pay-type list, so that list stays empty until
		// this request succeeds.
		getAcctBaseInfo();
	}

	@Override
	public void requestServer() {
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Reloading here means a card added in OrderBankBindActivity shows up when the user
		// returns.
		GetBankCardData();
	}

	@Override
	protected void onDestroy() {
		// Drops pending countdown ticks so none run against a destroyed activity.
		mHandler.removeMessages(UPDATE_BUTTON);
		super.onDestroy();
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (REQ_YJF_PAY == requestCode ) {
			/*resultCode
	           200 成功
	           201 处理中
	           300 取消
	           400 失败
	           401 异常
	        */
			LogUtils.I("PayTypeSelActivity", "EXCEPTION ==="+resultCode);	
			if( 300 == resultCode){
				ToastUtils.show(getContext(),"支付取消");
				finish();
			}else if (401 == resultCode){
				ToastUtils.show(getContext(),"支付异常");
				finish();
			}else if (400 == resultCode){
				ToastUtils.show(getContext(),"支付失败");
				finish();
			}else if (200 == resultCode){
				ToastUtils.show(getContext(),"支付成功");
				finish();
				// The success screen opens after finish(); the secret-question setup also opens
				// only when the stored user's flag equals "0".
				startActivity(new Intent(getContext(), SuccessActivity.class));
				if (UserDaoUtil.getUser() != null && UserDaoUtil.getUser().getIsSetSecretQuestion()!= null && UserDaoUtil.getUser().getIsSetSecretQuestion().equals("0")){
					SetPassWordQuestionActivity.startSetQuestionActivity(getContext(), "addQuestion");
				}
			}else if (201 == resultCode){
				ToastUtils.show(getContext(),"支付处理中");
				// A 201 "processing" result starts the server sync before the activity closes.
				notifyState2S();
				finish();
			}
			if(null != data && data.hasExtra("message")){
				// The message extra is only logged.
				data.getStringExtra("message");
				LogUtils.I("PayTypeSelActivity", "message==="+data.getStringExtra("message"));
			}
		}
	}

	/**
	 * Posts a state sync for orderSn with pay way "1", the same value OrderPayApplay uses for the
	 * card plugin. A retCode other than "0", or a network error, increments count and posts
	 * Notify_State_Code_Failure, and _mHandler then repeats the call while count <= 3.
	 */
	private void notifyState2S() {
		PayStateSyncReq payReq = new PayStateSyncReq();
		payReq.setUseWay(useWay);
		payReq.setOrderSn(orderSn);
		payReq.setPayWay("1");
		HttpUtil.postByUser(payReq, new HttpBaseCallback<PayStateSyncResp>() {
			@Override
			public void onSuccess(PayStateSyncResp result) {
				if(HttpErrorUtil.processHttpError(getContext(), result)){
					if (result.getRetCode().equals("0")) {
						ToastUtils.show(getContext(),"发送成功");
					}else {
						count++;
						_mHandler.sendEmptyMessage(Notify_State_Code_Failure);
					}
				}
			}

			@Override
			public void onFinished() {
			}
			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				super.onError(ex, isOnCallback);
				count++;
				_mHandler.sendEmptyMessage(Notify_State_Code_Failure);
			}
		});
	}

	/**
	 * Replaces the card adapter's data with the server list, but only when processHttpError
	 * passes; errors leave the old list in place.
	 */
	private void GetBankCardData(){
		HttpUtil.postByUser(new AcctBankCardQueryReq(), new HttpBaseCallback<AcctBankCardQueryResp>() {
					@Override
					public void onSuccess(AcctBankCardQueryResp result) {
						//处理异常
						if(HttpErrorUtil.processHttpError(getContext(), result)){
							adapter.setData(result.getData());
						}
					}

					@Override
					public void onFinished() {
						
					}
				});
	}
	
	private void getAcctBaseInfo(){
		HttpUtil.postByUser(new AcctBaseInfoReq(), new HttpBaseCallback<AcctBaseInfoResp>() {

			@Override
			public void onSuccess(AcctBaseInfoResp result) {
				//处理异常
				if(HttpErrorUtil.processHttpError(getContext(), result)){
					// The balance has to be stored before initPayTypeData, because the balance row
					// shows it as text.
					localFund = result.getGeneralfund();
					
					initPayTypeData();
				}
			}

			@Override
			public void onFinished() {	
			}
		});		
	}
	
	/**
	 * Row order is fixed: 0 balance, 1 Alipay, 2 WeChat, 3 bank card. The click handlers compare
	 * positions 0, 1 and 2 by number, while OrderPayApplay matches rows by label, so reordering or
	 * renaming rows changes behaviour. Clearing first keeps repeated calls from duplicating rows.
	 */
	private void initPayTypeData(){
		paytypelist.clear();
		PayListItem localpay = new PayListItem(R.drawable.icon_localfund,"余额",""+localFund);
		paytypelist.add(localpay);
		PayListItem zhifubaopay = new PayListItem(R.drawable.icon_zhifubao,"支付宝","");
		paytypelist.add(zhifubaopay);
		PayListItem weixinpay = new PayListItem(R.drawable.weixin_pay_logo, "微信支付", "");
		paytypelist.add(weixinpay);

		PayListItem yiJiFuPay = new PayListItem(R.drawable.icon_bankcard,"银行卡支付","");
		paytypelist.add(yiJiFuPay);
		payadapter.setData(paytypelist);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
        case R.id.order_pay_bind_send:
    		LogUtils.I("NSB02", "点击发送验证码");
    		// Resending re-runs the full apply path; the button comes back on when the countdown
    		// ends, on a request error, or in hideVcodeView.
    		OrderPayApplay();
    		v.setEnabled(false);
            break;
        case R.id.order_pay_icon:
    		startActivity(new Intent(this, OrderBankBindActivity.class));
            break;
        case R.id.order_good_pay_get:
			PayButtonOnClick();
            break;
		default:
			break;
		}	
	}
	
	private void PayButtonOnClick(){
		// Alipay (1) and WeChat (2) skip the pay-password check, and so does position -1, which
		// covers a card-only selection or no selection at all.
		if(payadapter.getSelPosition() != -1 && payadapter.getSelPosition() != 1 && payadapter.getSelPosition() != 2) {
			if (!UserUtils.IsSetPassWord()){
				startActivity(new Intent(getContext(),SetPayPasswordActivity.class));
				return;
			}
		}
		btn_pay.setEnabled(false);		
		setAllEnable(false);		
		// A visible code view means the apply step already succeeded, so this press confirms with
		// the code instead of applying again.
		if(mPayCodeView.getVisibility() == View.VISIBLE){//验证码已发送
			if(vcodeText.getText() != null && vcodeText.getText().toString() != null && !vcodeText.getText().toString().isEmpty())
				OrderPayConfirm();
			else {
				ToastUtils.show(getContext(), "请填写验证码");
				btn_pay.setEnabled(true);
				setAllEnable(true);
			}
		}else{
			OrderPayApplay();
		}

	}
	
	//设置可操作控件的启用状态
	private void setAllEnable(boolean state){
		mAddCard.setEnabled(state);
		paytypelistview.setEnabled(state);
		bankcardlistview.setEnabled(state);
	}
	
	private void OrderPayApplay(){
		// A failed check has to re-enable the controls here, since PayButtonOnClick has already
		// disabled them.
		if(!checkPayTypeSel()){			
			btn_pay.setEnabled(true);		
			setAllEnable(true);
			return;
		}
		// Missing order type or use way default to "1" before any request is built.
		if(orderSNType == null || orderSNType.isEmpty()){
			orderSNType = "1";
		}
		if(useWay == null || useWay.isEmpty()){
			useWay = "1";
		}
		// No card and a non-balance row means third-party payment; otherwise, whether balance
		// only, card only or both, the password popup comes first.
		if(adapter.getCurSel() == -1 && payadapter.getSelPosition() != 0 ){//第三方支付
			if (paytypelist.size()>payadapter.getSelPosition()){
				if (paytypelist.get(payadapter.getSelPosition()).getText().equals("支付宝")){
					callZhifubaoPay();
				}else if(paytypelist.get(payadapter.getSelPosition()).getText().equals("微信支付")){
					payway = "6";
					getTradeNo();
				}else if (paytypelist.get(payadapter.getSelPosition()).getText().equals("银行卡支付")) {
					payway = "1";
					getTradeNo();
				}
			}

		}else{//余额或银行卡支付
			ShowPassWordPopwindow(btn_pay);
		}
	}

	/**
	 * Needs a logged-in user and a non-null trade number; otherwise nothing starts. The result
	 * comes back through onActivityResult with REQ_YJF_PAY, and exceptions from the plugin are
	 * only logged.
	 */
	private void callYiJiFuPay(String tradeNo){
		LogUtils.I("PayTypeSelActivity", "callYiJiFuPay  start");
		LoginResp users = UserDaoUtil.getUser();
		if (null != users && tradeNo != null) {
			
			int userId  = users.getUserId();
			LogUtils.I("TAG", "----- callYiJiFuPay ----  userId----"+String.valueOf(userId));
			try{
				YijiPayPlugin.startPay((Activity) getContext(), tradeNo, REQ_YJF_PAY, String.valueOf(userId));
				LogUtils.I("PayTypeSelActivity", "callYiJiFuPay  startPay");
			}catch (Exception e){
				LogUtils.W("NSB02", "e = " + e.toString());
			}
		}
	}
	private void getTradeNo()
	{
		// All fields are required. For poverty orders orderSn is never set, so this returns at
		// once and restores the controls.
		if(null == orderSn || null == orderSNType || null == useWay || 0 ==totalPay || null == payway){
			btn_pay.setEnabled(true);
			setAllEnable(true);
			return;
		}
		LogUtils.I("TAG", "----- getTradeNo   payway----"+payway);
		OrderPayReq payReq = new OrderPayReq();
		payReq.setOrderSn(orderSn);
		payReq.setOrderSNType(orderSNType);
		payReq.setPayFund(totalPay);
		payReq.setPayway(payway);
		payReq.setUseWay(useWay);

		HttpUtil.postByUser(payReq, new HttpBaseCallback<OrderPayResp>(){

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				super.onError(ex, isOnCallback);
				btn_pay.setEnabled(true);
				setAllEnable(true);
			}

			@Override
			public void onSuccess(OrderPayResp result) {
				if(null != result){
					String retCode = result.getRetCode();

					// Codes 140 and 152 show the server message and re-enable the controls; 186
					// opens the order page and closes. Any other code is treated as success.
					if(retCode.equals(REQUEST_RETURN_CODE_ORDER_REPEAT)){
						ToastUtils.show(getContext(), result.getRetMsg());
						btn_pay.setEnabled(true);
						setAllEnable(true);
					}else if(retCode.equals(REQUEST_RETURN_CODE_REBACK_ERROR)){
						ToastUtils.show(getContext(), result.getRetMsg());
						btn_pay.setEnabled(true);
						setAllEnable(true);
					}else if(retCode.equals(REQUEST_RETURN_CODE_Order_Combined)){
						ToastUtils.show(getContext(), result.getRetMsg());
						startActivity(new Intent(getContext(), OrderPageActivity.class));
						finish();
					}else{
						//微信支付
						if (payway.equals("6")){
							// The WeChat parameters arrive as JSON in params and are parsed into
							// WXpayItem for the SDK call; the activity closes without waiting for
							// the result.
							String param_weChat = result.getParams();
							WXpayItem pay_result = JsonUtil.jsonToBean(param_weChat, WXpayItem.class);
							WXUtil.weChatPay(getContext(), pay_result);
							finish();
						}
						//银行卡支付
						if(payway.equals("1")){
							String tradeNo = result.getTradeNo();
							callYiJiFuPay(tradeNo);
						}
					}
				}
			}

			@Override
			public void onFinished() {
				
			}
		});
	}
	
	//检查是否选择了支付方式以及余额是否足够
	private boolean checkPayTypeSel(){
		// Returns false and shows a toast when nothing is chosen at all, or when only the balance
		// is chosen and it is short in cents, e.g. 3000 < 5000; a chosen card always passes.
		boolean ret = true;
		if(adapter.getCurSel() == -1 && payadapter.getSelPosition() == -1){
			ToastUtils.show(getContext(), "请选择支付方式");
			ret = false;
		}else if(adapter.getCurSel() == -1 && payadapter.getSelPosition() == 0 && ((int)(localFund*100))<((int)(totalPay*100))){
			ToastUtils.show(getContext(), "余额不足，请选择其他支付方式");
			ret = false;
		}
		
		return ret;
	}
	
	/**
	 * Shows the password popup below the given view; when input finishes, the popup hands the text
	 * to CheckPassWord.
	 */
	private void ShowPassWordPopwindow(View v){
		InputPasswordPopWindow popwindow = new InputPasswordPopWindow(getContext());
		popwindow.showAsDropDown(v);			
		popwindow.setOnPopWindowDismissListener(new OnPopWindowDismissListener(){
			@Override
			public void onInputFinish(String psw) {
				CheckPassWord(psw);
			}			
		});
	}
	
	private void CheckPassWord(String psw){
		// Only a six-character password is sent; null or any other length shows a toast and
		// restores the controls without a request.
		if(psw !=null && psw.length()==6){
			SPWCheckReq req = new SPWCheckReq();
			req.setSecuritypassword(psw);
			req.setBizCode("pay");
			HttpUtil.postByUser(req, new HttpBaseCallback<SPWCheckOnCashResp>() {
	
				@Override
				public void onSuccess(SPWCheckOnCashResp result) {
					if(HttpErrorUtil.processHttpError(getContext(), result)){
						// Only a passing password check moves on to the apply or confirm step.
						applyToPay();
					}else{
						btn_pay.setEnabled(true);		
						setAllEnable(true);
					}
				}
	
				@Override
				public void onFinished() {
				}
				
				@Override
				public void onError(Throwable ex, boolean isOnCallback) {
					LogUtils.I("NSB02", "+++++HttpBaseCallback:onError "+ex.toString());
					btn_pay.setEnabled(true);		
					setAllEnable(true);
				}
			});			
		}else{
			ToastUtils.show(getContext(), "密码输入不完整");
			btn_pay.setEnabled(true);		
			setAllEnable(true);
		}
	}

	/**
	 * Balance only (no card, row 0) confirms directly without an SMS code. Poverty orders use
	 * their own apply request. Otherwise the card is charged either the whole amount or, when the
	 * balance row is also chosen, the remainder, e.g. 50.00 - 30.00 = 20.00.
	 */
	private void applyToPay(){
		if(adapter.getCurSel() == -1 &&  payadapter.getSelPosition() == 0){//余额支付		
			OrderPayConfirm();
		}
		else if(ispovertyorder){
			PovertyOrderApplyToPay();
		}else{//银行卡支付
			OrderApplyPayReq req = new OrderApplyPayReq();
			if(adapter.getCurSel() != -1){
				AcctBankCardItem card = (AcctBankCardItem)adapter.getItem(adapter.getCurSel());
				if(card == null){
					LogUtils.E("NSB02", "获取银行卡信息失败");
					// If the card lookup fails, this returns without re-enabling the pay button or
					// the lists.
					return;
				}
				int cardid = card.getId();
				req.setBankcardId(cardid);
				if(payadapter.getSelPosition() != 0){//银行卡支付
					req.setPayFund(totalPay);
				}else{//银行卡支付 余额不足
					req.setPayFund(totalPay-localFund);
				}
			}
			req.setOrderSn(orderSn);
			req.setOrderSNType(orderSNType);
			req.setUseWay(useWay);
			HttpUtil.postByUser(req, new HttpBaseCallback<OrderApplyPayResp>() {
	
				@Override
				public void onSuccess(OrderApplyPayResp result) {
					if(HttpErrorUtil.processHttpError(getContext(), result)){
						paySn = result.getPaySn();
						ShowVcodeView();
					}
				}
	
				@Override
				public void onFinished() {
					
				}
	
				@Override
				public void onError(Throwable ex, boolean isOnCallback) {
					ToastUtils.show(getContext(), "请求超时，请检查网络再重试");
					//处理发送按钮
					btn_send.setText("重新发送");
					time = 60;
					btn_send.setEnabled(true);
				}
			});
			// The code view and the "sending" label appear as soon as the request is posted;
			// success starts the countdown through ShowVcodeView, and an error resets the label.
			mPayCodeView.setVisibility(View.VISIBLE);
			btn_send.setEnabled(false);
			btn_send.setText("正在发送..");
		}
	}
	
	/**
	 * With the code view visible, the request carries the code and paySn. When the balance row is
	 * chosen and short, it also splits the payment into two PayData entries, totalPay - localFund
	 * tagged "1" and localFund tagged "2", e.g. 20.00 and 30.00. Without the code view, a balance
	 * that covers everything sends one entry of totalPay tagged "2".
	 */
	private void OrderPayConfirm(){
		if(ispovertyorder)
		{
			PovertyOrderPayConfirm();
		}
		else{
			LogUtils.I("NSB02", "paySn = "+paySn);
			getLoadingDialog().show();
			String vcode =  vcodeText.getText().toString();
			OrderConfirmPayReq req = new OrderConfirmPayReq();
			req.setOrderSn(orderSn);
			req.setOrderSNType(orderSNType);
			req.setUseWay(useWay);	
			if(mPayCodeView.getVisibility() == View.VISIBLE){
				req.setVcode(vcode);
				req.setPaySn(paySn);
				if(payadapter.getSelPosition() == 0 && ((int)(localFund*100))<((int)(totalPay*100))){
					List<PayData> payAcctList = new ArrayList<PayData>();
					payAcctList.add(new PayData(totalPay - localFund, "1"));
					payAcctList.add(new PayData(localFund, "2"));
					req.setPayAcctList(payAcctList);
				}
			} else {
				if(payadapter.getSelPosition() == 0 && ((int)(localFund*100))>=((int)(totalPay*100))){
					List<PayData> payAcctList = new ArrayList<PayData>();
					payAcctList.add(new PayData(totalPay, "2"));
					req.setPayAcctList(payAcctList);
				}
			}
	
			HttpUtil.postByUser(req, new HttpBaseCallback<OrderConfirmPayResp>() {
	
				@Override
				public void onSuccess(OrderConfirmPayResp result) {
					if(HttpErrorUtil.processHttpError(getContext(), result)){
						ToastUtils.show(getContext(), "支付成功！");
						SuccessActivity.StartActivityPaySuccess(getContext());
						if (UserDaoUtil.getUser() != null && UserDaoUtil.getUser().getIsSetSecretQuestion()!= null && UserDaoUtil.getUser().getIsSetSecretQuestion().equals("0")){
							SetPassWordQuestionActivity.startSetQuestionActivity(getContext(), "addQuestion");
						}
						finish();
					}else{
						ToastUtils.show(getContext(), "支付失败！");
						// Hiding the code view on failure makes the next press go through the
						// apply step again and get a fresh paySn.
						hideVcodeView();
					}
				}
	
				@Override
				public void onFinished() {
					// Runs after both success and failure, so the loading dialog shown above is
					// always dismissed.
					getLoadingDialog().dismiss();
				}
	
				@Override
				public void onError(Throwable ex, boolean isOnCallback) {
					
					super.onError(ex, isOnCallback);
					hideVcodeView();
				}
			});			
		}
	}	
	/**
	 * Card only (pay row -1) charges the whole amount; any other pay row charges totalPay -
	 * localFund to the card. With no card, only the order list is sent.
	 */
	private void PovertyOrderApplyToPay(){
		int sel = adapter.getCurSel();
		PovertyOrderPayApplyReq req = new PovertyOrderPayApplyReq();	
		if(sel != -1){//银行卡支付
			AcctBankCardItem card = (AcctBankCardItem)adapter.getItem(sel);
			if(card == null){
				LogUtils.E("NSB02", "获取银行卡信息失败");
				return;
			}
			int cardid = card.getId();
			req.setBankcardId(cardid);
			if(payadapter.getSelPosition() == -1){
				req.setPayFund(totalPay);
			}else{//银行卡支付 余额不足
				req.setPayFund(totalPay-localFund);
			}
		}
		// Wraps each stored order number in a PovertyOrder; a missing or empty list gives null.
		req.setOrderSns(getOrderSns(ordersnlist));

		HttpUtil.postByUser(req, new HttpBaseCallback<PovertyOrderPayApplyResp>() {

			@Override
			public void onSuccess(PovertyOrderPayApplyResp result) {
				if(HttpErrorUtil.processHttpError(getContext(), result)){
					paySn = result.getPaySn();
					ShowVcodeView();
				}
			}

			@Override
			public void onFinished() {

			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				ToastUtils.show(getContext(), "请求超时，请检查网络再重试");
				//处理发送按钮
				btn_send.setText("重新发送");
				time = 60;
				btn_send.setEnabled(true);
			}
		});
		mPayCodeView.setVisibility(View.VISIBLE);
		btn_send.setEnabled(false);
		btn_send.setText("正在发送..");
	}	
	/**
	 * Builds the payment split the same way OrderPayConfirm does, but sends the wrapped order list
	 * instead of a single order number.
	 */
	private void PovertyOrderPayConfirm(){
		int sel = payadapter.getSelPosition();
		LogUtils.I("NSB02", "paySn = "+paySn);
		getLoadingDialog().show();
		String vcode =  vcodeText.getText().toString();
		PovertyOrderPayConfirmReq req = new PovertyOrderPayConfirmReq();
		req.setOrderSns(getOrderSns(ordersnlist));
		if(mPayCodeView.getVisibility() == View.VISIBLE){
			req.setVcode(vcode);
			req.setPaySn(paySn);
			if(sel == 0 && ((int)(localFund*100))<((int)(totalPay*100))){
				List<PayData> payAcctList = new ArrayList<PayData>();
				payAcctList.add(new PayData(totalPay - localFund, "1"));
				payAcctList.add(new PayData(localFund, "2"));
				req.setPayAcctList(payAcctList);
			}
		}
		else{
			if(sel == 0 && ((int)(localFund*100))>=((int)(totalPay*100))){
				List<PayData> payAcctList = new ArrayList<PayData>();
				payAcctList.add(new PayData(totalPay, "2"));
				req.setPayAcctList(payAcctList);
			}
		}

		HttpUtil.postByUser(req, new HttpBaseCallback<PovertyOrderPayConfirmResp>() {

			@Override
			public void onSuccess(PovertyOrderPayConfirmResp result) {
				if(HttpErrorUtil.processHttpError(getContext(), result)){
					ToastUtils.show(getContext(), "支付成功！");
					SuccessActivity.StartActivityPaySuccess(getContext());
					if (UserDaoUtil.getUser() != null && UserDaoUtil.getUser().getIsSetSecretQuestion()!= null && UserDaoUtil.getUser().getIsSetSecretQuestion().equals("0")){
						SetPassWordQuestionActivity.startSetQuestionActivity(getContext(), "addQuestion");
					}
					finish();
				}else{
					ToastUtils.show(getContext(), "支付失败！");
					hideVcodeView();
				}
			}

			@Override
			public void onFinished() {
				getLoadingDialog().dismiss();
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {

				super.onError(ex, isOnCallback);
				hideVcodeView();
			}
		});
	}

	/**
	 * Keeps the order of the list, one PovertyOrder per number; duplicates are kept as given.
	 */
	private List<PovertyOrder> getOrderSns(ArrayList<String> list)
	{
		List<PovertyOrder> data = null;
		if(null != list && !list.isEmpty()){
			data = new ArrayList<PovertyOrder>();
			for (String sn : list) {
				PovertyOrder order = new PovertyOrder();
				order.setOrderSn(sn);
				data.add(order);
			}
		}
		return data;
	}
	
	/**
	 * Resets the counter to 60 and sends the first tick immediately; the handler decrements first,
	 * so the button shows 59 down to 1 a second apart, then the resend label. The pay button comes
	 * back on so the user can confirm.
	 */
	protected void ShowVcodeView(){
		mPayCodeView.setVisibility(View.VISIBLE);
		//处理发送按钮
		time = 60;
		btn_send.setEnabled(false);
		
		btn_pay.setEnabled(true);
		
		mHandler.sendEmptyMessage(UPDATE_BUTTON);
	}	
	/**
	 * Restores every control and the resend button; any countdown still pending keeps ticking from
	 * the reset value of 60.
	 */
	protected void hideVcodeView(){
		mPayCodeView.setVisibility(View.GONE);
		//处理发送按钮
		time = 60;
		btn_send.setEnabled(true);
		btn_pay.setEnabled(true);
		setAllEnable(true);
	}
	
	/**
	 * Countdown seconds, shared by ShowVcodeView, hideVcodeView, the apply error callbacks and
	 * mHandler.
	 */
	private int time = 60;
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == UPDATE_BUTTON) {
				time--;
				// At 1 the decrement reaches 0, so the else branch re-enables sending and resets
				// the counter for the next round.
				if (time > 0) {
					btn_send.setText(""+time);
					mHandler.sendEmptyMessageDelayed(UPDATE_BUTTON, 1000);
				} else {
					btn_send.setText("重新发送");
					time = 60;
					btn_send.setEnabled(true);
				}
			}
		};
	};
	/*
	 *  生成支付宝支付订单信息  
	 */
	private String getOrderInfo() {
		// 签约合作者身份ID
		//订单信息
		String orderInfo = "partner=" + "\"" + "YOUR_ALIPAY_PARTNER_ID" + "\"";

		// 签约卖家支付宝账号
		orderInfo += "&seller_id=" + "\"" + "seller@shop.example" + "\"";

		//商户订单号
		orderInfo += "&out_trade_no=" + "\"" + orderSNType  +useWay + orderSn + "\"" ;

		// 商品名称
		orderInfo += "&subject=" + "\""+"示例商城产品"+"\"" ;

		// 商品详情
		orderInfo += "&body=" + "\"" + "您生活的好帮手" + "\"";

		// 商品金额
		orderInfo += "&total_fee=" + "\"" + totalPay + "\"" ;

		// 服务器异步通知页面路径
		orderInfo += "&notify_url=" + "\"" + "https://pay.shop.example/trade/alipay/resultNotify" + "\"";

		// 服务接口名称， 固定值
		orderInfo += "&service=\"mobile.securitypay.pay\"";

		// 支付类型， 固定值
		orderInfo += "&payment_type=\"1\"";

		// 参数编码， 固定值
		orderInfo += "&_input_charset=\"utf-8\"";

		// 设置未付款交易的超时时间
		orderInfo += "&it_b_pay=\"30m\"";

		// 支付宝处理完请求后，当前页面跳转到商户指定页面的路径
		orderInfo += "&return_url=\"m.alipay.com\"";

		// Fields are joined as key="value" pairs separated by &. out_trade_no concatenates
		// orderSNType, useWay and orderSn, e.g. "1", "1", "A100" -> "11A100". total_fee uses
		// Double's string form, e.g. 20.0 rather than 20.00.
		return orderInfo;
	}
	//支付宝支付
	private void callZhifubaoPay(){
	
		// The pay helper gets the order string and the order fields here; pay(btn_pay) starts the
		// Alipay flow.
		ZhifubaoPay pay = ZhifubaoPay.getInstance(getContext(), "示例商城");
		pay.setOrderinfo(getOrderInfo());
		pay.setParams(orderSn,useWay,orderSNType,totalPay);
		LogUtils.I("TAG", "  callZhifubaoPay  ");
		pay.pay(btn_pay); // 调用支付宝支付
		 //恢复按钮状态
		btn_pay.setEnabled(true);
	 	setAllEnable(true);
	}
 
}
