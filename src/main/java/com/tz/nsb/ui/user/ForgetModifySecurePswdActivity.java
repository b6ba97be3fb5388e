/*
 * Resets the user's security password after a verification code is sent and entered. The send
 * button requests a code and starts a one-second countdown, and the submit button copies every
 * field, validates them with isCheckLegal and posts an UpdateSPWReq. That request carries the key
 * passed to startActivityModifySecure. The handler field serves two purposes: MSG_COUNT_RECODE
 * drives the countdown from showTime, and message 2 clears the code field and requests a new code.
 * onDestroy drops queued messages so the countdown stops with the screen.
 */
package com.tz.nsb.ui.user;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.tz.nsb.R;
import com.tz.nsb.base.BaseActivity;
import com.tz.nsb.http.common.HttpBaseCallback;
import com.tz.nsb.http.common.HttpUtil;
import com.tz.nsb.http.error.HttpErrorUtil;
import com.tz.nsb.http.req.uc.FSPWCheckCodeReq;
import com.tz.nsb.http.req.uc.FSPWModifyReq;
import com.tz.nsb.http.req.uc.FSPWSendCodeReq;
import com.tz.nsb.http.req.uc.UpdateSPWReq;
import com.tz.nsb.http.resp.uc.FSPWCheckCodeResp;
import com.tz.nsb.http.resp.uc.FSPWModifyResp;
import com.tz.nsb.http.resp.uc.FSPWSendCodeResp;
import com.tz.nsb.http.resp.uc.UpdateSPWResp;
import com.tz.nsb.ui.market.TitleBarPopWindows;
import com.tz.nsb.utils.AppUtil;
import com.tz.nsb.utils.EditUtils;
import com.tz.nsb.utils.LogUtils;
import com.tz.nsb.utils.ToastUtils;
import com.tz.nsb.view.TitleBarView;

public class ForgetModifySecurePswdActivity extends BaseActivity implements View.OnClickListener {

	/** 发送倒计时 */
	private static final int MSG_COUNT_RECODE = 101;
	private static final String REQUEST_RESULT_CODES_NOT_EXIT = "108";
	private static final String REQUEST_RESULT_CODES_ERROR = "109";
	private static final String REQUEST_RESULT_CODE_SET = "114";

	private TitleBarView title; // 标题
	private Button submit; // 提交
	private TextView send; // 发送验证码
	private EditText mCodes; // 验证码
	private EditText mName;// 姓名
	private EditText mID;// 身份证ID
	private EditText mSecuriePsw; // 安全密码
	private EditText mAgainSure; // 确认安全密码

	/** 倒计时秒 */
	private int showTime = 120;

	private String userName;
	private String vcode;
	private String idNumber;
	private String password; // 密码
	private String surePsd;// 确认安全密码
	private String codeKey;

	/**
	 * The key is passed on without any check; ResetSPW reads it back from the Intent on each
	 * submit.
	 */
	public static void startActivityModifySecure(Context context, String key) {
		Intent intent = new Intent(context, ForgetModifySecurePswdActivity.class);
		intent.putExtra("key", key);
		context.startActivity(intent);
	}

	@Override
	protected int loadLayout() {
		return R.layout.activity_state_foget_modify_security;
	}

	@Override
	protected void findView() {
		title = $(R.id.secure_title);
		submit = $(R.id.submit_btn);
		send = $(R.id.send_tv);
		mCodes = $(R.id.secure_pswd_content);
		mName = $(R.id.real_name_content);
		mID = $(R.id.id_number_content);
		mSecuriePsw = $(R.id.safe_password_content);
		mAgainSure = $(R.id.confirm_password_content);

	}

