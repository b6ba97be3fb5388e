/*
 * Lets the user pick a courier company and type or scan a tracking number, then opens
 * KuaidiActivity with both to show the shipment. The company comes back from
 * SelSendCompanyActivity under request code 270, as a code kept in sendComCode and a name shown on
 * screen. The number is typed in, or returned by CaptureActivity under request code 266 in the
 * "codedContent" extra. queryGood opens the result screen only after checkInput finds both a
 * company name and a number.
 */
package com.tz.nsb.ui.goods;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.library.zxing.android.CaptureActivity;
import com.tz.nsb.R;
import com.tz.nsb.base.BaseActivity;
import com.tz.nsb.ui.acct.KuaidiActivity;
import com.tz.nsb.ui.market.TitleBarPopWindows;
import com.tz.nsb.ui.shop.SelSendCompanyActivity;
import com.tz.nsb.utils.LogUtils;
import com.tz.nsb.utils.ToastUtils;
import com.tz.nsb.view.TitleBarView;

public class QueryGoodsLogisticsActivity extends BaseActivity implements OnClickListener{

	private TitleBarView title;
	private TextView mSendCompany;
	private EditText mSendSN;

	private Button mBtnSend;

	/**
	 * Company code passed to KuaidiActivity; set only by the company picker's result, while
	 * mSendCompany shows the matching name.
	 */
	private String sendComCode;

	private View mSelSendCompany;

	private ImageView mIVScanSN;
	
	@Override
	protected int loadLayout() {
		return R.layout.activity_query_logistics;
	}

	@Override
	protected void findView() {
		title = $(R.id.title);
		title.setBackground(getResources().getColor(R.color.color_head_top_title));
		title.setTitle("物流查询");
		title.setRightImage(R.drawable.image_more);
		
		mSendCompany = $(R.id.send_company);
		mSendSN = $(R.id.send_sn);
		
		mBtnSend = $(R.id.order_good_send);
		
		mSelSendCompany = $(R.id.sel_send_company);
		mIVScanSN = $(R.id.iv_scan_sn);
		
	}

	@Override
	public void requestServer() {
		
	}

	@Override
	protected void regListener() {
		title.setLeftClick(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		title.setRightClick(new OnClickListener() {
			
			@Override
			public void onClick(View view) {
				new TitleBarPopWindows(getContext()).setPopupWidowDropDown(view);
			}
		});
		
		mBtnSend.setOnClickListener(this);
		mSelSendCompany.setOnClickListener(this);
		mIVScanSN.setOnClickListener(this);
	}

	@Override
	protected void loadData() {
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.order_good_send:
			queryGood();
			break;
		case R.id.sel_send_company:
			Intent intent = new Intent(getContext(),
					SelSendCompanyActivity.class);
			// 270 tags this request so onActivityResult reads the "code" and "name" extras from
			// its reply.
			startActivityForResult(intent, 270);
			break;
		case R.id.iv_scan_sn:
			Intent intentcapture = new Intent(getContext(), CaptureActivity.class);
			// 266 tags the scan so that its result fills the tracking number field.
			startActivityForResult(intentcapture, 266);
			break;

		default:
			break;
		}
	}

	private void queryGood() {
		if (checkInput()) {
			KuaidiActivity.startActivity(getContext(), sendComCode, mSendSN.getText().toString());
		}
	}

	/**
	 * Returns true only when a company name is shown and the number field is non-empty; otherwise
	 * it shows a toast for the first missing field and returns false. The company is checked by
	 * its displayed name, not by sendComCode.
	 */
	private boolean checkInput() {
		boolean ret = false;
		// 发货物流公司
		if (mSendCompany.getText().toString() == null || 
				mSendCompany.getText().toString().equals("")) {
			ToastUtils.show(getContext(), "请选择快递公司");
		} else if (mSendSN.getText() == null ||
				mSendSN.getText().toString() == null ||
				mSendSN.getText().toString().isEmpty()) {
			ToastUtils.show(getContext(), "请填写快递单号");
		} else {
			ret = true;
		}
		return ret;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Any result other than RESULT_OK leaves both fields unchanged.
		if (resultCode == RESULT_OK) {
			if (requestCode == 266) {
				
				LogUtils.I("NSB02", "return data = " + data.getStringExtra("codedContent"));
				
				// The scanned text replaces whatever was typed in the number field.
				mSendSN.setText(data.getStringExtra("codedContent"));
			} else if (requestCode == 270) {
				sendComCode = data.getStringExtra("code");
				mSendCompany.setText(data.getStringExtra("name"));
			}
		}
	}
}
