/*
 * Lets the signed-in user apply to become a merchant by entering a name, a phone number and a
 * business scope. On load it asks the server for an earlier application: if one exists, the three
 * fields are filled and locked; if not, the phone field is filled from the stored user. Each tap
 * of the apply button copies the three fields into member strings and posts a message to a
 * handler. The handler either validates and submits them, or shows a notice and closes the page.
 * The choice depends on clickCount, which the load callback, the handler and the submit callback
 * all read or write.
 */
package com.tz.nsb.ui.user;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.tz.nsb.R;
import com.tz.nsb.base.BaseActivity;
import com.tz.nsb.db.UserDaoUtil;
import com.tz.nsb.http.common.HttpBaseCallback;
import com.tz.nsb.http.common.HttpUtil;
import com.tz.nsb.http.error.HttpErrorUtil;
import com.tz.nsb.http.req.shop.ApplyBusinessReq;
import com.tz.nsb.http.req.shop.GetApplyBusinessInfoReq;
import com.tz.nsb.http.resp.shop.ApplyBusinessResp;
import com.tz.nsb.http.resp.shop.GetApplyBusinessInfoResp;
import com.tz.nsb.http.resp.uc.LoginResp;
import com.tz.nsb.ui.market.TitleBarPopWindows;
import com.tz.nsb.utils.BeanValidateUtil;
import com.tz.nsb.utils.LogUtils;
import com.tz.nsb.utils.ToastUtils;
import com.tz.nsb.view.TitleBarView;

public class ApplyBusinessActivity extends BaseActivity {
	private TitleBarView title;
	private Button apply;
	private EditText name, phoneNo, runLimit;
	private String bName, phone, limit;
	/**
	 * 1 while no application is known to be on record, 2 when one exists. The handler adds one
	 * after each tap it accepts, and a submit that fails sets it back to 1.
	 */
	private int clickCount = 1;

	@Override
	protected int loadLayout() {
		return R.layout.activity_apply_business;
	}

	@Override
	protected void findView() {
		title = $(R.id.apply_business_title);
		apply = $(R.id.btn_applybusiness);
		name = $(R.id.apply_business_name);
		phoneNo = $(R.id.apply_business_phone);
		runLimit = $(R.id.apply_business_limit);
		title.setBackground(getResources()
				.getColor(R.color.color_head_top_title));
		title.setTitle(R.string.applybusiness);
		title.setTitleTextColor(getResources().getColor(
				R.color.color_text_nick));
		title.setTitleTextSize(18);
		title.setRightImage(R.drawable.image_more);
		title.setLeftImage(R.drawable.back_selector);

	}

