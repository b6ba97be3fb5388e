/*
 * Collects a refund request for one order. The order number comes from the launching Intent under
 * "orderSN". The user picks a reason from a single-choice dialog, may add up to three photos
 * through ImagesGridActivity, and may type an optional remark. On submit, applyRefund checks the
 * order number and the reason. It then either uploads the photos first with uploadImages and
 * passes the returned image records to apply, or calls apply at once with null. apply sends the
 * refund request and closes the screen once the response passes HttpErrorUtil's check. The picked
 * photo paths live in mImagePath, which the grid click handler and onActivityResult both use.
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
import com.tz.nsb.http.req.order.UserApplyRefundReq;
import com.tz.nsb.http.resp.img.ImageUploadMoreResp;
import com.tz.nsb.http.resp.order.UserApplyRefundResp;
import com.tz.nsb.ui.acct.ImagesGridActivity;
import com.tz.nsb.ui.market.TitleBarPopWindows;
import com.tz.nsb.utils.BitmapUtils;
import com.tz.nsb.utils.EditUtils;
import com.tz.nsb.utils.LogUtils;
import com.tz.nsb.utils.StaticUtils;
import com.tz.nsb.utils.ToastUtils;
import com.tz.nsb.view.CommonGridView;
import com.tz.nsb.view.TitleBarView;

import java.util.ArrayList;
import java.util.List;

/**
 * 退款申请页面
 */
