/*
 * Form for posting a purchase request, or for editing one when "flag" is 9 and an "id" is given.
 * Category, origin and unit come back from picker screens through onActivityResult, under request
 * codes 263, 260 and 264. Duration and supply type come from popup windows. Each choice is stored
 * in a field that publish later copies into the request. publish checks the name, prices and
 * quantity, then sends either a PurchaseInfoReq or a PurchaseUpdateInfoReq with the id. Both
 * requests use the shared callback.
 */
package com.tz.nsb.ui.acct;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.tz.nsb.R;
import com.tz.nsb.base.BaseActivity;
import com.tz.nsb.http.common.HttpBaseCallback;
import com.tz.nsb.http.common.HttpUtil;
import com.tz.nsb.http.error.HttpErrorUtil;
import com.tz.nsb.http.req.buy.PurchaseInfoReq;
import com.tz.nsb.http.req.buy.PurchaseUpdateInfoReq;
import com.tz.nsb.http.resp.buy.PurchaseInfoResp;
import com.tz.nsb.ui.goods.GoodsClassSelActivity;
import com.tz.nsb.utils.ToastUtils;
import com.tz.nsb.view.TitleBarView;
import com.tz.nsb.view.popupwindow.DurationPickerWindow;
import com.tz.nsb.view.popupwindow.OnDurationClickListener;
import com.tz.nsb.view.popupwindow.OnTypeClickListener;
import com.tz.nsb.view.popupwindow.TypePickerWindow;

import java.math.BigInteger;
import java.util.Arrays;

/**
 * 发布求购信息；flag为9时按"id"修改，产地由"cityid"/"cName"带入
 */
public class PublishPurchaseInfoActivity extends BaseActivity implements View.OnClickListener {
	private TitleBarView title;
	private TextView category, duration, type, origin, unit;
	private EditText name, low, top, num, remark;
	private Button publish;
	/**
	 * −1 means a new entry.
	 */
	private int id;
	private String categorycode;
	/**
	 * Region ids joined by commas, as province,city or province,city,district. In edit mode it
	 * starts from the "cityid" extra.
	 */
	private String originInfo;
	/**
	 * "0" for 现货 and "1" for any other type label.
	 */
	private String originType;
	/**
	 * The picked duration label's position in the fixed label list, plus one.
	 */
	private String priceduration;

	@Override
	protected int loadLayout() {
		return R.layout.activity_publish_purchase;
	}

	@Override
	protected void findView() {
		title = $(R.id.publish_purchase_title);
		category = $(R.id.publish_purchase_category);
		name = $(R.id.publish_purchase_name);
		low = $(R.id.publish_purchase_low);
		top = $(R.id.publish_purchase_top);
		duration = $(R.id.publish_purchase_duration);
		type = $(R.id.publish_purchase_type);
		origin = $(R.id.publish_purchase_origin);
		num = $(R.id.publish_purchase_num);
		unit = $(R.id.publish_purchase_unit);
		remark = $(R.id.publish_purchase_remark);
		publish = $(R.id.publish_purchase_btn);
	}

	@Override
	protected void regListener() {
		title.setLeftClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		category.setOnClickListener(this);
		duration.setOnClickListener(this);
		type.setOnClickListener(this);
		origin.setOnClickListener(this);
		unit.setOnClickListener(this);
		publish.setOnClickListener(this);
	}

	@Override
	protected void loadData() {
		Intent intent = getIntent();
		// The id is used only when the flag is 9; any other flag opens a blank form even if an id
		// was passed.
		id = intent.getIntExtra("flag", -1) == 9 ? intent.getIntExtra("id", -1) : -1;
		title.setBackground(getResources().getColor(R.color.color_head_top_title));
		title.setTitle(id == -1 ? "发布采购" : "编辑采购");
		title.setTitleTextColor(getResources().getColor(R.color.color_text_nick));
		title.setTitleTextSize(18);
		title.setLeftImage(R.drawable.back_selector);
		if (id != -1) {
			originInfo = intent.getStringExtra("cityid");
			origin.setText(intent.getStringExtra("cName"));
		}
	}

