/*
 * Changes either the login password or the payment password, chosen by a "type" extra that the two
 * static starters set to "2" or "1". loadData reads that extra; for the payment case it hides the
 * login fields, shows the payment fields and caps each at six characters. The confirm button
 * checks the network, reads whichever field set matches the type, validates it and posts the
 * matching request. A login-password change logs the user out and opens the login page; a
 * payment-password change may go on to the secret-question setup page. Back from the title bar,
 * the back key or onBackPressed shows a dialog instead of leaving while UserUtil.isEditPassword is
 * true.
 */
package com.tz.nsb.ui.user;

import android.content.Context;
import android.content.Intent;
import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.tz.nsb.R;
import com.tz.nsb.base.BaseActivity;
import com.tz.nsb.db.UserDaoUtil;
import com.tz.nsb.http.common.HttpBaseCallback;
import com.tz.nsb.http.common.HttpUtil;
import com.tz.nsb.http.error.HttpErrorUtil;
import com.tz.nsb.http.req.uc.EditPasswordReq;
import com.tz.nsb.http.req.uc.SPWEditReq;
import com.tz.nsb.http.resp.uc.EditPasswordResp;
import com.tz.nsb.http.resp.uc.SPWEditResp;
import com.tz.nsb.utils.AppUtil;
import com.tz.nsb.utils.EditUtils;
import com.tz.nsb.utils.PreferencesUtils;
import com.tz.nsb.utils.ToastUtils;
import com.tz.nsb.utils.UserUtil;
import com.tz.nsb.view.DialogManager;
import com.tz.nsb.view.TitleBarView;
import com.tz.nsb.view.VideoSurfaceView;

public class ChangePasswordActivity extends BaseActivity {
	private EditText oldPas, newPas, newPasex, oldpayPas, newpayPas,
			newpayPasex;
	private Button sure;
	private TitleBarView title;
	private SurfaceView surfaceview;

	/**
	 * Values of the "type" extra. The starters pass these strings, and loadData and the click
	 * handler compare against them.
	 */
	private static String Pay_PW ="1";
	private static String General_PW ="2";
	private String type;

	private String oldPs, newPs, newPsex;

	public static void startActivityPassword(Context context) {
		Intent intent = new Intent(context, ChangePasswordActivity.class);
		intent.putExtra("type", General_PW);
		context.startActivity(intent);
	}

	public static void startActivityPayPassword(Context context) {
		Intent intent = new Intent(context, ChangePasswordActivity.class);
		intent.putExtra("type", Pay_PW);
		context.startActivity(intent);
	}

	@Override
	protected int loadLayout() {

		return R.layout.activity_change_password;
	}

	@Override
	protected void findView() {
		oldPas = $(R.id.change_old_password_et);
		newPas = $(R.id.change_new_password_et);
		newPasex = $(R.id.change_new_password_et_sure);

		oldpayPas = $(R.id.change_old_password_et_pay);
		newpayPas = $(R.id.change_new_password_et_pay);
		newpayPasex = $(R.id.change_new_password_et__sure_pay);

		sure = $(R.id.change_sure_btn);
		title = $(R.id.change_password_title);

		surfaceview = $(R.id.bg_video);
		// Keeps the screen on while the surface is shown, and registers a VideoSurfaceView built
		// on this surface for the surface's lifecycle callbacks.
		surfaceview.getHolder().setKeepScreenOn(true);
		surfaceview.getHolder().addCallback(new VideoSurfaceView(this, surfaceview));

	}

	@Override
	protected void loadData() {
		// Any Intent that opens this page must carry the "type" extra, because equals is called on
		// it here and again on every confirm tap.
		type = getIntent().getStringExtra("type");
		title.setBackground(getResources().getColor(R.color.none_color));
		title.setLeftImage(R.drawable.back_icon);

		// The login fields are the default layout. Only the payment type swaps them for the
		// payment fields and limits each of those to 6 characters.
		if (type.equals(Pay_PW)) {
			oldPas.setVisibility(View.GONE);
			newPas.setVisibility(View.GONE);
			newPasex.setVisibility(View.GONE);

			oldpayPas.setVisibility(View.VISIBLE);
			newpayPas.setVisibility(View.VISIBLE);
			newpayPasex.setVisibility(View.VISIBLE);
			oldpayPas.setFilters(new InputFilter[] { new InputFilter.LengthFilter(6) });
			newpayPas.setFilters(new InputFilter[] { new InputFilter.LengthFilter(6) });
			newpayPasex.setFilters(new InputFilter[] { new InputFilter.LengthFilter(6) });
		}

	}

	@Override
	public void requestServer() {

	}

