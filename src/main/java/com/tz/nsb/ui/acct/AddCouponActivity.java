/*
 * Lets a shop create a coupon, or edit an existing one when an "id" extra is passed. loadData
 * reads the id (−1 means a new coupon) and sets the title. requestServer runs only in edit mode:
 * it fetches the coupon and fills in the name, count, remark and end date. The duration popup
 * calls back onShowDuration, which works out enddt from today. publish checks the fields and posts
 * one CouponAddReq, which carries the id only when editing, and closes the page when the server
 * reports success.
 */
package com.tz.nsb.ui.acct;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.tz.nsb.R;
import com.tz.nsb.base.BaseActivity;
import com.tz.nsb.http.common.HttpBaseCallback;
import com.tz.nsb.http.common.HttpUtil;
import com.tz.nsb.http.error.HttpErrorUtil;
import com.tz.nsb.http.req.shop.CouponAddReq;
import com.tz.nsb.http.req.shop.CouponInfoByIDReq;
import com.tz.nsb.http.resp.shop.CouponAddResp;
import com.tz.nsb.http.resp.shop.CouponInfoByIDResp;
import com.tz.nsb.http.resp.shop.CouponSearchByShopIDResp;
import com.tz.nsb.utils.ToastUtils;
import com.tz.nsb.view.TitleBarView;
import com.tz.nsb.view.popupwindow.DurationPickerWindow;
import com.tz.nsb.view.popupwindow.OnDurationClickListener;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 发布优惠券；带"id"时编辑待审核的优惠券
 */
public class AddCouponActivity extends BaseActivity implements View.OnClickListener, OnDurationClickListener {
	private TitleBarView title;
	private EditText name, amount, minAmount, count, remark;
	private TextView duration;
	private Button publish;
	/**
	 * −1 marks a new coupon; any other value is the coupon being edited, and it is sent back in
	 * the publish request.
	 */
	private int id;
	/**
	 * End date as yyyy-MM-dd text. It stays null until the server fills it or a duration is
	 * picked, and publish refuses to send while it is null.
	 */
	private String enddt;

	@Override
	protected int loadLayout() {
		return R.layout.activity_add_coupon;
	}

	@Override
	protected void findView() {
		title = $(R.id.add_coupon_title);
		name = $(R.id.add_coupon_name);
		amount = $(R.id.add_coupon_amount);
		minAmount = $(R.id.add_coupon_min);
		count = $(R.id.add_coupon_count);
		duration = $(R.id.add_coupon_duration);
		remark = $(R.id.add_coupon_remark);
		publish = $(R.id.add_coupon_btn);
	}

	@Override
	protected void regListener() {
		title.setLeftClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		duration.setOnClickListener(this);
		publish.setOnClickListener(this);
	}

	@Override
	protected void loadData() {
		id = getIntent().getIntExtra("id", -1);
		title.setBackground(getResources().getColor(R.color.color_head_top_title));
		title.setTitle(id == -1 ? "发布优惠券" : "编辑优惠券");
		title.setTitleTextColor(getResources().getColor(R.color.color_text_nick));
		title.setTitleTextSize(18);
		title.setLeftImage(R.drawable.back_selector);
	}

	@Override
	public void requestServer() {
		// A new coupon has nothing to load.
		if (id == -1) {
			return;
		}
		CouponInfoByIDReq req = new CouponInfoByIDReq();
		req.setId(id);
		HttpUtil.postByUser(req, new HttpBaseCallback<CouponInfoByIDResp>() {
			@Override
			public void onSuccess(CouponInfoByIDResp result) {
				if (HttpErrorUtil.processHttpError(getContext(), result) && result.getData() != null) {
					CouponSearchByShopIDResp.CouponItem item = result.getData();
					name.setText(item.getDiscountname());
					// The existing coupon's current count goes into the same field that publish
					// reads as the total count, so publishing without changes sends it as the new
					// total.
					count.setText(String.valueOf(item.getCurrentnum()));
					remark.setText(item.getUseRemark());
					// Setting enddt here lets an edited coupon be published without picking a
					// duration again.
					enddt = item.getEnddt();
					duration.setText(enddt);
				}
			}

			@Override
			public void onFinished() {
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Only the duration view and the publish button use this listener, so any other id is the
		// publish button.
		if (v.getId() == R.id.add_coupon_duration) {
			new DurationPickerWindow(this, this).showAsDropDown(v);
		} else {
			publish();
		}
	}

	@Override
	public void onShowDuration(String d) {
		// Counts forward from now. "一周" adds 7 days, "一个月" 1 month, "三个月" 3 months, and any other
		// label 6 months. For example, picking 三个月 on the 15th gives the 15th three months later;
		// Calendar moves to the month's last day when that day does not exist.
		Calendar c = Calendar.getInstance();
		if ("一周".equals(d)) {
			c.add(Calendar.DAY_OF_YEAR, 7);
		} else {
			c.add(Calendar.MONTH, "一个月".equals(d) ? 1 : "三个月".equals(d) ? 3 : 6);
		}
		enddt = new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
		duration.setText(d + "（至" + enddt + "）");
	}

	private void publish() {
		String n = name.getText().toString().trim();
		if (n.isEmpty()) {
			ToastUtils.show(getContext(), "请输入优惠券名称");
			return;
		}
		if (enddt == null) {
			ToastUtils.show(getContext(), "请选择有效期");
			return;
		}
		CouponAddReq req = new CouponAddReq();
		// A blank or non-numeric amount, minimum or count ends up here, because new BigDecimal and
		// parseInt both throw NumberFormatException on empty text.
		try {
			req.setAmount(new BigDecimal(amount.getText().toString().trim()));
			req.setMinamount(new BigDecimal(minAmount.getText().toString().trim()));
			req.setTotalnum(Integer.parseInt(count.getText().toString().trim()));
		} catch (NumberFormatException e) {
			ToastUtils.show(getContext(), "请输入正确的金额和数量");
			return;
		}
		if (id != -1) {
			req.setId(id);
		}
		req.setDiscountname(n);
		// The description is built from the parsed numbers, e.g. a minimum of 100 and an amount of
		// 10 give 满100元减10元; toPlainString keeps the numbers out of exponent form.
		req.setDiscountdetail("满" + req.getMinamount().toPlainString() + "元减" + req.getAmount().toPlainString() + "元");
		req.setEnddt(enddt);
		req.setUseRemark(remark.getText().toString().trim());
		// The dialog is dismissed in onFinished, which runs after both success and failure.
		getLoadingDialog().show();
		HttpUtil.postByUser(req, new HttpBaseCallback<CouponAddResp>() {
			@Override
			public void onSuccess(CouponAddResp result) {
				// The page closes only when the server reports success; otherwise it stays open so
				// the user can try again.
				if (HttpErrorUtil.processHttpError(getContext(), result)) {
					ToastUtils.show(getContext(), "优惠券已提交审核");
					finish();
				}
			}

			@Override
			public void onFinished() {
				getLoadingDialog().dismiss();
			}
		});
	}
}
