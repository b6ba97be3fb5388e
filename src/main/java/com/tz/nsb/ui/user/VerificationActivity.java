/*
 * Drives the code-entry screen for three flows chosen by the "type" extra: plain registration
 * ("1"), forgotten password ("2") and third-party registration ("4"). Static starters build the
 * intent, loadData reads its extras and starts a resend countdown run by mhandler, and the submit
 * and resend listeners branch on type. For registration, the code is checked against the server
 * with codeId, then the user is saved, given a push alias and sent to MainActivity. For a
 * forgotten password, the code is checked with mobile and the reply key is passed on to the
 * password-change screen.
 */
package com.tz.nsb.ui.user;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.tz.nsb.MainActivity;
import com.tz.nsb.R;
import com.tz.nsb.base.BaseActivity;
import com.tz.nsb.db.UserDaoUtil;
import com.tz.nsb.http.common.HttpBaseCallback;
import com.tz.nsb.http.common.HttpUtil;
import com.tz.nsb.http.error.HttpErrorUtil;
import com.tz.nsb.http.req.uc.ForgetPWAuthCodeReq;
import com.tz.nsb.http.req.uc.ForgetPWSendCodeReq;
import com.tz.nsb.http.req.uc.RegThreeAuthCodeReq;
import com.tz.nsb.http.req.uc.RegTwoSendCodeReq;
import com.tz.nsb.http.resp.uc.ForgetPWAuthCodeResp;
import com.tz.nsb.http.resp.uc.ForgetPWSendCodeResp;
import com.tz.nsb.http.resp.uc.LoginResp;
import com.tz.nsb.http.resp.uc.RegTwoSendCodeResp;
import com.tz.nsb.push.PushUtil;
import com.tz.nsb.utils.LogUtils;
import com.tz.nsb.utils.ToastUtils;
import com.tz.nsb.utils.UserUtils;
import com.tz.nsb.view.TitleBarView;
import com.tz.nsb.view.VideoSurfaceView;

public class VerificationActivity extends BaseActivity {
	private TitleBarView title;
	private EditText codes;
	private Button sumbit;
	private TextView send;
	private int codeId;
	/**
	 * Value codeId takes when the intent has no "Id" extra, as with startActivityForgetSecure.
	 */
	private int defaultValue = 1;
	/**
	 * Type "3" matches no branch in either listener, so for it submit and resend taps do nothing.
	 */
	private static String Reg_User_Type = "1";
	private static String Forget_PW_Type = "2";
	private static String Forget_PW_Type_Secure = "3";
	private static String Reg_User_Thirds_Type = "4";
	private String type;
	private String mobile;
	// 第三方登陆用到的key
	private String cachekey;
	/**
	 * Both cachekey and thirdtype are read from the intent only for type "4" and stay null
	 * otherwise.
	 */
	private String thirdtype;