	@Override
	protected void regListener() {
		title.setLeftClick(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// While UserUtil.isEditPassword is true, leaving shows a DialogManager dialog
				// instead of finishing. The same rule is repeated in onBackPressed and onKeyDown.
				if (UserUtil.isEditPassword(getContext())) {
					DialogManager.getInstall().dialogEditPW2(getContext());
				} else {
					finish();
				}
			}
		});
		// All six fields get the special-character filter, including the set that loadData hides.
		EditUtils.filterSpecialChar(this, oldPas);
		EditUtils.filterSpecialChar(this, newPas);
		EditUtils.filterSpecialChar(this, newPasex);
		EditUtils.filterSpecialChar(this, oldpayPas);
		EditUtils.filterSpecialChar(this, newpayPas);
		EditUtils.filterSpecialChar(this, newpayPasex);
		sure.setOnClickListener(editPW);
	}

	@Override
	public void onBackPressed() {

		if (UserUtil.isEditPassword(getContext())) {
			DialogManager.getInstall().dialogEditPW2(getContext());
		} else {
			super.onBackPressed();
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Acts only on the first back press, not on key repeats, using the same dialog-or-finish
		// rule. It returns false for every key, back included.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& (event.getRepeatCount() == 0)) {

			if (UserUtil.isEditPassword(getContext())) {
				DialogManager.getInstall().dialogEditPW2(getContext());
			} else {
				finish();

			}

		}
		return false;
	}

	private View.OnClickListener editPW = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			//网络连接是否存在
			if (!AppUtil.isNetworkAvailable(ChangePasswordActivity.this)) {
				ToastUtils.show(getContext(), "网络无法连接，请检查网络设置，再重试");
				return;
			} 

			// The login fields are read first and then overwritten for the payment type, so
			// validation and the request use the visible set.
			oldPs = oldPas.getText().toString();
			newPs = newPas.getText().toString();
			newPsex = newPasex.getText().toString();
			if (type.equals(Pay_PW)) {
				oldPs = oldpayPas.getText().toString();
				newPs = newpayPas.getText().toString();
				newPsex = newpayPasex.getText().toString();
			}

			// isIllegal returns true when the input is valid. A type that is neither "1" nor "2"
			// passes validation but sends no request.
			if (isIllegal()) {
				if (General_PW.equals(type)) {
					editGeneralPassword(oldPs, newPs);
				} else if (Pay_PW.equals(type)) {
					editPayPassword(oldPs, newPs);
				}
			}

		}
	};

	// HTTP请求修改普通密码
	private void editGeneralPassword(String oldPW, String newPW) {
		EditPasswordReq req = new EditPasswordReq();
		req.setOldPw(oldPW);
		req.setNewPw(newPW);
		HttpUtil.postByUser(req, new HttpBaseCallback<EditPasswordResp>() {
			@Override
			public void onSuccess(EditPasswordResp result) {
				if (HttpErrorUtil.processHttpError(getContext(),
						result)) {
					// After success, the "P_Pw_Edit_Key" preference is removed, the session is
					// logged out and the login page opens with true, so the user signs in again
					// with the new password.
					PreferencesUtils.removeKey(getContext(),
							"P_Pw_Edit_Key");
					ToastUtils.show(getContext(), "修改成功");
					UserUtil.logout(getContext());
					LoginActivity.startActivity(getContext(), true);
					finish();
				}
			}

			@Override
			public void onFinished() {
			}
		});
	}

	// 检查输入是否合法，合法时返回true
	protected boolean isIllegal() {
		boolean ret = false;

		// Checks the old, new and confirm values for emptiness, then compares new with confirm,
		// stopping at the first failure with one toast. For example, new "abc" with confirm "abd"
		// passes the empty checks and fails on the comparison.
		if ("".equals(oldPs) || oldPs == null) {
			ToastUtils.show(getContext(), "旧密码不能为空");
		} else if ("".equals(newPs) || newPs == null) {
			ToastUtils.show(getContext(), "新密码不能为空");
		} else if ("".equals(newPsex) || newPsex == null) {
			ToastUtils.show(getContext(), "确认新密码不能为空");
		} else if (!newPs.equals(newPsex)) {
			ToastUtils.show(getContext(), "两次密码不一致");
		} else {
			ret = true;
		}

		return ret;
	}

	//HTTP请求修改支付密码
	private void editPayPassword(String oldPW, String newPW) {
		SPWEditReq req = new SPWEditReq();
		req.setOldSecurityPwd(oldPW);
		req.setNowSecurityPwd(newPW);
		HttpUtil.postByUser(req, new HttpBaseCallback<SPWEditResp>() {
			@Override
			public void onSuccess(SPWEditResp result) {
				if (HttpErrorUtil.processHttpError(getContext(), result)) {
					ToastUtils.show(getContext(), "修改成功");
					//如果需要设置密保，就跳转到设置密保页面
					if (UserDaoUtil.getUser().getIsSetSecretQuestion() != null
							&& UserDaoUtil.getUser().getIsSetSecretQuestion().equals("0")) {
						SetPassWordQuestionActivity.startSetQuestionActivity(getContext(),
								"addQuestion");
					}
					finish();
				}
			}

			@Override
			public void onFinished() {}
		});
	}

}
