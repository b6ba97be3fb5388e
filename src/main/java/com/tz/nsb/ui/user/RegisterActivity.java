/*
 * Registration screen. It checks the phone, password, confirmation and agreement locally, then
 * posts the account and passes the returned id to VerificationActivity. There are two static
 * starters: a plain one, and a third-party one whose cachekey and type extras are read back in
 * loadData. A non-null cachekey later selects the third-party verification path. After a
 * successful post the screen finishes.
 */
package com.tz.nsb.ui.user;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.tz.nsb.R;
import com.tz.nsb.base.BaseActivity;
import com.tz.nsb.http.common.HttpBaseCallback;
import com.tz.nsb.http.common.HttpUtil;
import com.tz.nsb.http.error.HttpErrorUtil;
import com.tz.nsb.http.req.uc.RegisterReq;
import com.tz.nsb.http.resp.uc.RegisterResp;
import com.tz.nsb.utils.BeanValidateUtil;
import com.tz.nsb.utils.ToastUtils;
import com.tz.nsb.view.TitleBarView;

/**
 * 注册：提交手机号和密码，成功后带验证码ID进入VerificationActivity；第三方登录过来时带上cachekey和类型
 */
public class RegisterActivity extends BaseActivity {
	private TitleBarView title;
	private EditText phone;
	private EditText password;
	private EditText repassword;
	private CheckBox agree;
	private TextView agreement;
	private Button register;
	private String cachekey;
	private String thirdType;

	public static void startActivity(Context context) {
		context.startActivity(new Intent(context, RegisterActivity.class));
	}

	/**
	 * @param flag 是否以新任务方式启动
	 */
	public static void startActivityThird(Context context, String cachekey, String dtype, boolean flag) {
		Intent intent = new Intent(context, RegisterActivity.class);
		intent.putExtra("cachekey", cachekey);
		// The extra key "thirdsType" must match the key read in loadData.
		intent.putExtra("thirdsType", dtype);
		if (flag) {
			// Required when context is not an Activity, because Android then needs a new task to
			// start the screen.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	@Override
	protected int loadLayout() {
		return R.layout.activity_register;
	}

	@Override
	protected void findView() {
		title = $(R.id.register_title);
		phone = $(R.id.register_phone_et);
		password = $(R.id.register_password_et);
		repassword = $(R.id.register_repassword_et);
		agree = $(R.id.register_agree_cb);
		agreement = $(R.id.register_agreement_tv);
		register = $(R.id.register_btn);
	}

	@Override
	protected void regListener() {
		title.setLeftClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		agreement.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens PdfViewActivity to show the user agreement.
				PdfViewActivity.startActivity(getContext());
			}
		});
		register.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isLegal()) {
					register();
				}
			}
		});
	}

	@Override
	protected void loadData() {
		cachekey = getIntent().getStringExtra("cachekey");
		thirdType = getIntent().getStringExtra("thirdsType");
		title.setBackground(getResources().getColor(R.color.color_head_top_title));
		title.setTitle("注册");
		title.setTitleTextColor(getResources().getColor(R.color.color_text_nick));
		title.setTitleTextSize(18);
		title.setLeftImage(R.drawable.back_selector);
	}

	@Override
	public void requestServer() {
	}

	private boolean isLegal() {
		String mobile = phone.getText().toString();
		String pw = password.getText().toString();
		// Checks run in order and only the first failure is shown. For example, a valid phone with
		// an empty password reports the empty password and never compares the confirmation.
		if (mobile.isEmpty()) {
			ToastUtils.show(getContext(), "手机号不能为空");
		} else if (!BeanValidateUtil.matcher(mobile, BeanValidateUtil.MOBILE)) {
			ToastUtils.show(getContext(), "手机号无效");
		} else if (pw.isEmpty()) {
			ToastUtils.show(getContext(), "密码不能为空");
		} else if (!pw.equals(repassword.getText().toString())) {
			ToastUtils.show(getContext(), "两次输入的密码不一致");
		} else if (!agree.isChecked()) {
			ToastUtils.show(getContext(), "请先同意用户协议");
		} else {
			return true;
		}
		return false;
	}

	private void register() {
		RegisterReq req = new RegisterReq();
		req.setUserName(phone.getText().toString());
		req.setPassword(password.getText().toString());
		getLoadingDialog().show();
		HttpUtil.post(req, new HttpBaseCallback<RegisterResp>() {
			@Override
			public void onSuccess(RegisterResp result) {
				if (HttpErrorUtil.processHttpError(getContext(), result)) {
					// A cachekey set through startActivityThird selects third-party verification,
					// which receives the type and the new id.
					if (cachekey != null) {
						VerificationActivity.startActivityThird(getContext(), cachekey, thirdType, result.getId(), false);
					} else {
						VerificationActivity.startActivityReg(getContext(), result.getId());
					}
					// Finishing after success keeps back navigation from returning to a submitted
					// form. On error the form stays open for another try.
					finish();
				}
			}

			@Override
			public void onFinished() {
				// Dismissed whether the post succeeded or failed.
				getLoadingDialog().dismiss();
			}
		});
	}
}
