/*
 * Posts a remark, with up to three optional photos, on an order's refund case. The launching
 * Intent supplies the order number, a role string and a refuse flag. applyRemark requires an order
 * number and non-empty text, opens the loading dialog, then either uploads the photos first or
 * calls apply with null. apply sends a refusal request when the refuse flag is set and a remark
 * request carrying the role otherwise. Both requests put the returned image paths into image1,
 * image2 and image3, and both close the screen after a response that passes HttpErrorUtil's check.
 * The dialog opened in applyRemark is dismissed on the upload's failure paths or in the final
 * request's onFinished.
 */
package com.tz.nsb.ui.shop;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;

import com.tz.nsb.R;
import com.tz.nsb.adapter.ImageShowAdapter;
import com.tz.nsb.base.BaseActivity;
import com.tz.nsb.http.common.HttpBaseCallback;
import com.tz.nsb.http.common.HttpUtil;
import com.tz.nsb.http.error.HttpErrorUtil;
import com.tz.nsb.http.req.img.ImageUploadMoreReq;
import com.tz.nsb.http.req.order.RefundApplyRemarkReq;
import com.tz.nsb.http.req.order.RefundRefuseApplyReq;
import com.tz.nsb.http.resp.img.ImageUploadMoreResp;
import com.tz.nsb.http.resp.order.RefundRefuseApplyResp;
import com.tz.nsb.http.resp.order.UserApplyRefundResp;
import com.tz.nsb.ui.acct.ImagesGridActivity;
import com.tz.nsb.ui.market.TitleBarPopWindows;
import com.tz.nsb.utils.BitmapUtils;
import com.tz.nsb.utils.EditUtils;
import com.tz.nsb.utils.LogUtils;
import com.tz.nsb.utils.ToastUtils;
import com.tz.nsb.view.CommonGridView;
import com.tz.nsb.view.TitleBarView;

import java.util.ArrayList;
import java.util.List;

/**
 * 发表留言页面
 */