	@Override
	protected void regListener() {
		submit.setOnClickListener(this);
		send.setOnClickListener(this);
		// EditUtils.checkEmoji2Regx is applied only to the two password fields; the code, name and
		// ID fields are used as typed.
		EditUtils.checkEmoji2Regx(this, mSecuriePsw);
		EditUtils.checkEmoji2Regx(this, mAgainSure);

		title.setLeftClick(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		title.setRightClick(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				new TitleBarPopWindows(ForgetModifySecurePswdActivity.this)
						.setPopupWidowDropDown(v);

			}
		});
	}

	@Override
	protected void loadData() {
		title.setTitle(R.string.modify_security_password);
		title.setTitleTextColor(getResources().getColor(R.color.color_text_nick));
		title.setTitleTextSize(18);
		title.setBackground(getResources().getColor(R.color.color_head_top_title));
		title.setRightImage(R.drawable.image_more);
	}

	@Override
	public void requestServer() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		/**
		 * 验证码获取点击
		 */
		case R.id.send_tv:
			// With no network only a toast is shown and send stays enabled, since sendCode is what
			// disables it.
			if (!AppUtil.isNetworkAvailable(this))
				ToastUtils.show(getContext(), "网络无法连接，请检查网络设置，再重试");
			else
				sendCode();
			break;

		/**
		 * 提交
		 */
		case R.id.submit_btn:
			if (!AppUtil.isNetworkAvailable(this)) {
				ToastUtils.show(getContext(), "网络无法连接，请检查网络设置，再重试");
			} else {
				// Fields are copied into the shared strings only after the network check;
				// isCheckLegal, ResetSPW and requestUpdate all read these copies.
				vcode = mCodes.getText().toString();
				idNumber = mID.getText().toString();
				userName = mName.getText().toString();
				password = mSecuriePsw.getText().toString();
				surePsd = mAgainSure.getText().toString();
				if (isCheckLegal()) {
					ResetSPW();
				}
			}
			break;
		}
	} 
	/**
	 * Sends the password and the code with the key from the starting Intent; the name and ID
	 * number copied at submit are not part of this request. On an accepted response it toasts
	 * success and closes, otherwise the form stays.
	 */
	private void ResetSPW() {
		UpdateSPWReq req = new UpdateSPWReq();
		req.setPassword(password);
		req.setVcode(vcode);
		LogUtils.I("NSB02", "key received");
		req.setSecretQuestionKey(getIntent().getStringExtra("key"));
		HttpUtil.postByUser(req, new HttpBaseCallback<UpdateSPWResp>() {
			
			@Override
			public void onSuccess(UpdateSPWResp updatePasswordResp) {
				if(HttpErrorUtil.processHttpError(getContext(), updatePasswordResp)){
					ToastUtils.show(getContext(), "密码修改成功");
					finish();
				}
			}
			
			@Override
			public void onFinished() {
				
			}
		});
	}
	private void sendCode() {
		// Disabled before the request so a second tap cannot send twice while it is in flight.
		send.setEnabled(false);
		FSPWSendCodeReq sendReq = new FSPWSendCodeReq();
		HttpUtil.postByUser(sendReq, new HttpBaseCallback<FSPWSendCodeResp>() {

			@Override
			public void onSuccess(FSPWSendCodeResp result) {
				if (HttpErrorUtil.processHttpError(getContext(),
						result)) {
					ToastUtils.show(getContext(), "发送成功");
					// Removing queued ticks first keeps a single countdown chain running; the
					// first tick arrives one second later.
					handler.removeMessages(MSG_COUNT_RECODE);
					handler.sendEmptyMessageDelayed(MSG_COUNT_RECODE, 1000);
				}
				else {
					ToastUtils.show(getContext(), result.getRetMsg());
				}

			}

			@Override
			public void onFinished() {
				// After a successful send a tick is already queued, so the countdown keeps send
				// disabled; after a failure nothing is queued and the button comes back.
				if (!handler.hasMessages(MSG_COUNT_RECODE)) {
					send.setEnabled(true);
				}
			}
		});
	}

	@Override
	protected void onDestroy() {
		// Passing null removes every pending message of this handler, ending the self-reposting
		// countdown that would otherwise keep touching views.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	/**
	 * 检测输入的验证码是否正确
	 * 
	 * @param vcode
	 */
	private void verifyCodes(String vcode) {
		// A null or empty code sends nothing. On an accepted check the key from the response goes
		// to requestUpdate; otherwise the server message is shown.
		if (vcode == null || vcode.isEmpty())
			return;
		LogUtils.I("TAG", "  verifyCodes   start  ");
		FSPWCheckCodeReq checkReq = new FSPWCheckCodeReq();
		checkReq.setVcode(vcode);
		HttpUtil.postByUser(checkReq, new HttpBaseCallback<FSPWCheckCodeResp>() {

			@Override
			public void onSuccess(FSPWCheckCodeResp result) {
				LogUtils.I("TAG", "  result    " + result);
				if (HttpErrorUtil.processHttpError(getContext(),
						result)) {
					requestUpdate(result.getKey());
					LogUtils.I("TAG", "  verifyCodes   end    ");
				}
				else {
					ToastUtils.show(getContext(), result.getRetMsg());
				}
			}

			@Override
			public void onFinished() {

			}
		});
	}

	private void getCodeKey(String key) {
		codeKey = key;
		LogUtils.I("TAG", "  getCodeKey   key set  ");
	}

	/**
	 * 请求修改密码
	 */
	private void requestUpdate(String cKey) {
		// A null or empty key returns without a request. idNumber, password and userName are the
		// values last copied by a submit click.
		if (cKey == null || cKey.isEmpty())
			return;
		LogUtils.I("TAG", "  requestUpdate   start  ");
		FSPWModifyReq modifyReq = new FSPWModifyReq();
		modifyReq.setIdCard(idNumber);
		modifyReq.setSecPassword(password);
		modifyReq.setRealName(userName);
		modifyReq.setCodeKey(cKey);

		HttpUtil.postByUser(modifyReq, new HttpBaseCallback<FSPWModifyResp>() {

			@Override
			public void onSuccess(FSPWModifyResp result) {
				if (HttpErrorUtil.processHttpError(getContext(),
						result)) {
					LogUtils.I("TAG", "  requestUpdate   cKey  ==end  ");
					ToastUtils.show(getContext(), "修改成功");
					finish();
				} else {
					// On a rejected response, message 2 makes the handler clear the code field and
					// request a fresh code.
					ToastUtils.show(getContext(), result.getRetMsg() + ",验证码已经重发，注意查收！");
					handler.sendEmptyMessage(2);
				}
			}

			@Override
			public void onFinished() {
			}
		});

	}

	/**
	 * 是否输入合法
	 * 
	 * @return
	 */
	private boolean isCheckLegal() {
		// Returns true only when input passes. Checks run in order: code, password, confirmation,
		// match, length. The first failure shows its toast and returns false, and the name and ID
		// number are not checked here.
		boolean st = false;
		if (vcode == null || "".equals(vcode)) {
			ToastUtils.show(getContext(), "验证码不能为空");
			return st;
		}
		if (password == null || "".equals(password)) {
			ToastUtils.show(getContext(), "安全密码不能为空");
			return st;
		}
		if (surePsd == null || "".equals(surePsd)) {
			ToastUtils.show(getContext(), "确认安全密码不能为空");
			return st;
		}
		if (((password != null) && (surePsd != null) && (!surePsd.equals(password)))) {
			ToastUtils.show(getContext(), "两次密码输入不一致");
			return st;
		}
		// Both strings are equal by this point, so any length other than 6 is rejected: "12345"
		// twice fails here and "123456" passes. Only the length is counted, not the characters.
		if (password.length() != 6 && surePsd.length() != 6) {
			ToastUtils.show(getContext(), "安全密码必须为6位数字");
			return st;
		}
		st = true;
		return st;
	}

	/**
	 * Built without a Looper argument, so it binds to the thread that creates the activity, and
	 * its messages run where the views may be changed.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == MSG_COUNT_RECODE) {
				// Each tick lowers showTime by one, shows the seconds left and reposts itself a
				// second later. When the count reaches 0 it resets to 120 and re-enables send.
				// From 120, the first tick shows 119, and a final tick about 121 seconds after
				// sending re-enables the button.
				if (showTime > 0) {
					showTime--;
					send.setText("剩余" + showTime + "秒");
					send.setBackground(getResources().getDrawable(
							R.drawable.common_button_shape_cd));
					send.setTextColor(getResources().getColor(R.color.color_text_grid));
					send.setEnabled(false);
					handler.sendEmptyMessageDelayed(MSG_COUNT_RECODE, 1000);

				} else {
					showTime = 120;
					send.setText("重新发送");
					send.setEnabled(true);
				}
			} else if (msg.what == 2) {
				// The stale code is cleared before a new one is requested, and sendCode disables
				// send again.
				mCodes.setText("");
				sendCode();
			}
		}
	};
}
