/*
 * Lets a user set a new password after an earlier verification step. A caller passes a code key
 * and a mobile number through startActivity, and loadData reads them back from the Intent. The
 * confirm button's listener checks the two entered passwords with isIllegal, then posts a
 * ForgetPWEditPWReq. When HttpErrorUtil.processHttpError accepts the response, it opens
 * LoginActivity and closes itself, while a VideoSurfaceView callback drives the background
 * SurfaceView.
 */
package com.tz.nsb.ui.user;

import android.content.Context;
import android.content.Intent;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.tz.nsb.R;
import com.tz.nsb.base.BaseActivity;
import com.tz.nsb.http.common.HttpBaseCallback;
import com.tz.nsb.http.common.HttpUtil;
import com.tz.nsb.http.error.HttpErrorUtil;
import com.tz.nsb.http.req.uc.ForgetPWEditPWReq;
import com.tz.nsb.http.resp.uc.ForgetPWEditPWResp;
import com.tz.nsb.utils.ToastUtils;
import com.tz.nsb.view.TitleBarView;
import com.tz.nsb.view.VideoSurfaceView;

public class ForgetChangePasswordActivity extends BaseActivity {

	private EditText ePassword;
	private EditText eSurePassword;
	private Button sure;
	private TitleBarView title;
	private String key;
	private String mobile;
	private SurfaceView surfaceview;
	private String password;
	private String surePassword;

	public static void startActivity(Context context, String key, String mobile) {
		// A null or empty key starts nothing, so the screen never opens without the key its
		// request sends; the mobile value is passed on unchecked and may be null.
		if (key == null || "".equals(key)) {
			return;
		}
		Intent intent = new Intent(context, ForgetChangePasswordActivity.class);
		intent.putExtra("key", key);
		intent.putExtra("mobile", mobile);
		context.startActivity(intent);
	}

	@Override
	protected int loadLayout() {
		return R.layout.activity_forget_change_password;
	}

	@Override
	protected void findView() {
		ePassword = $(R.id.change_old_password_et);
		eSurePassword = $(R.id.change_new_password_et);
		sure = $(R.id.change_sure_btn);
		title = $(R.id.change_password_title);

		surfaceview = $(R.id.bg_video);
		surfaceview.getHolder().setKeepScreenOn(true);
		// 为 SurfaceHolder 添加 Callback
		surfaceview.getHolder().addCallback(new VideoSurfaceView(this, surfaceview));
	}

	@Override
	protected void regListener() {
		title.setLeftClick(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				finish();
			}
		});
		sure.setOnClickListener(changeListener);
	}
	
	@Override
	protected void loadData() {
		Intent intent = getIntent();
		// key and mobile stay null until loadData runs; the confirm listener reads these fields
		// when it builds the request.
		key = intent.getStringExtra("key");
		mobile = intent.getStringExtra("mobile");

		title.setLeftImage(R.drawable.back_icon);
		title.setBackground(getResources().getColor(R.color.none_color));
	}

	@Override
	public void requestServer() {
		
	}

	/**
	 * Both fields are copied into the shared password strings at click time, because isIllegal
	 * reads those fields rather than the views. Only the first entry is sent, together with the
	 * key and mobile from the Intent.
	 */
	private View.OnClickListener changeListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			password = ePassword.getText().toString();
			surePassword = eSurePassword.getText().toString();
			if (isIllegal()) {
				ForgetPWEditPWReq req = new ForgetPWEditPWReq();
				req.setMobile(mobile);
				req.setCodeKey(key);
				req.setPassword(password);
				HttpUtil.post(req, new HttpBaseCallback<ForgetPWEditPWResp>() {

					@Override
					public void onSuccess(ForgetPWEditPWResp result) {
						// The user is sent to login only on an accepted result; otherwise the
						// screen stays open for another try.
						if (HttpErrorUtil.processHttpError(getContext(), result)) {
							LoginActivity.startActivity(getContext(), false);
							finish();
						}
					}

					@Override
					public void onFinished() {

					}
				});
			}
		}
	};

	/**
	 * Returns true only when input passes. Checks run in order: empty new password, empty
	 * confirmation, mismatch. The first failure shows its toast and returns false, so "" and "abc"
	 * reports the empty password, while "abc" and "abd" reports the mismatch.
	 */
	protected boolean isIllegal() {
		boolean st = false;
		if ("".equals(password) || password == null) {
			ToastUtils.show(getContext(), "新密码不能为空");
			return st;
		}
		if ("".equals(surePassword) || surePassword == null) {
			ToastUtils.show(getContext(), "确认新密码不能为空");
			return st;
		}
		if (!password.equals(surePassword)) {
			ToastUtils.show(getContext(), "两次密码不一致");
			return st;
		}
		st = true;
		return st;
	}
}