public class RemarkActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private TitleBarView mTitleView;
    private CommonGridView mGridView;// 展示图片
    private ImageShowAdapter mAdapter;// 展示图片

    private EditText mTextRemark;// 说明

    private String ordersn;
    /**
     * Role string taken from the Intent. Only the remark request sends it, not the refusal
     * request.
     */
    private String roler;
	/**
	 * Read from the "refuse" extra and false when that extra is absent. It decides which request
	 * apply sends.
	 */
	private boolean isRefuse;

    /**
     * Local paths of the picked photos. Its size decides which grid cell acts as the add button,
     * and whether a submit uploads images first.
     */
    private List<String> mImagePath = new ArrayList<String>();

    private Button mBtnUpload;// 上传按钮

    @Override
    protected int loadLayout() {
        return R.layout.activity_refund_remark;
    }

    @Override
    protected void findView() {
        mTitleView = $(R.id.title);
        mTitleView.setBackground(getResources().getColor(R.color.color_head_top_title));
        mTitleView.setTitle("发表留言");
        mTitleView.setTitleTextColor(getResources().getColor(R.color.color_text_nick));
        mTitleView.setTitleTextSize(18);
        mTitleView.setRightImage(R.drawable.image_more);
        mTitleView.setLeftImage(R.drawable.back_selector);

        mGridView = $(R.id.gridview);
        mAdapter = new ImageShowAdapter(this);
        mGridView.setAdapter(mAdapter);
        mTextRemark = $(R.id.text_remark);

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
        EditUtils.checkEmojiex(getContext(), mTextRemark);
        mBtnUpload.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                applyRemark();
            }
        });
        mGridView.setOnItemClickListener(this);
    }

    protected void applyRemark() {
        if (ordersn == null || ordersn.isEmpty()) {
            ToastUtils.show(getContext(), "无法获取订单号");
            return;
        }
        // Unlike the refund screen, the text is required here. An empty remark is rejected before
        // the loading dialog opens.
        if (mTextRemark.getText() == null || mTextRemark.getText().toString().isEmpty()) {
            ToastUtils.show(getContext(), "请填写留言");
            return;
        }
        // The dialog stays up across the upload and the final request. Each path that ends the
        // flow has to dismiss it, or it stays on screen.
        getLoadingDialog().show();
        // With photos, the final request is made only from the upload callback, so it can carry
        // the uploaded image paths.
        if (mImagePath != null && !mImagePath.isEmpty()) {
            uploadImages();
        } else {
            apply(null);
        }
    }

    @Override
    protected void loadData() {
    	//从上一个页面获取订单号/角色/ 是否拒绝
    	if(getIntent() != null){
    		ordersn = getIntent().getStringExtra("orderSN");
    		roler = getIntent().getStringExtra("role");
    		isRefuse = getIntent().getBooleanExtra("refuse", false);
    	}

    }

    @Override
    public void requestServer() {

    }

    /**
     * Converts each picked path into a thumbnail string with BitmapUtils, in the order of
     * mImagePath, so the returned records line up with image1, image2 and image3. Returns null
     * when nothing is picked.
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
                // A passing upload hands its records to apply, and that request later dismisses
                // the dialog. A failing upload must dismiss it here, because no further request
                // follows.
                if (HttpErrorUtil.processHttpError(getContext(), result)) {
                    apply(result.getData());
                } else {
                    getLoadingDialog().dismiss();
                }
            }

            @Override
            public void onFinished() {

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // A network failure during the upload also ends the flow, so the dialog is closed
                // here as well.
                getLoadingDialog().dismiss();
            }

        });
    }

    protected void apply(List<ImageUploadMoreResp.ImageInfo> imageinfo) {
    	// Both branches get the same image records. Only the request type differs, and the role is
    	// sent only by the remark branch.
    	if(isRefuse){//拒绝申请的接口
    		refuseRefundApply(imageinfo);
    	} else {
    		applyRefundApplyRemark(imageinfo);
    	}
	}

	private void refuseRefundApply(List<ImageUploadMoreResp.ImageInfo> imageinfo) {
    	RefundRefuseApplyReq req = new RefundRefuseApplyReq();
        req.setOrdersn(ordersn);
        // Records map by position to image1, image2 and image3. Any record past the third is
        // ignored, and with null no image field is set.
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
        // applyRemark has already rejected empty text, so this always sends a non-empty remark.
        req.setRemark(mTextRemark.getText().toString());
        
        HttpUtil.postByUser(req, new HttpBaseCallback<RefundRefuseApplyResp>() {
			
			@Override
			public void onSuccess(RefundRefuseApplyResp result) {
				 if (HttpErrorUtil.processHttpError(getContext(), result)) {
	                    ToastUtils.show(getContext(), "已提交");
	                    finish();
	                }
			}
			
			@Override
			public void onFinished() {
				// Closes the dialog that applyRemark opened, as this is the last request in the
				// refusal flow.
				getLoadingDialog().dismiss();
			}
		});
	}
	
	private void applyRefundApplyRemark(List<ImageUploadMoreResp.ImageInfo> imageinfo) {
        RefundApplyRemarkReq req = new RefundApplyRemarkReq();
        req.setOrdersn(ordersn);
        // The role is passed through exactly as it arrived in the Intent, and may be null if the
        // extra was absent.
        req.setRole(roler);
        // Records map by position to the three image fields, exactly as in the refusal request.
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
        req.setRemark(mTextRemark.getText().toString());

        HttpUtil.postByUser(req, new HttpBaseCallback<UserApplyRefundResp>() {
            @Override
            public void onSuccess(UserApplyRefundResp result) {
                if (HttpErrorUtil.processHttpError(getContext(), result)) {
                    ToastUtils.show(getContext(), "申请成功");
                    finish();
                }
            }

            @Override
            public void onFinished() {
                // Closes the dialog that applyRemark opened, as this is the last request in the
                // remark flow.
                getLoadingDialog().dismiss();
            }

        });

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

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // The cell just past the last picked photo opens the picker. Once three photos are picked,
        // tapping position 3 shows the limit toast, and taps on existing photos do nothing.
        if (position == mImagePath.size() && position < 3) {
            // 添加图片
            Intent intent = new Intent(this, ImagesGridActivity.class);
            intent.putExtra("isUseForOrderReback", true);
            startActivityForResult(intent, 272);
        } else {
            if (position == 3) {
                ToastUtils.show(getContext(), "最多只能选择三张图片");
            }
        }
    }

}