	/**
	 * Asks the server for any existing application. The view is updated only when
	 * HttpErrorUtil.processHttpError accepts the response, so on an error clickCount keeps its
	 * starting value of 1 and the form stays editable.
	 */
	@Override
	protected void loadData() {
		GetApplyBusinessInfoReq req = new GetApplyBusinessInfoReq();
		HttpUtil.postByUser(req, new HttpBaseCallback<GetApplyBusinessInfoResp>() {

			@Override
			public void onSuccess(GetApplyBusinessInfoResp result) {
				if (HttpErrorUtil.processHttpError(getContext(),
						result)) {
					updateViewByData(result.getData());
				}
			}

			@Override
			public void onFinished() {}
		});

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
				new TitleBarPopWindows(ApplyBusinessActivity.this)
						.setPopupWidowDropDown(v);

			}
		});

		apply.setOnClickListener(applyListener);

	}

	protected void updateViewByData(GetApplyBusinessInfoResp.ApplyInfo data) {
		LogUtils.I("NSB02", "updateViewByData  clickCount1 = " + clickCount);
		// A null payload means no application is on record. The form stays editable, and the phone
		// field is prefilled with the stored user's user name, which is used here as the mobile
		// number.
		if (data == null) {

			clickCount = 1;
			LogUtils.I("NSB02", "updateViewByData  clickCount2 = " + clickCount);
			LoginResp userInfo = UserDaoUtil.getUser();
			String mobile = userInfo.getUserName();
			phoneNo.setText(mobile);

		} else {
			// An existing application locks all three fields. The count of 2 makes the next tap
			// show the already-submitted toast and close the page instead of submitting.
			clickCount = 2;
			LogUtils.I("NSB02", "updateViewByData  clickCount3 = " + clickCount);
			name.setText(data.getCompanyName());
			name.setEnabled(false);
			phoneNo.setText(data.getMobile());
			phoneNo.setEnabled(false);
			runLimit.setText(data.getBizScope());
			runLimit.setEnabled(false);
		}
		LogUtils.I("TAG", "updateViewByData  clickCount = " + clickCount);
	}


	private View.OnClickListener applyListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The text is copied into members because the handler, checkInput and applyBusiness
			// read bName, phone and limit later, when the message is handled, rather than reading
			// the views.
			bName = name.getText().toString();
			phone = phoneNo.getText().toString();
			limit = runLimit.getText().toString();

			// Code 2 is the only message the handler acts on. Posting it defers the work to a
			// later pass of the looper the handler was created on.
			_mHandler.sendEmptyMessage(2);


		}
	};
	
	//用户点击申请按钮后处理函数
	private Handler _mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Only state 1 submits. A failed check returns before the increment, so the user can
			// fix the input and tap again. Once submitted, the count moves past 1. Any later tap
			// before the submit fails shows the already-submitted toast and closes the page.
			if(msg.what == 2) {
				//第一次点击申请的时候
				if(clickCount == 1) {
					//检查用户输入是否合法
					if(!checkInput()) {
						//未通过检查直接返回
						return;
					}
					//提交数据到服务器
					applyBusiness();		
				} else {
					ToastUtils.show(getContext(), "亲，您的申请已经提交过，请耐心等候我们客服的联系...");
					finish();
				}
				// On the toast path this runs after finish() as well, so the count can climb past
				// 2; only the value 1 is ever tested.
				clickCount++;
				
				
				LogUtils.I("NSB02", "Handler  clickCount = " + clickCount);
			}
		};
	};
	
	//申请商家
	private void applyBusiness() {
		// Builds the request from the copied strings. If any of them is null, no request is sent.
		if (limit != null && bName != null && phone != null) {		
			ApplyBusinessReq applyreq = new ApplyBusinessReq();
			applyreq.setBizscope(limit);
			applyreq.setCompanyName(bName);
			applyreq.setMobile(phone);

			HttpUtil.postByUser(applyreq, new HttpBaseCallback<ApplyBusinessResp>() {
				@Override
				public void onSuccess(ApplyBusinessResp result) {
					// The page closes only when the server reports success. On an error the count
					// goes back to 1 when the request finishes, so the next tap submits again.
					if (HttpErrorUtil.processHttpError(getContext(), result)) {
						ToastUtils.show(ApplyBusinessActivity.this, "提交成功!我们的客服将于2个工作日内联系您！请保持电话畅通");
						finish();
					}
				}

				@Override
				public void onFinished() {
					// Resetting here rather than in onSuccess also covers responses that
					// processHttpError rejects. After a success, the page has already been asked
					// to finish.
					clickCount = 1;
				}
			});
		}
	}
	//检查用户输入合法性函数
	private boolean checkInput() {
		// Checks run in field order and stop at the first failure, so each tap shows one toast.
		// For example, an empty name with a malformed phone reports only the name. The phone must
		// match BeanValidateUtil.MOBILE.
		boolean ret = false;
		if(TextUtils.isEmpty(bName)) {
			ToastUtils.show(getContext(),"商户名称不能为空");
		} else if(TextUtils.isEmpty(phone)) {
			ToastUtils.show(getContext(),"电话号码不为空");
		} else if(!BeanValidateUtil.matcher(phone, BeanValidateUtil.MOBILE)) {
			ToastUtils.show(getContext(),"电话号码输入不正确");
		} else if(TextUtils.isEmpty(limit)) {
			ToastUtils.show(getContext(),"商户经营范围不为空");
		} else {
			ret = true;
		}
		return ret;
	}

	@Override
	public void requestServer() {

	}

}
