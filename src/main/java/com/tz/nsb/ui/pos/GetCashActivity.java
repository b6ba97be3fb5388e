/*
 * Shows an outstanding fee amount and, on confirmation, posts it as a signed form through xUtils,
 * closing the page when the reply code is "0". The id and the BigDecimal fee come from the
 * launching intent. onClick handles both the title back button and the submit button.
 */
package com.tz.nsb.ui.pos;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.app.xutils.common.Callback;
import com.app.xutils.http.RequestParams;
import com.app.xutils.x;
import com.tz.nsb.R;
import com.tz.nsb.base.BaseActivity;
import com.tz.nsb.db.UserDaoUtil;
import com.tz.nsb.http.resp.BaseResponse;
import com.tz.nsb.http.resp.pos.PosTradeResp;
import com.tz.nsb.http.resp.uc.LoginResp;
import com.tz.nsb.utils.DESMD5Utils;
import com.tz.nsb.utils.NumberFormatUtils;
import com.tz.nsb.utils.ToastUtils;
import com.tz.nsb.view.TitleBarView;

import java.math.BigDecimal;
import java.util.HashMap;

/**
 * 补缴手续费账单：显示待补缴金额，确认后提交
 */
public class GetCashActivity extends BaseActivity implements View.OnClickListener {
	private TitleBarView mTitle;
	private TextView mAmount;
	private int id;
	private BigDecimal payFee;

	public static void startActivityex(Context context, int id, BigDecimal payFee) {
		Intent intent = new Intent(context, GetCashActivity.class);
		intent.putExtra("id", id);
		// BigDecimal is Serializable, so it travels as a serializable extra, and loadData casts it
		// back.
		intent.putExtra("payFee", payFee);
		context.startActivity(intent);
	}

	@Override
	protected int loadLayout() {
		return R.layout.activity_get_cash;
	}

	@Override
	protected void findView() {
		mTitle = $(R.id.get_cash_title);
		mAmount = $(R.id.get_cash_amount);
	}

	@Override
	protected void regListener() {
		mTitle.setLeftClick(this);
		((View) $(R.id.get_cash_btn)).setOnClickListener(this);
	}

	@Override
	protected void loadData() {
		mTitle.setTitle("补缴手续费");
		mTitle.setTitleTextColor(getResources().getColor(R.color.color_text_nick));
		mTitle.setTitleTextSize(18);
		mTitle.setBackgroundColor(getResources().getColor(R.color.color_head_top_title));
		// Missing extras give an id of -1 and a null fee. A null fee displays as 0 and stops
		// submission in onClick.
		id = getIntent().getIntExtra("id", -1);
		payFee = (BigDecimal) getIntent().getSerializableExtra("payFee");
		mAmount.setText("需补缴金额：" + NumberFormatUtils.MoneyFormat(payFee == null ? 0 : payFee.doubleValue()));
	}

	@Override
	public void requestServer() {
	}

	@Override
	public void onClick(View v) {
		// regListener routes the title's left click here as well, and it is told apart by the
		// title_left_imageview id; any other click submits.
		if (v.getId() == R.id.title_left_imageview) {
			finish();
			return;
		}
		LoginResp userInfo = UserDaoUtil.getUser();
		if (userInfo == null || payFee == null) {
			return;
		}
		// The user name goes out DES-encoded, both in the signed map and in the body.
		String userName = DESMD5Utils.doDESEncode(userInfo.getUserName(), "YOUR_DES_KEY");
		// The map holds the same three fields as the body, and dsigndispost signs the map. Any
		// change to a body value has to be made in the map too, or the signature no longer
		// matches.
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("data.userName", userName);
		map.put("data.id", String.valueOf(id));
		// toPlainString avoids exponent form; for example, a fee held as 1E+1 is sent as "10"
		// rather than "1E+1".
		map.put("data.payFee", payFee.toPlainString());
		RequestParams params = new RequestParams("https://www.shop.example/appuser/payFee_TradeMoney.action");
		params.addBodyParameter("data.userName", userName);
		params.addBodyParameter("data.id", String.valueOf(id));
		params.addBodyParameter("data.payFee", payFee.toPlainString());
		params.addBodyParameter("sign", DESMD5Utils.dsigndispost(map));
		getLoadingDialog().show();
		x.http().post(params, new Callback.CommonCallback<PosTradeResp>() {
			@Override
			public void onSuccess(PosTradeResp result) {
				BaseResponse.MsgResponse msg = result == null ? null : result.getMsg();
				// A reply without a message block is ignored silently: no toast, and the page
				// stays open.
				if (msg == null) {
					return;
				}
				if ("0".equals(msg.getCode())) {
					ToastUtils.show(getContext(), "补缴成功");
					finish();
				} else {
					// A non-zero code shows the server's own message.
					ToastUtils.show(getContext(), msg.getText());
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				ToastUtils.show(getContext(), "网络异常,请稍后再试");
			}

			@Override
			public void onCancelled(Callback.CancelledException cex) {
			}

			@Override
			public void onFinished() {
				// xUtils calls this after success, error or cancellation, so the dialog shown
				// before the post is closed in each case.
				getLoadingDialog().dismiss();
			}
		});
	}
}
