/*
 * Form for adding a delivery address or editing an existing one. If the starting intent carries a
 * serializable "addrItem", loadData fills the form through updateView and switches saving to
 * update mode; otherwise saving posts a new address. Province, city and area come back from
 * ChooseProvinceActivity through onActivityResult under request code 260. checkInputData copies
 * and validates the text fields before either request is built. The save button is disabled on
 * each tap and enabled again on every path that sends nothing, and in the request callbacks.
 */
package com.tz.nsb.ui.acct;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.tz.nsb.R;
import com.tz.nsb.base.BaseActivity;
import com.tz.nsb.db.RegionDaoUtil;
import com.tz.nsb.http.common.HttpBaseCallback;
import com.tz.nsb.http.common.HttpUtil;
import com.tz.nsb.http.error.HttpErrorUtil;
import com.tz.nsb.http.req.order.UserAddrAddReq;
import com.tz.nsb.http.req.order.UserAddrUpdateReq;
import com.tz.nsb.http.resp.order.UserAddrAddResp;
import com.tz.nsb.http.resp.order.UserAddrQueryResp;
import com.tz.nsb.http.resp.order.UserAddrUpdateResp;
import com.tz.nsb.utils.AppUtil;
import com.tz.nsb.utils.BeanValidateUtil;
import com.tz.nsb.utils.EditUtils;
import com.tz.nsb.utils.ToastUtils;
import com.tz.nsb.view.TitleBarView;

/**
 * 添加送货地址
 */
public class OrderPayAddAdressActivity extends BaseActivity {

	private EditText receive;
	private EditText phone;
	private TextView provinceCityArea;
	private EditText address;
	private Button save;
	private TitleBarView title;

	/**
	 * Name and phone copied from the fields by checkInputData; they hold current values only after
	 * it returns true.
	 */
	private String receivtor;
	private String phoneN;
	/**
	 * Region names are for display and region IDs are what the requests send; both come from the
	 * edited item or from the region picker.
	 */
	private String mProvince;
	private String mCity;
	private String mAddress;
	private String mArea;
	private UserAddrQueryResp.UserAddrQueryItem addrItem;
	/**
	 * Set only in update mode, from the loaded address.
	 */
	private int addrID;
	private Integer mAreaID;
	private Integer mProvinceID;
	private Integer mCityID;
	/**
	 * Turns true once updateView has loaded an existing address, which makes save call
	 * updateAddress instead of saveNewAddress.
	 */
	private boolean isUpdateorAdd = false;

	@Override
	protected int loadLayout() {
		return R.layout.activity_order_pay_address_add;
	}

	@Override
	protected void findView() {
		save = $(R.id.order_address_save);
		receive = $(R.id.add_address_name);
		phone = $(R.id.add_address_phone);
		provinceCityArea = $(R.id.add_address_province);
		address = $(R.id.add_address_detail_content);
		title = $(R.id.address_add_title);

		title.setBackground(getResources().getColor(
				R.color.color_head_top_title));
		title.setTitle("添加送货地址");
		title.setTitleTextColor(getResources().getColor(
				R.color.color_text_nick));
		title.setTitleTextSize(18);

	}

