/*
 * Collects a rights-protection request for one order: a reason, a remark, a contact name and
 * phone, and up to three photos. The order number comes from the launching intent's "orderSN"
 * extra. The reason is chosen in a single-choice dialog, and photos come back from
 * ImagesGridActivity under request code 272. Submitting checks every field. With no photos it
 * posts OrderApplyRightReq at once; otherwise it first uploads the photos and feeds the returned
 * image paths into that request. A successful submission closes the screen.
 */
package com.tz.nsb.ui.shop;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.tz.nsb.R;
import com.tz.nsb.adapter.ImageShowAdapter;
import com.tz.nsb.base.BaseActivity;
import com.tz.nsb.http.common.HttpBaseCallback;
import com.tz.nsb.http.common.HttpUtil;
import com.tz.nsb.http.error.HttpErrorUtil;
import com.tz.nsb.http.req.img.ImageUploadMoreReq;
import com.tz.nsb.http.req.order.OrderApplyRightReq;
import com.tz.nsb.http.resp.img.ImageUploadMoreResp;
import com.tz.nsb.http.resp.order.OrderApplyRightResp;
import com.tz.nsb.ui.acct.ImagesGridActivity;
import com.tz.nsb.ui.market.TitleBarPopWindows;
import com.tz.nsb.utils.BeanValidateUtil;
import com.tz.nsb.utils.BitmapUtils;
import com.tz.nsb.utils.EditUtils;
import com.tz.nsb.utils.LogUtils;
import com.tz.nsb.utils.StaticUtils;
import com.tz.nsb.utils.ToastUtils;
import com.tz.nsb.view.CommonGridView;
import com.tz.nsb.view.TitleBarView;

import java.util.ArrayList;
import java.util.List;

