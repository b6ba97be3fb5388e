/*
 * Collects a bank card number, identity details and a mobile number, asks the server for a
 * verification code, then submits that code to bind the card. On load it fetches the list of banks
 * that support binding and the user's identity record. If that record has an id, the name and ID
 * fields are filled and locked, and later code requests send the id in place of them. The bank is
 * picked from a list screen or detected from the first six digits of the card number. A successful
 * code request stores the returned key and starts a handler-driven countdown on the send button,
 * after which the button resends using the stored key.
 */
package com.tz.nsb.ui.acct;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.tz.nsb.R;
import com.tz.nsb.base.BaseActivity;
import com.tz.nsb.http.common.HttpBaseCallback;
import com.tz.nsb.http.common.HttpCacheCallback;
import com.tz.nsb.http.common.HttpUtil;
import com.tz.nsb.http.error.HttpErrorUtil;
import com.tz.nsb.http.req.acct.AcctBankCardAdd2VCodeReq;
import com.tz.nsb.http.req.acct.AcctBankCardAuthCodeReq;
import com.tz.nsb.http.req.acct.AcctBankCardReSendCodeReq;
import com.tz.nsb.http.req.acct.AcctIdAuthGetReq;
import com.tz.nsb.http.req.base.CompanyInfoQueryReq;
import com.tz.nsb.http.resp.acct.AcctBankCardAdd2VCodeResp;
import com.tz.nsb.http.resp.acct.AcctBankCardAuthCodeResp;
import com.tz.nsb.http.resp.acct.AcctBankCardReSendCodeResp;
import com.tz.nsb.http.resp.acct.AcctIdAuthGetResp;
import com.tz.nsb.http.resp.base.CompanyInfoQueryResp;
import com.tz.nsb.ui.market.TitleBarPopWindows;
import com.tz.nsb.utils.BankCardUtil;
import com.tz.nsb.utils.BeanValidateUtil;
import com.tz.nsb.utils.LogUtils;
import com.tz.nsb.utils.ToastUtils;
import com.tz.nsb.view.TitleBarView;

import java.util.List;

