/*
 * Lets a merchant enter an amount and asks the server for a payment code for it. It then renders
 * "PAY_" plus that code as a QR image, with the amount shown below. Input is checked locally
 * before any request is sent. XingUtil writes the image to a file, which is decoded back into the
 * ImageView.
 */
package com.tz.nsb.ui.market;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.tz.nsb.R;
import com.tz.nsb.base.BaseActivity;
import com.tz.nsb.http.common.HttpBaseCallback;
import com.tz.nsb.http.common.HttpUtil;
import com.tz.nsb.http.error.HttpErrorUtil;
import com.tz.nsb.http.req.order.PaymentCodeCreateReq;
import com.tz.nsb.http.resp.order.PaymentCodeCreateResp;
import com.tz.nsb.utils.NumberFormatUtils;
import com.tz.nsb.utils.ToastUtils;
import com.tz.nsb.utils.XingUtil;
import com.tz.nsb.view.TitleBarView;

/**
 * 收款：商户输入金额生成收款码，买家用首页扫一扫（"PAY_"开头）付款
 */
public class HomeReceivableActivity extends BaseActivity {
	private TitleBarView title;
	private EditText fund;
	private Button create;
	private ImageView qrcode;
	private TextView tip;

	public static void startActivity(Context context) {
		context.startActivity(new Intent(context, HomeReceivableActivity.class));
	}

	@Override
	protected int loadLayout() {
		return R.layout.activity_home_receivable;
	}

	@Override
	protected void findView() {
		title = $(R.id.receivable_title);
		fund = $(R.id.receivable_fund_et);
		create = $(R.id.receivable_btn);
		qrcode = $(R.id.receivable_qrcode);
		tip = $(R.id.receivable_tip);
	}

	@Override
	protected void regListener() {
		title.setLeftClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		create.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Unparsable text leaves money at 0, and "NaN" fails the > 0 test, so blank,
				// malformed, zero and negative input all end at the toast. An input of "12.5" goes
				// on to createCode(12.5).
				double money = 0;
				try {
					money = Double.parseDouble(fund.getText().toString());
				} catch (NumberFormatException e) {
				}
				if (money > 0) {
					createCode(money);
				} else {
					ToastUtils.show(getContext(), "请输入正确的收款金额");
				}
			}
		});
	}

	@Override
	protected void loadData() {
		title.setBackground(getResources().getColor(R.color.color_head_top_title));
		title.setTitle("收款");
		title.setTitleTextColor(getResources().getColor(R.color.color_text_nick));
		title.setTitleTextSize(18);
		title.setLeftImage(R.drawable.back_selector);
	}

	@Override
	public void requestServer() {
	}

	private void createCode(final double money) {
		PaymentCodeCreateReq req = new PaymentCodeCreateReq();
		req.setFund(money);
		HttpUtil.postByUser(req, new HttpBaseCallback<PaymentCodeCreateResp>() {
			@Override
			public void onSuccess(PaymentCodeCreateResp result) {
				if (HttpErrorUtil.processHttpError(getContext(), result) && result.getQrcode() != null) {
					// The QR bitmap is square, sized to the ImageView's layout width.
					int width = qrcode.getLayoutParams().width;
					// The "PAY_" prefix is what the home-screen scanner looks for to treat the
					// code as a payment.
					String filePath = XingUtil.createQRImage("PAY_" + result.getQrcode(), width, width, null, getContext());
					qrcode.setImageBitmap(BitmapFactory.decodeFile(filePath));
					// The amount shown is the one entered on this screen, not a value from the
					// response.
					tip.setText("请付款方扫码支付 " + NumberFormatUtils.MoneyFormat(money));
				}
			}

			@Override
			public void onFinished() {
			}
		});
	}
}