	@Override
	protected void regListener() {
		title.setLeftClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Disabling first blocks a second submit while one is under way; the offline
				// branch re-enables at once, and the request paths do it themselves.
				save.setEnabled(false);
				if (!AppUtil.isNetworkAvailable(OrderPayAddAdressActivity.this)) {
					ToastUtils.show(getContext(), "网络无法连接，请检查网络设置，再重试");
					save.setEnabled(true);
				} else if (isUpdateorAdd) {
					updateAddress();
				} else {
					saveNewAddress();
				}
			}
		});
		EditUtils.checkEmojiex(getContext(), receive);
		EditUtils.checkEmojiex(getContext(), address);

		/*
		 * 点击选择用户的省市区
		 */
		findViewById(R.id.set_area).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						Intent intent = new Intent(getContext(),
								ChooseProvinceActivity.class);
						// 260 is the request code onActivityResult checks before reading the
						// picked region.
						startActivityForResult(intent, 260);

					}
				});
	}

	@Override
	protected void loadData() {
		Intent intent = getIntent();
		// With no extras the screen stays in add mode.
		if (intent != null && intent.getExtras() != null) {
			addrItem = (UserAddrQueryResp.UserAddrQueryItem) intent.getExtras().getSerializable(
					"addrItem");
			if (addrItem != null) {
				updateView(addrItem);
			}
		}
	}

	private void updateView(UserAddrQueryResp.UserAddrQueryItem addrItem) {
		isUpdateorAdd = true;
		addrID = addrItem.getId();
		receive.setText(addrItem.getLinkManName());
		phone.setText(addrItem.getLinkManTel());
		mProvinceID = addrItem.getProvince();
		mCityID = addrItem.getCity();
		mAreaID = addrItem.getArea();
		// Names are looked up by ID; each ID is unboxed with intValue, so all three must be
		// non-null, while a missing area name is shown as a blank.
		mProvince = RegionDaoUtil.getNameById(addrItem.getProvince().intValue());
		mCity = RegionDaoUtil.getNameById(addrItem.getCity().intValue());
		mArea = RegionDaoUtil.getNameById(addrItem.getArea().intValue());
		provinceCityArea.setText(mProvince + " " + mCity + " "
				+ (mArea == null ? " " : mArea));
		address.setText(addrItem.getAddr());
		receive.requestFocus();
	}

	@Override
	public void requestServer() {
	}

	protected void updateAddress() {

		if (!checkInputData()) {
			ToastUtils.show(getContext(), "填写数据不完整或者不合法");
			save.setEnabled(true);
		} else {
			UserAddrUpdateReq req = new UserAddrUpdateReq();
			req.setId(addrID);
			req.setArea(mAreaID);
			req.setCity(mCityID);
			req.setProvince(mProvinceID);
			req.setLinkManName(receivtor);
			req.setLinkManTel(phoneN);
			req.setAddr(mAddress);
			// The existing default flag is sent back unchanged, so editing does not change which
			// address is the default.
			req.setIsdef(addrItem.getIsdef());
			HttpUtil.postByUser(req, new HttpBaseCallback<UserAddrUpdateResp>() {

				@Override
				public void onSuccess(UserAddrUpdateResp result) {
					// Only when processHttpError returns true does it toast and close; otherwise
					// the form stays open for another try.
					if (HttpErrorUtil.processHttpError(getContext(), result)) {
						ToastUtils.show(getContext(), "成功修改地址");
						finish();
					}
				}

				@Override
				public void onFinished() {
					// Save is enabled again in onFinished, so the button comes back after the
					// request instead of staying disabled.
					save.setEnabled(true);
				}
			});
		}
	}

	private void saveNewAddress() {

		if (!checkInputData()) {
			ToastUtils.show(getContext(), "填写数据不完整或者不合法");
			save.setEnabled(true);
		} else {
			UserAddrAddReq req = new UserAddrAddReq();
			req.setArea(mAreaID);
			req.setCity(mCityID);
			req.setProvince(mProvinceID);
			req.setLinkmanname(receivtor);
			req.setLinkmantel(phoneN);
			req.setAddr(mAddress);
			// Every new address is sent with isdef "1".
			req.setIsdef("1");
			HttpUtil.postByUser(req, new HttpBaseCallback<UserAddrAddResp>() {

				@Override
				public void onSuccess(UserAddrAddResp result) {
					if (HttpErrorUtil.processHttpError(getContext(), result)) {
						ToastUtils.show(getContext(), "成功添加地址");
						Intent intent = new Intent();
						// The new address ID goes back under "addrid" with RESULT_OK for a caller
						// that started this screen for a result; result.getId() must be non-null
						// here.
						intent.putExtra("addrid", result.getId().intValue());
						setResult(RESULT_OK, intent);
						finish();
					}
				}

				@Override
				public void onFinished() {
					save.setEnabled(true);
				}
			});
		}
	}

	/**
	 * The do/while(false) lets each failed check break straight to returning false. Fields are
	 * stored as their checks pass, so a later failure can leave earlier fields updated. The rules
	 * are: name non-empty, phone non-empty and matching MOBILE, region label non-empty, detail
	 * non-empty; text made only of spaces still counts as non-empty.
	 */
	private boolean checkInputData() {
		boolean isValid = false;
		do {
			if (receive.getText() == null || receive.getText().toString().isEmpty()) {
				break;
			} else {
				receivtor = receive.getText().toString();
			}

			if (phone.getText() == null || phone.getText().toString().isEmpty()) {
				break;
			} else {
				phoneN = phone.getText().toString();
				if (!BeanValidateUtil.matcher(
						phoneN,
						BeanValidateUtil.MOBILE))
					break;
			}

			if ((provinceCityArea.getText() == null)
					|| provinceCityArea.getText().toString().isEmpty()) {
				break;
			} else {
				// mProvince is overwritten with the whole region label, such as province, city and
				// area joined by spaces; the requests send only the IDs, so this does not change
				// what is posted.
				mProvince = provinceCityArea.getText().toString();
			}

			if (address.getText() == null || address.getText().toString().isEmpty()) {
				break;
			} else {
				mAddress = address.getText().toString();
			}
			isValid = true;
		} while (false);
		return isValid;
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A resultCode of -1 equals RESULT_OK; any ID missing from the result defaults to -1.
		if (260 == requestCode && resultCode == -1 && data != null) {
			mArea = data.getStringExtra("areaname");
			mAreaID = data.getIntExtra("areaid", -1);
			mCity = data.getStringExtra("cityname");
			mCityID = data.getIntExtra("cityid", -1);
			mProvince = data.getStringExtra("provincename");
			mProvinceID = data.getIntExtra("provinceid", -1);
			// When the picker returns no area, the label shows only the province and the city.
			if (mArea != null) {
				provinceCityArea.setText(mProvince + " " + mCity + " "
						+ mArea);
			} else {
				provinceCityArea.setText(mProvince + " " + mCity);
			}
		}

	}
}