public class ApplyRightActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	private TitleBarView mTitleView;
	private EditText mTextInput;
	private EditText mTextName;
	private EditText mTextPhone;
	private View mSelReasonView;
	private TextView mTextReason;
	private CommonGridView mGridView;
	private Button mBtnUpload;

	private ImageShowAdapter mAdapter;
	private String ordersn;
	/**
	 * Index into StaticUtils.ReasonTexts of the chosen reason; -1 means none has been picked yet
	 * and blocks submission.
	 */
	private int reasonCode = -1;

	/**
	 * Local file paths of the picked photos, replaced as a whole by each picker result and
	 * mirrored into mAdapter; the grid's add-tile logic assumes there are at most three.
	 */
	private List<String> mImagePath = new ArrayList<String>();

	@Override
	protected int loadLayout() {
		return R.layout.activity_order_apply_right;
	}

	@Override
	protected void findView() {
		mTitleView = $(R.id.title);
		mTitleView.setBackground(getResources().getColor(
				R.color.color_head_top_title));
		mTitleView.setTitle("维权申请");
		mTitleView.setTitleTextColor(getResources().getColor(
				R.color.color_text_nick));
		mTitleView.setTitleTextSize(18);
		mTitleView.setRightImage(R.drawable.image_more);
		mTitleView.setLeftImage(R.drawable.back_selector);

		mGridView = $(R.id.gridview);
		mAdapter = new ImageShowAdapter(this);
		mGridView.setAdapter(mAdapter);

		mSelReasonView = $(R.id.view_reason);
		mTextReason = $(R.id.text_reason);
		mTextInput = $(R.id.text_remark);
		mBtnUpload = $(R.id.order_reback_up);

		mTextName = $(R.id.text_link_name);
		mTextPhone = $(R.id.text_link_number);

	}

	@Override
	protected void regListener() {
		mTitleView.setLeftClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 返回
				finish();
			}
		});
		mTitleView.setRightClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 弹出菜单
				new TitleBarPopWindows(getContext()).setPopupWidowDropDown(v);
			}
		});

		// Emoji filtering is applied to the remark and contact name fields, not to the phone
		// field.
		EditUtils.checkEmoji2Regx(getContext(), mTextInput);
		EditUtils.checkEmoji2Regx(getContext(), mTextName);

		mBtnUpload.setOnClickListener(this);
		mSelReasonView.setOnClickListener(this);

		mGridView.setOnItemClickListener(this);
	}

	@Override
	protected void loadData() {
		if (getIntent() != null) {
			// If the extra is absent, ordersn stays null and applyRight refuses to submit.
			ordersn = getIntent().getStringExtra("orderSN");
		}
	}

	@Override
	public void requestServer() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.view_reason:
			showDialogToSel();
			break;
		case R.id.order_reback_up:
			applyRight();
			break;
		}
	}

	private void applyRight() {
		// Checks run in a fixed order and stop at the first failure with a toast, so only one
		// problem is reported per tap. The phone's format is checked only after the phone is known
		// to be non-empty.
		if (ordersn == null || ordersn.isEmpty()) {
			ToastUtils.show(getContext(), "无法获取订单号");
			return;
		}
		if (mTextReason.getText() == null
				|| mTextReason.getText().equals("")
				|| reasonCode == -1) {
			ToastUtils.show(getContext(), "请选择退款理由");
			return;
		}
		if (mTextInput.getText() == null
				|| mTextInput.getText().toString() == null
				|| mTextInput.getText().toString().isEmpty()) {
			ToastUtils.show(getContext(), "请填写备注");
			return;
		}
		if (mTextName.getText() == null
				|| mTextName.getText().toString() == null
				|| mTextName.getText().toString().isEmpty()) {
			ToastUtils.show(getContext(), "请填写联系人");
			return;
		}
		if (mTextPhone.getText() == null
				|| mTextPhone.getText().toString() == null
				|| mTextPhone.getText().toString().isEmpty()) {
			ToastUtils.show(getContext(), "请填写联系电话");
			return;
		}
		// Accepts 11 digits: 13x, 14x, 16x, 17x, 19x, 15x except 154, or 18x except 184.
		// "13812345678" passes and "15412345678" fails.
		if (!BeanValidateUtil.matcher(mTextPhone.getText().toString(),
				BeanValidateUtil.MOBILE)) {
			ToastUtils.show(getContext(), "请正确填写联系电话");
			return;
		}
		// With no photos the request is sent at once with no image fields; otherwise sending waits
		// for the upload callback.
		if (mImagePath == null || mImagePath.isEmpty()) {// 没有图片
			apply(null);
		} else {
			uploadImages();
		}
	}

	/**
	 * Turns each picked path into a thumbnail bitmap and then into a string for the upload
	 * request, keeping the picker's order. Returns null rather than an empty list when nothing is
	 * picked.
	 */
	private List<String> getImageDatas() {
		if (mImagePath == null || mImagePath.isEmpty()) {
			return null;
		}
		List<String> datas = new ArrayList<String>();
		datas.clear();
		Bitmap bitmap;
		for (String file : mImagePath) {
			bitmap = BitmapUtils.createImageThumbnail(file);
			LogUtils.I("NSB02",
					"bitmap " + bitmap.getHeight() + bitmap.getWidth());
			datas.add(BitmapUtils.bitmapToString(bitmap));
		}
		return datas;
	}

	private void uploadImages() {
		ImageUploadMoreReq req = new ImageUploadMoreReq();
		req.setFiles(getImageDatas());
		// Every image is sent with a jpg suffix whatever its source format, and tagged with
		// use-way "3".
		req.setFileSuffix("jpg");
		req.setUseWay("3");
		HttpUtil.postByUser(req, new HttpBaseCallback<ImageUploadMoreResp>() {
			@Override
			public void onSuccess(ImageUploadMoreResp result) {
				// apply is reached only when processHttpError accepts the response; if the upload
				// is rejected, the rights request is never sent.
				if (HttpErrorUtil.processHttpError(getContext(), result)) {
					apply(result.getData());
				}
			}

			@Override
			public void onFinished() {
			}
		});
	}

	/**
	 * imageinfo is null when no photos were picked. Only the first three entries are used, in
	 * order, as image1, image2 and image3; a two-entry list fills image1 and image2 and leaves
	 * image3 unset.
	 */
	private void apply(List<ImageUploadMoreResp.ImageInfo> imageinfo) {
		OrderApplyRightReq req = new OrderApplyRightReq();
		req.setOrdersn(ordersn);
		// The reason is sent as the decimal string of the dialog index; for example, index 2
		// becomes "2".
		req.setReason(reasonCode + "");
		if (imageinfo != null) {
			if (imageinfo != null && imageinfo.size() >= 1) {
				LogUtils.I("NSB02",
						"imageinfo.get(0) = " + imageinfo.get(0).toString());
				req.setImage1(imageinfo.get(0).getPath());
			}
			if (imageinfo != null && imageinfo.size() >= 2) {
				req.setImage2(imageinfo.get(1).getPath());
			}
			if (imageinfo != null && imageinfo.size() >= 3) {
				req.setImage3(imageinfo.get(2).getPath());
			}
		}
		req.setRemark(mTextInput.getText().toString());
		req.setLinkman(mTextName.getText().toString());
		req.setLinktel(mTextPhone.getText().toString());
		HttpUtil.postByUser(req, new HttpBaseCallback<OrderApplyRightResp>() {
			@Override
			public void onSuccess(OrderApplyRightResp result) {
				if (HttpErrorUtil.processHttpError(getContext(), result)) {
					ToastUtils.show(getContext(), "已提交申请");
					finish();
				}
			}

			@Override
			public void onFinished() {
			}
		});
	}

	/**
	 * The dialog opens with the first item checked, but reasonCode changes only when an item is
	 * tapped. Cancelling keeps the earlier choice, or -1.
	 */
	private void showDialogToSel() {
		new AlertDialog.Builder(getContext())
				.setTitle("请选择退款理由")
				.setIcon(android.R.drawable.ic_dialog_info)
				.setSingleChoiceItems(StaticUtils.ReasonTexts,
						0,
						new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								reasonCode = which;
								mTextReason.setText(StaticUtils.ReasonTexts[which]);
							}
						}).setNegativeButton("取消", null).show();

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The tile whose position equals the number of picked photos acts as the add tile, so the
		// picker opens only while fewer than three photos are picked. Tapping position 3 shows the
		// limit toast instead.
		if (position == mImagePath.size() && position < 3) {
			Intent intent = new Intent(this, ImagesGridActivity.class);
			intent.putExtra("isUseForOrderReback", true);
			startActivityForResult(intent, 272);
		} else if (position == 3) {
			ToastUtils.show(getContext(), "最多只能选择三张图片");
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 272
				&& resultCode == RESULT_OK) {
			// A result without data keeps the earlier selection; otherwise the returned list
			// replaces it entirely instead of being appended.
			if (data != null) {
				mImagePath = data.getStringArrayListExtra("images");
				mAdapter.setData(mImagePath);
			}
		}
	}

}