public class OrderBankBindActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Message code for the one-second countdown ticks posted to mHandler.
	 */
	private static final int UPDATE_BUTTON = 1001;
	private Button send;
	private Button bind;
	private TitleBarView title;

	private EditText cardNum;
	private EditText name;
	private EditText idCard;
	private EditText phoneNum; 
	private EditText vcode;
	private View chooseBank;
	private TextView bankNameTV;
	/**
	 * Key returned by the last successful send or resend; binding is refused while it is null.
	 */
	private String mVcodeKey = null;
	/**
	 * Set once a countdown finishes, after which the send button calls ResentVcodeKey instead of
	 * GetVcodeKey.
	 */
	private boolean isResentVcodeKey = false;

	private String bankcode = null;	
	private String bankname = null;

	private List<CompanyInfoQueryResp.CompanyInfo> mCompanyInfoList;

	/**
	 * Seconds left on the send button; decremented once per tick and reset to 60 when the
	 * countdown ends or a first send fails.
	 */
	private int time = 60;
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Each tick shows the remaining seconds and posts the next tick one second later. The
			// button first reads 60, so the ticks show 59 down to 1. The tick that reaches 0
			// enables resending and restores time to 60.
			if (msg.what == UPDATE_BUTTON) {
				time --;
				if(time>0){
					send.setText(time + "");
					mHandler.sendEmptyMessageDelayed(UPDATE_BUTTON, 1000);
				}else{
					isResentVcodeKey = true;
					send.setText("重新发送");
					time = 60;
					send.setEnabled(true);
				}
			}
		}
	};

	@Override
	protected int loadLayout() {
		return R.layout.activity_order_pay_bind;
	}

	@Override
	protected void findView() {
		send = $(R.id.order_pay_bind_send);
		bind = $(R.id.order_pay_bind_btn);
		title = $(R.id.pay_bind_title);
		title.setBackground(getResources().getColor(R.color.color_head_top_title));
		title.setTitle("绑定银行卡");
		title.setTitleTextColor(getResources().getColor(R.color.color_text_nick));
		title.setTitleTextSize(18);
		title.setRightImage(R.drawable.image_more);
		title.setLeftImage(R.drawable.back_selector);
		cardNum = $(R.id.order_pay_bind_numscontent);
		name = $(R.id.order_pay_bind_namecontent);
		idCard = $(R.id.order_pay_bind_bodycontent);
		phoneNum = $(R.id.order_pay_bind_phonecontent);
		bankNameTV = $(R.id.order_pay_bind_bank_name);
		vcode = $(R.id.order_pay_bind_codecontent);
		chooseBank = $(R.id.choose_bank);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.choose_bank:
			Intent intent = new Intent(this, BankSelActivity.class);
			intent.putExtra("type", "issupportbindcard");
			// Request code 269 is matched in onActivityResult to take the chosen bank's name and
			// code.
			startActivityForResult(intent, 269);
			break;
		case R.id.order_pay_bind_send:
			if (isResentVcodeKey) {
				ResentVcodeKey();
			} else {
				GetVcodeKey();
			}
			break;
		case R.id.order_pay_bind_btn:
			bandCard();
			break;
		case R.id.title_left_imageview:
			finish();
			break;
		case R.id.title_right_imageview:
			TitleBarPopWindows popWindows = new TitleBarPopWindows(getContext());
			popWindows.setPopupWidowDropDown(v);
			break;
		default:
			break;
		}
	}

	private  void bandCard(){
		// Needs both a typed code and a key from a prior send; the screen closes only when the
		// server accepts the code.
		if (vcode.getText() == null || vcode.getText().toString() == null || vcode.getText().toString().isEmpty() ) {
			ToastUtils.show(getContext(), "请填写验证码");
			return;
		}
		
		if (mVcodeKey == null ) {
			ToastUtils.show(getContext(), "验证码异常");
			return;
		}
		
		AcctBankCardAuthCodeReq req = new AcctBankCardAuthCodeReq();
		req.setVcodeKey(mVcodeKey);
		req.setVcode(vcode.getText().toString());
		HttpUtil.postByUser(req, new HttpBaseCallback<AcctBankCardAuthCodeResp>() {

			@Override
			public void onSuccess(AcctBankCardAuthCodeResp result) {
				if (HttpErrorUtil.processHttpError(getContext(), result)) {
					ToastUtils.show(getContext(), "成功绑定银行卡");
					finish();
				}
			}

			@Override
			public void onFinished() {

			}
		});
	}
	
	@Override
	protected void regListener() {
		title.setLeftClick(this);
		title.setRightClick(this);
		send.setOnClickListener(this);
		bind.setOnClickListener(this);
		chooseBank.setOnClickListener(this);

		cardNum.addTextChangedListener(new TextWatcher(){
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				String num = cardNum.getText().toString();
				// Looks up the bank only when the number is exactly six characters long, so typing
				// more digits keeps the detected bank. Shorter input clears only the label, not
				// bankcode. getBankCodeByName sets bankname as a side effect, and that field is
				// what the label shows.
				if (num != null && num.length() == 6) {
					bankcode = getBankCodeByName(BankCardUtil.getBankName(num));
					bankNameTV.setText(bankname);
				} else if (num == null || num.length() < 6) {
					bankNameTV.setText("");
				}
			}
		});
	}

	@Override
	protected void loadData() {
		LoadBankBaseInfo();
		getAcctID();
	}

	private void LoadBankBaseInfo(){
		CompanyInfoQueryReq req = new CompanyInfoQueryReq();
		req.setType("1");
		req.setBizCode("issupportbindcard");
		// Either the cached or the network reply fills mCompanyInfoList when it is valid, and the
		// card-number lookup depends on that list.
		HttpUtil.postToCache(10, req, new HttpCacheCallback<CompanyInfoQueryResp>() {
			@Override
			public boolean onCache(CompanyInfoQueryResp result) {
				if (HttpErrorUtil.processHttpError(getContext(), result)) {
					mCompanyInfoList = result.getData();
				}
				return true;
			}

			@Override
			public void onSuccess(CompanyInfoQueryResp result) {
				if (HttpErrorUtil.processHttpError(getContext(), result)) {
					mCompanyInfoList = result.getData();
				}
			}

			@Override
			public void onFinished() {
			}
		});
	}

	/**
	 * Returns the code of the first supported bank, in list order, whose name equals the given
	 * name or is contained in it, and stores that bank's name in bankname. For example, an entry
	 * "ABC" matches a lookup for "ABC Credit". An empty name, an unloaded list or no match return
	 * null; the last two also show a toast.
	 */
	private String getBankCodeByName(String name) {
		LogUtils.I("NSB02", "name =" + name);

		if (name == null || name.equals("")) {
			bankname = null;
			return null;
		}
		if (mCompanyInfoList == null || mCompanyInfoList.isEmpty() ) {
			ToastUtils.show(getContext(), "网络异常,请手动选择银行卡");
			return null;
		}
		for (CompanyInfoQueryResp.CompanyInfo item : mCompanyInfoList) {
			LogUtils.I("NSB02", "item.getName() =" + item.getName());
			if (item.getName().equals(name) || name.contains(item.getName())) {
				bankname = item.getName();
				return item.getCode();
			}
		}
		bankname = null;
		ToastUtils.show(getContext(), "暂不支持该银行卡");
		return null;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		LogUtils.I("NSB02", "OrderBankBindActivity onActivityResult, requestCode = " + requestCode);
		// Only replies from the bank picker that carry a result are taken; the label and code come
		// straight from it, without the list lookup.
		if ((269 == requestCode) && (resultCode == RESULT_OK) && (data != null)) {
			LogUtils.I("NSB02" , "data.getStringExtra(name) = " + data.getStringExtra("name"));
			LogUtils.I("NSB02" , "data.getStringExtra(code) = " + data.getStringExtra("code"));
			bankNameTV.setText(data.getStringExtra("name"));
			bankcode = data.getStringExtra("code");
		}
	}

	@Override
	protected void onDestroy() {
		// Drops pending ticks so the handler does not touch the button after the screen is gone.
		mHandler.removeMessages(UPDATE_BUTTON);
		super.onDestroy();
	}

	@Override
	public void requestServer() {

	}

	/**
	 * -1 means no identity record was loaded; checkInputData and GetVcodeKey then require and send
	 * the typed name and ID number.
	 */
	private int userAcctid = -1;
	private void getAcctID() {
		HttpUtil.postByUser(new AcctIdAuthGetReq(), new HttpBaseCallback<AcctIdAuthGetResp>() {
			@Override
			public void onSuccess(AcctIdAuthGetResp result) {
				if (!HttpErrorUtil.processHttpError(getContext(), result)) {
					return;
				}
				if (null == result.getId()) {
					return;
				}
				userAcctid = result.getId();
				updateViewByUserAcctid(result);
			}

			@Override
			public void onFinished() {

			}
		});
	}

	protected void updateViewByUserAcctid(AcctIdAuthGetResp result) {
		name.setText(result.getName());
		name.setEnabled(false);
		idCard.setText(result.getCardNo());
		idCard.setEnabled(false);
	}

	/**
	 * Locks or unlocks the card, identity, phone and bank-picker inputs; it is called with false
	 * after a successful send, and nothing in this class calls it with true.
	 */
	private void setEnableView(boolean enable) {
		cardNum.setEnabled(enable);
		name.setEnabled(enable);
		idCard.setEnabled(enable);
		phoneNum.setEnabled(enable);
		chooseBank.setEnabled(enable);
	}
	
	private void GetVcodeKey(){
		if(!checkInputData()){
			return;
		}
		
		send.setEnabled(false); 	// disabled button during send VCode.
		send.setText("正在发送");
		
		AcctBankCardAdd2VCodeReq req = new AcctBankCardAdd2VCodeReq();
		req.setBankcardNo(cardNum.getText().toString());
		if (userAcctid == -1) {
			req.setCardNo(idCard.getText().toString());
			req.setName(name.getText().toString());
		} else {
			req.setUserAuthId(userAcctid);
		}
		req.setMobile(phoneNum.getText().toString());
		// Falls back to looking the bank up from the label text when neither the picker nor
		// six-digit detection has set a code; this can still leave bankcode null.
		if ((bankcode == null) || bankcode.isEmpty()) {
			bankcode = getBankCodeByName("" + bankNameTV.getText());
		}
		req.setBankCode(bankcode);
		req.setBankName("" + bankNameTV.getText());
		HttpUtil.postByUser(req, new HttpBaseCallback<AcctBankCardAdd2VCodeResp>() {

			@Override
			public void onSuccess(AcctBankCardAdd2VCodeResp result) {
				if (HttpErrorUtil.processHttpError(getContext(), result)) {
					// Success shows 60, locks the inputs, starts the countdown and keeps the
					// returned key for binding or resending.
					send.setText("60");
					send.setEnabled(false); 	// disabled button during send VCode.
					setEnableView(false);
					mHandler.sendEmptyMessageDelayed(UPDATE_BUTTON, 1000);
					mVcodeKey = result.getVcodeKey();
				} else {
					send.setText("重新发送");
					time = 60;
					send.setEnabled(true);  // if fail, re-set button 
				}
			}

			@Override
			public void onFinished() {

			}
			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				LogUtils.I("NSB02", "+++++HttpBaseCallback:onError " + ex.toString());
				send.setText("重新发送");
				time = 60;
				send.setEnabled(true);  // if fail, re-set button 
			}
		});
	}

	private void ResentVcodeKey(){
		send.setEnabled(false); 	// disabled again when click again
		send.setText("正在发送");

		AcctBankCardReSendCodeReq req = new AcctBankCardReSendCodeReq();
		// Resending reuses the stored key and replaces it with the one in the reply.
		req.setVcodeKey(mVcodeKey);
		HttpUtil.postByUser(req, new HttpBaseCallback<AcctBankCardReSendCodeResp>() {
			@Override
			public void onSuccess(AcctBankCardReSendCodeResp result) {
				if(HttpErrorUtil.processHttpError(getContext(), result)){
					send.setText("60");
					send.setEnabled(false);  // disabled again when click again
					mHandler.sendEmptyMessageDelayed(UPDATE_BUTTON, 1000);
					mVcodeKey = result.getVcodeKey();
				} else {
					send.setText("重新发送");
					send.setEnabled(true);  // if fail, re-set button 
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				LogUtils.I("NSB02", "+++++HttpBaseCallback:onError " + ex.toString());
				send.setText("重新发送");
				send.setEnabled(true);  // if fail, re-set button 
			}

			@Override
			public void onFinished() {
				
			}
		});
	}
	
	/**
	 * Checks the fields in screen order and stops at the first failure with a toast; name and ID
	 * number are checked only when no identity record was loaded.
	 */
	private boolean checkInputData(){
		if (cardNum.getText() == null || cardNum.getText().toString() == null ||cardNum.getText().toString().isEmpty()) {
			ToastUtils.show(this, "银行卡号不能为空");
			return false;
		}
		
		// A card with no bank label is rejected, which covers numbers whose bank could not be
		// detected or matched.
		if (bankNameTV.getText() == null || (bankNameTV.getText().length()<=0)) {
			ToastUtils.show(this, "不能识别银行卡号");
			return false;
		}
		
		if (userAcctid == -1) {
			if (idCard.getText() == null || idCard.getText().toString() == null || idCard.getText().toString().isEmpty()) {
				ToastUtils.show(this, "身份证号码不能为空");
				return false;
			}
			
			if(!BeanValidateUtil.validateIdNo(idCard.getText().toString())){
				ToastUtils.show(this, "身份证号码无效");
				return false;
			}
			
			if (name.getText() == null || name.getText().toString() == null || name.getText().toString().isEmpty()) {
				ToastUtils.show(this, "名字不能为空");
				return false;
			}
			
			if (!BeanValidateUtil.matcher(name.getText().toString(), 2, 8)) {
				ToastUtils.show(this, "姓名不合法");
				return false;
			}
		}
		if (phoneNum.getText() == null || phoneNum.getText().toString() == null ||phoneNum.getText().toString().isEmpty()) {
			ToastUtils.show(this, "手机号码不能为空");
			return false;
		}
		
		// Accepts 11 digits starting with 13x, 14x, 16x, 17x or 19x, or with 15x or 18x (third
		// digit not 4). For example, 15912345678 passes and 15412345678 fails.
		if (!BeanValidateUtil.matcher(phoneNum.getText().toString(), BeanValidateUtil.MOBILE)) {
			ToastUtils.show(this, "手机号码无效");
			return false;
		}

		return true;
	}

}