public class OrderRebackFundActivity extends BaseActivity implements
        View.OnClickListener, AdapterView.OnItemClickListener {

    private TitleBarView mTitleView;

    private CommonGridView mGridView;// 展示图片

    private ImageShowAdapter mAdapter;// 展示图片

    private TextView mTextReason;// 显示原因

    private EditText mTextInput;// 说明

    private View mSelReasonView;// 点击选择原因及其子项

    private Button mBtnUpload;// 上传按钮

    private String ordersn;

    /**
     * Index of the chosen entry in StaticUtils.ReasonTexts. The value -1 means no reason has been
     * chosen yet, and applyRefund rejects the submit in that case.
     */
    private int reasonCode = -1;

    /**
     * Local paths of the photos picked in ImagesGridActivity. Its size decides which grid cell
     * acts as the add button, and whether a submit uploads images first.
     */
    private List<String> mImagePath = new ArrayList<String>();

    @Override
    protected int loadLayout() {
        return R.layout.activity_order_reback;
    }

    @Override
    protected void findView() {
        mTitleView = $(R.id.title);
        mTitleView.setBackground(getResources().getColor(
                R.color.color_head_top_title));
        mTitleView.setTitle("退款申请");// 退款申请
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
    }

    @Override
    protected void regListener() {
        mTitleView.setLeftClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTitleView.setRightClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new TitleBarPopWindows(getContext())
                        .setPopupWidowDropDown(v);
            }
        });
        EditUtils.checkEmoji2Regx(getContext(), mTextInput);
        mBtnUpload.setOnClickListener(this);
        mSelReasonView.setOnClickListener(this);
        mGridView.setOnItemClickListener(this);
    }

    @Override
    protected void loadData() {
        if(getIntent()!=null){
            // Without this extra, ordersn stays null and every submit stops at the order-number
            // check in applyRefund.
            ordersn = getIntent().getStringExtra("orderSN");
        }
    }

    @Override
    public void requestServer() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.view_reason:// 选择原因
            showDialogToSel();
            break;
        case R.id.order_reback_up:// 申请退款
            applyRefund();
            break;

        default:
            break;
        }
    }

    private void applyRefund() {
        if (ordersn == null || ordersn.isEmpty()) {
            ToastUtils.show(getContext(), "无法获取订单号");
            return;
        }
        // The reason counts as chosen only after the dialog callback has set reasonCode, because
        // reasonCode stays -1 until then even if the label already shows text.
        if (mTextReason.getText() == null || mTextReason.getText().equals("") || reasonCode == -1 ) {
            ToastUtils.show(getContext(), "请选择退款理由");
            return;
        }
        // With photos, the refund request is sent only from the upload callback, so it can carry
        // the server paths of the uploaded images. Without photos it goes out immediately with no
        // images.
        if (mImagePath != null && !mImagePath.isEmpty()) {
            uploadImages();
        } else {
            apply(null);
        }
    }

    /**
     * Turns each picked path into a thumbnail bitmap and then into a string with BitmapUtils,
     * keeping the order of mImagePath so the upload result can later be mapped by position.
     * Returns null when nothing is picked.
     */
    private List<String> getImageDatas() {
        List<String> data = null;
        if (mImagePath != null && !mImagePath.isEmpty()) {
            data = new ArrayList<String>();
            data.clear();
            for (String s : mImagePath) {
                Bitmap bitmap = BitmapUtils.createImageThumbnail(s);
                LogUtils.I("NSB02", "bitmap " + bitmap.getHeight()
                        + bitmap.getWidth());
                data.add(BitmapUtils.bitmapToString(bitmap));
            }
        }
        return data;
    }
    
    private void uploadImages() {
        ImageUploadMoreReq req = new ImageUploadMoreReq();
        req.setFiles(getImageDatas());
        req.setFileSuffix("jpg");// 后缀名称，不用添加"."
        req.setUseWay("3");
        HttpUtil.postByUser(req, new HttpBaseCallback<ImageUploadMoreResp>() {
            @Override
            public void onSuccess(ImageUploadMoreResp result) {
                if (HttpErrorUtil.processHttpError(getContext(), result)) {
                    // The refund request is sent only when the upload response passes
                    // HttpErrorUtil; otherwise the flow stops here without applying.
                    apply(result.getData());
                }
            }

            @Override
            public void onFinished() {

            }

        });
    }

    private void apply(List<ImageUploadMoreResp.ImageInfo> imageinfo) {
        UserApplyRefundReq req = new UserApplyRefundReq();
        req.setOrdersn(ordersn);
        // The reason is sent as the index in decimal form, so choosing the third entry of
        // ReasonTexts sends "2".
        req.setReason("" + reasonCode);
        // Returned records map by position to image1, image2 and image3. With two records image3
        // stays unset, and any record past the third is ignored.
        if (imageinfo != null) {
            if (imageinfo.size() >= 1) {
                LogUtils.I("NSB02", "imageinfo.get(0) = "
                        +imageinfo.get(0).toString());
                req.setImage1(imageinfo.get(0).getPath());
            }
            if (imageinfo.size() >= 2) {
                req.setImage2(imageinfo.get(1).getPath());
            }
            if (imageinfo.size() >= 3) {
                req.setImage3(imageinfo.get(2).getPath());
            }
        }
        // The remark is optional here, so an empty box is sent as an empty string rather than
        // being rejected.
        if (mTextInput.getText() != null) {
            req.setRemark(mTextInput.getText().toString());
        }

        HttpUtil.postByUser(req, new HttpBaseCallback<UserApplyRefundResp>() {
            @Override
            public void onSuccess(UserApplyRefundResp result) {
                // The screen closes only after a response that passes the error check, so a
                // rejected request leaves the user's input in place for another try.
                if (HttpErrorUtil.processHttpError(getContext(), result)) {
                    ToastUtils.show(getContext(), "申请成功");
                   finish();
                }
            }

            @Override
            public void onFinished() {

            }

        });

    }

    private void showDialogToSel() {
        // The list opens with the first reason highlighted (checked item 0), but reasonCode and
        // the label change only when an entry is tapped. Cancelling keeps the previous choice, or
        // -1 if there was none.
        new AlertDialog.Builder(getContext())
                .setTitle("请选择退款理由")
                .setIcon(android.R.drawable.ic_dialog_info)
                .setSingleChoiceItems(StaticUtils.ReasonTexts, 0,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                reasonCode = which;
                                mTextReason.setText(StaticUtils.ReasonTexts[which]);
                            }
                        }
                ).setNegativeButton("取消", null).show();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // The cell just past the last picked photo is the add button. With 2 photos, tapping
        // position 2 opens the picker. With 3 photos, position 3 fails the "< 3" test and shows
        // the limit toast instead. Taps on existing photos do nothing.
        if (position == mImagePath.size() && position < 3) {
            // 添加图片
            Intent intent = new Intent(this, ImagesGridActivity.class);
            intent.putExtra("isUseForOrderReback", true);
            // 272 is the request code that onActivityResult checks before it reads the picked
            // images.
            startActivityForResult(intent, 272);
        } else {
            if (position == 3) {
                ToastUtils.show(getContext(), "最多只能选择三张图片");
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 272
                && resultCode == RESULT_OK && data != null) {
            // A new result replaces the whole list instead of adding to it, and the adapter is
            // given the same list so the grid and mImagePath stay in step.
            mImagePath = (List<String>) data.getStringArrayListExtra("images");
            mAdapter.setData(mImagePath);
        }

    }
}