	@Override
	public void requestServer() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.publish_purchase_category:
			startActivityForResult(new Intent(getContext(), GoodsClassSelActivity.class), 263);
			break;
		case R.id.publish_purchase_origin:
			startActivityForResult(new Intent(getContext(), ChooseProvinceActivity.class), 260);
			break;
		case R.id.publish_purchase_unit:
			startActivityForResult(new Intent(getContext(), SelectUnitActivity.class), 264);
			break;
		case R.id.publish_purchase_duration:
			new DurationPickerWindow(this, new OnDurationClickListener() {
				@Override
				public void onShowDuration(String d) {
					duration.setText(d);
					// Position in the fixed list plus one: 一周→1, 一个月→2, 三个月→3, 六个月→4. A label not
					// in the list gives 0.
					priceduration = String.valueOf(Arrays.asList("一周", "一个月", "三个月", "六个月").indexOf(d) + 1);
				}
			}).showAsDropDown(v);
			break;
		case R.id.publish_purchase_type:
			new TypePickerWindow(this, new OnTypeClickListener() {
				@Override
				public void onShowType(String t) {
					type.setText(t);
					originType = "现货".equals(t) ? "0" : "1";
				}
			}).showAsDropDown(v);
			break;
		case R.id.publish_purchase_btn:
			publish();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled picker leaves every field unchanged.
		if (resultCode != RESULT_OK || data == null) {
			return;
		}
		if (requestCode == 263) {
			categorycode = data.getStringExtra("code");
			category.setText(data.getStringExtra("name"));
		} else if (requestCode == 260) {
			String areaname = data.getStringExtra("areaname");
			// The district part is added only when an area name came back; e.g. province 3, city
			// 30 and district 301 give "3,30,301". A missing id falls back to 1.
			originInfo = data.getIntExtra("provinceid", 1) + "," + data.getIntExtra("cityid", 1)
					+ (areaname == null ? "" : "," + data.getIntExtra("areaid", 1));
			// Shows the names joined with no separator, adding the district only when one was
			// picked.
			origin.setText(data.getStringExtra("provincename") + data.getStringExtra("cityname") + (areaname == null ? "" : areaname));
		} else if (requestCode == 264) {
			// Only the unit's name is kept, and publish sends that text as the unit code.
			unit.setText(data.getStringExtra("name"));
		}
	}

	private void publish() {
		String n = name.getText().toString().trim();
		if (n.isEmpty()) {
			ToastUtils.show(getContext(), "请输入商品名称");
			return;
		}
		float lowprice, topprice;
		int buynum;
		// Blank or non-numeric prices or quantity end up here, before any request is sent.
		try {
			lowprice = Float.parseFloat(low.getText().toString().trim());
			topprice = Float.parseFloat(top.getText().toString().trim());
			buynum = Integer.parseInt(num.getText().toString().trim());
		} catch (NumberFormatException e) {
			ToastUtils.show(getContext(), "请输入正确的价格和数量");
			return;
		}
		// The callback's onFinished dismisses this dialog.
		getLoadingDialog().show();
		if (id == -1) {
			PurchaseInfoReq req = new PurchaseInfoReq();
			req.setCategorycode(categorycode);
			req.setName(n);
			req.setLowprice(lowprice);
			req.setTopprice(topprice);
			req.setPriceduration(priceduration);
			req.setOriginInfo(originInfo);
			req.setOriginType(originType);
			// The new-entry request takes the quantity as a BigInteger; the update request below
			// takes an int.
			req.setBuynum(BigInteger.valueOf(buynum));
			req.setBuyunitcode(unit.getText().toString());
			req.setRemark(remark.getText().toString().trim());
			HttpUtil.postByUser(req, callback);
		} else {
			PurchaseUpdateInfoReq req = new PurchaseUpdateInfoReq();
			req.setId(id);
			req.setCategorycode(categorycode);
			req.setName(n);
			req.setLowprice(lowprice);
			req.setTopprice(topprice);
			req.setPriceduration(priceduration);
			req.setOriginInfo(originInfo);
			req.setOriginType(originType);
			req.setBuynum(buynum);
			req.setBuyunitcode(unit.getText().toString());
			req.setRemark(remark.getText().toString().trim());
			HttpUtil.postByUser(req, callback);
		}
	}

	/**
	 * Shared by both requests. Its message depends on id, which loadData sets and nothing changes
	 * afterwards.
	 */
	private HttpBaseCallback<PurchaseInfoResp> callback = new HttpBaseCallback<PurchaseInfoResp>() {
		@Override
		public void onSuccess(PurchaseInfoResp result) {
			if (HttpErrorUtil.processHttpError(getContext(), result)) {
				ToastUtils.show(getContext(), id == -1 ? "采购发布成功" : "采购修改成功");
				finish();
			}
		}

		@Override
		public void onFinished() {
			getLoadingDialog().dismiss();
		}
	};
}