	// 背景视屏控制
	private SurfaceView surfaceview;
	// 重发验证码定时控制
	private int showTime = 60;
	private static final int MSG_COUNT_REC = 100;
	/**
	 * Each MSG_COUNT_REC tick lowers showTime by one and reposts itself a second later. From 60
	 * the label reads 59 down to 0 over 60 ticks; the next tick finds 0, resets showTime to 60 and
	 * re-enables send, so about 61 seconds pass before a resend is possible.
	 */
	private Handler mhandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == MSG_COUNT_REC) {
				if (showTime > 0) {
					showTime--;
					send.setText("重新发送(" + showTime + ")");
					send.setEnabled(false);
					mhandler.sendEmptyMessageDelayed(MSG_COUNT_REC, 1000);
				} else {
					showTime = 60;
					send.setText("重新发送");
					send.setEnabled(true);
				}
			}
		}
	};

	/**
	 * A null codeId starts nothing; the id goes into "Id" for the later server calls.
	 */
	public static void startActivityReg(Context context, Integer codeId) {
		if (codeId != null) {
			Intent mIntent = new Intent(context, VerificationActivity.class);
			mIntent.putExtra("type", Reg_User_Type);
			mIntent.putExtra("Id", codeId);
			context.startActivity(mIntent);
		}
	}

	/**
	 * A null or empty mobile starts nothing.
	 */
	public static void startActivityForget(Context context, String mobile) {
		if (mobile != null && !"".equals(mobile)) {
			Intent mIntent = new Intent(context, VerificationActivity.class);
			mIntent.putExtra("type", Forget_PW_Type);
			mIntent.putExtra("mobile", mobile);
			context.startActivity(mIntent);
		}
	}

	public static void startActivityForgetSecure(Context context) {
		Intent mIntent = new Intent(context, VerificationActivity.class);
		mIntent.putExtra("type", Forget_PW_Type_Secure);
		context.startActivity(mIntent);
	}

	/**
	 * 
	 * @param flag
	 *            是否以新任务方式启动
	 */
	public static void startActivityThird(Context context, String cachekey,
			String loginFrom, Integer id, boolean flag) {
		Intent mIntent = new Intent(context, VerificationActivity.class);
		mIntent.putExtra("cachekey", cachekey);
		mIntent.putExtra("thirdsType", loginFrom);
		mIntent.putExtra("Id", id);
		mIntent.putExtra("type", Reg_User_Thirds_Type);
		if (flag) {
			// Lets a non-Activity context start the screen, since Android requires such a context
			// to launch activities in a new task.
			mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(mIntent);
	}

	@Override
	protected int loadLayout() {
		return R.layout.activity_verification;
	}

	@Override
	protected void findView() {
		title = $(R.id.verification_title);
		codes = $(R.id.verification_et);
		sumbit = $(R.id.submit_btn);
		send = $(R.id.send_tv);
		surfaceview = $(R.id.bg_video);
		surfaceview.getHolder().setKeepScreenOn(true);
		surfaceview.getHolder().addCallback(new VideoSurfaceView(this, surfaceview));
	}

	@Override
	protected void regListener() {
		sumbit.setOnClickListener(authListener);
		send.setOnClickListener(reSendListener);
		// 头部监听事件
		title.setLeftClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void loadData() {
		Intent intent = getIntent();
		codeId = intent.getIntExtra("Id", defaultValue);
		type = intent.getStringExtra("type");
		mobile = intent.getStringExtra("mobile");
		title.setLeftImage(R.drawable.back_icon);
		title.setBackground(getResources().getColor(R.color.none_color));
		send.setEnabled(false);
		// The first tick is posted here, so the countdown starts as soon as the screen loads.
		mhandler.sendEmptyMessageDelayed(MSG_COUNT_REC, 1000);
		LogUtils.I("NSB02", "VerificationActivity type  " + type);
		if (type.equals(Reg_User_Thirds_Type)) {
			cachekey = intent.getStringExtra("cachekey");
			thirdtype = intent.getStringExtra("thirdsType");
		}
	}

	@Override
	public void requestServer() {
	}

	@Override
	protected void onDestroy() {
		// Drops pending countdown ticks so handleMessage never touches send after the activity is
		// destroyed.
		mhandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	private View.OnClickListener authListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (Forget_PW_Type.equals(type)) {
				forgetPWAuth();
			} else if (Reg_User_Type.equals(type) || Reg_User_Thirds_Type.equals(type)) {
				regAuth();
			}
		}
	};
	private View.OnClickListener reSendListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (Forget_PW_Type.equals(type)) {
				// A resend for a forgotten password does not call the server here: it reopens
				// ForgetActivity with the same mobile and closes this screen.
				ForgetActivity.startActivity(getContext(), mobile);
				finish();

			} else if (Reg_User_Type.equals(type) || Reg_User_Thirds_Type.equals(type)) {
				resendVcodeReg();
			}
		}
	};

	/**
	 * The id from the registration step and the typed code go to the server; an empty code is sent
	 * as is.
	 */
	private void regAuth() {
		final String vcode = codes.getText().toString();
		// 网络请求
		RegThreeAuthCodeReq req = new RegThreeAuthCodeReq();
		req.setId(codeId);
		req.setVcode(vcode);
		HttpUtil.post(req, new HttpBaseCallback<LoginResp>() {
			@Override
			public void onSuccess(LoginResp response) {
				// Only when processHttpError returns true is the user stored, the push alias set
				// and the screen left.
				if (HttpErrorUtil.processHttpError(getContext(), response)) {
					UserDaoUtil.saveUser(response);
					PushUtil.getInsatll().setAlias(getContext(), response.getUserName());
					if (type.equals(Reg_User_Thirds_Type)) {
						LogUtils.I("NSB02", "regAuth  thirdtype" + thirdtype);
						// Third-party registration also binds the external account with the
						// cachekey and thirdtype from the intent.
						UserUtils.bindThirdUser(getContext(), cachekey, thirdtype);
						LogUtils.I("NSB02", "regAuth  cachekey" + cachekey);
					}
					Intent intent = new Intent(VerificationActivity.this, MainActivity.class);
					startActivity(intent);
					finish();
				}
			}

			@Override
			public void onFinished() {
			}
		});
	}

	private void forgetPWAuth() {
		final String vcode = codes.getText().toString();
		// 网络请求
		ForgetPWAuthCodeReq req = new ForgetPWAuthCodeReq();
		req.setMobile(mobile);
		req.setVcode(vcode);
		HttpUtil.post(req, new HttpBaseCallback<ForgetPWAuthCodeResp>() {
			@Override
			public void onSuccess(ForgetPWAuthCodeResp response) {
				if (HttpErrorUtil.processHttpError(getContext(), response)) {
					// The reply key and mobile are handed to the change-password screen; this
					// screen stays open.
					ForgetChangePasswordActivity.startActivity(getContext(), response.getKey(), mobile);
				}
			}

			@Override
			public void onFinished() {
			}
		});
	}

	private void resendVcodeForget() {
		// 获取验证码
		ForgetPWSendCodeReq req = new ForgetPWSendCodeReq();
		req.setMobile(mobile);
		HttpUtil.post(req, new HttpBaseCallback<ForgetPWSendCodeResp>() {
			@Override
			public void onSuccess(ForgetPWSendCodeResp response) {
				if (HttpErrorUtil.processHttpError(getContext(), response)) {
					ToastUtils.show(getContext(), "发送成功");
					mhandler.sendEmptyMessageDelayed(MSG_COUNT_REC, 1000);

				}
			}

			@Override
			public void onFinished() {
			}
		});
	}

	private void resendVcodeReg() {
		// 获取验证码
		RegTwoSendCodeReq req = new RegTwoSendCodeReq();
		req.setId(codeId);
		HttpUtil.post(req, new HttpBaseCallback<RegTwoSendCodeResp>() {
			@Override
			public void onSuccess(RegTwoSendCodeResp response) {
				if (HttpErrorUtil.processHttpError(getContext(), response)) {
					ToastUtils.show(getContext(), "发送成功");
					// Reposting a tick restarts the countdown: showTime is back at 60 after the
					// last run reached zero, and the tick disables send again.
					mhandler.sendEmptyMessageDelayed(MSG_COUNT_REC, 1000);
				}
			}

			@Override
			public void onFinished() {
			}
		});
	}

}
