/*
 * Redeems a coupon, shows its code as a barcode and a QR image, then keeps replacing the code on a
 * fixed cycle. loadData sends the coupon id and ticket number from the intent. On success it draws
 * both images and starts two Handler timers: a one-shot refresh after four minutes and a
 * one-second countdown on the progress bar. The refresh message asks the server for a new code and
 * redraws, and once that request finishes both timers are scheduled again, so the cycle repeats.
 * onDestroy drops pending messages, and the callbacks check isDestroyed before touching views or
 * rescheduling.
 */
package com.tz.nsb.ui.shop;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tz.nsb.R;
import com.tz.nsb.base.BaseActivity;
import com.tz.nsb.http.common.HttpBaseCallback;
import com.tz.nsb.http.common.HttpUtil;
import com.tz.nsb.http.error.HttpErrorUtil;
import com.tz.nsb.http.req.shop.UserUpdateCouponQRCodeReq;
import com.tz.nsb.http.req.shop.UserUseCouponReq;
import com.tz.nsb.http.resp.shop.UserUpdateCouponQRCodeResp;
import com.tz.nsb.http.resp.shop.UserUseCouponResp;
import com.tz.nsb.ui.market.TitleBarPopWindows;
import com.tz.nsb.utils.LogUtils;
import com.tz.nsb.utils.ToastUtils;
import com.tz.nsb.utils.XingUtil;
import com.tz.nsb.view.TitleBarView;

/**
 * 使用优惠卷
 */
public class CouponUseActivity extends BaseActivity {

    private ImageView mQRCode01;
    private ImageView mQRCode02;
    private TextView mShopName;
    private TextView shopAddress;
    /**
     * Side length of the QR view, set to two thirds of the screen width.
     */
    private int mQRCodeWidth;
    private ProgressBar bar;
    private TitleBarView title;
    private Bitmap bitmapQRcode01 = null;
    private Bitmap bitmapQRcode02 = null;
    /**
     * Current code from the server; createQRcode and resetQRcode do nothing while it is null or
     * empty.
     */
    private String qrcode = null;
    /**
     * 4 * 60 * 1000 = 240000 ms. That is the same 240 seconds that progress counts down in
     * one-second ticks, so the bar reaches 0 when the refresh fires.
     */
    private final static int RECREATE_QRCODE_DELAY_TIME = 4 * 60 * 1000,
            QRCODE_NEED_RECREATE = 0, UPDATE_PROGRESS = 1;
    /**
     * Seconds left before the next refresh, shown on the bar; it starts full at 240.
     */
    private int progress = 4 * 60;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case QRCODE_NEED_RECREATE:
                    // Requests a new code. Both timers are scheduled again when that request
                    // finishes.
                    resetQRcode();
                    // Pending ticks are removed so the old countdown does not run alongside the
                    // one started after the refresh.
                    removeMessages(UPDATE_PROGRESS);
                    progress = 4 * 60;
                    bar.setProgress(progress);
                    break;
                case UPDATE_PROGRESS:
                    // The tick chain stops rescheduling itself at 0. A new chain is started when
                    // the next refresh request finishes.
                    if (progress > 0) {
                        progress--;
                        bar.setProgress(progress);
                        sendEmptyMessageDelayed(UPDATE_PROGRESS, 1000);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected int loadLayout() {
        return R.layout.activity_use_coupon;
    }

    @Override
    protected void findView() {
        title = $(R.id.titlebar);
        title.setTitle(" ");
        title.setBackground(getResources().getColor(
                R.color.color_head_top_title));
        title.setRightImage(R.drawable.image_more);
        mQRCode01 = $(R.id.qr_code_one);
        mQRCode02 = $(R.id.qr_code_two);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Example: a 1080-pixel-wide screen gives 720, so the barcode is drawn 720 by 360 and the
        // QR 720 by 720.
        mQRCodeWidth = dm.widthPixels * 2 / 3;
        mQRCode02.setLayoutParams(new LayoutParams(mQRCodeWidth, mQRCodeWidth));
        shopAddress = $(R.id.income_name);
        mShopName = $(R.id.shop_name);
        bar = $(R.id.progressbar);
        bar.setProgress(progress);
        // ProgressBar clamps progress to the current max (100 by default). After the max is raised
        // to 240, the progress is set again so the bar shows full.
        bar.setMax(progress);
        bar.setProgress(progress);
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
            public void onClick(View v) {
                new TitleBarPopWindows(getContext())
                        .setPopupWidowDropDown(v);
            }
        });
    }

    @Override
    protected void loadData() {
        Intent intent = getIntent();
        if (intent != null) {
            // -1 marks a missing id. Either that or a null ticket number skips the request and
            // shows an error toast.
            int discountID = intent.getIntExtra("id", -1);
            String address = intent.getStringExtra("address");
            String discountNo = intent.getStringExtra("discountNo");
            String shopname = intent.getStringExtra("shopfullname");
            LogUtils.I("NSB02", "discountID = " + discountID);
            mShopName.setText(shopname);
            shopAddress.setText(address);

            if (discountID != -1 && discountNo != null) {
                UserUseCouponReq req = new UserUseCouponReq();
                req.setDiscountticketId(discountID);
                req.setTicketNo(discountNo);
                HttpUtil.postByUser(req,
                        new HttpBaseCallback<UserUseCouponResp>() {

                            @Override
                            public void onSuccess(UserUseCouponResp result) {
                                // The callback may arrive after the activity is gone. Skipping it
                                // then avoids drawing into destroyed views and starting timers
                                // that onDestroy already cleared.
                                if (!isDestroyed() && HttpErrorUtil.processHttpError(getContext(), result)) {
                                    qrcode = result.getCode();
                                    createQRcode();
                                    // Starts the cycle: a refresh in 240 seconds and the first
                                    // countdown tick in one second.
                                    mHandler.sendEmptyMessageDelayed(
                                            QRCODE_NEED_RECREATE,
                                            RECREATE_QRCODE_DELAY_TIME);
                                    mHandler.sendEmptyMessageDelayed(
                                            UPDATE_PROGRESS, 1000);
                                }
                            }

                            @Override
                            public void onFinished() {
                            }
                        });
            } else {
                ToastUtils.show(getContext(), "优惠券数据错误");
            }
        }
    }

    @Override
    public void requestServer() {

    }

    private void createQRcode() {
        if (qrcode != null && !qrcode.isEmpty()) {
            LogUtils.I("NSB02", "qrcode = " + qrcode);
            // The barcode bitmap is as wide as the QR view and half as tall.
            bitmapQRcode01 = XingUtil.creatBarcode(getContext(), qrcode,
                    mQRCodeWidth, mQRCodeWidth / 2, false);
            mQRCode01.setImageBitmap(bitmapQRcode01);
            // XingUtil returns the QR image as a file path, which is decoded back into a bitmap
            // for the view.
            String qrfile = XingUtil.createQRImage(qrcode, mQRCodeWidth,
                    mQRCodeWidth, null, getContext());
            bitmapQRcode02 = BitmapFactory.decodeFile(qrfile);
            LogUtils.I("NSB02", "bitmapQRcode02 qrfile= " + qrfile);
            mQRCode02.setImageBitmap(bitmapQRcode02);
        }
    }

    private void resetQRcode() {
        // With no code there is no request, so onFinished never reschedules and the refresh cycle
        // ends.
        if (qrcode != null && !qrcode.isEmpty()) {
            UserUpdateCouponQRCodeReq req = new UserUpdateCouponQRCodeReq();
            req.setQrcode(qrcode);
            HttpUtil.postByUser(req,
                    new HttpBaseCallback<UserUpdateCouponQRCodeResp>() {

                        @Override
                        public void onSuccess(UserUpdateCouponQRCodeResp result) {
                            if (!isDestroyed() && HttpErrorUtil.processHttpError(getContext(), result)) {
                                ToastUtils.show(getContext(), "二维码已更新");
                                // The new code replaces the old one, so the next refresh sends
                                // this one.
                                qrcode = result.getCode();
                                createQRcode();
                            }
                        }

                        @Override
                        public void onFinished() {
                            // The next refresh and the countdown are scheduled whether or not
                            // this one succeeded, so a failed refresh is tried again.
                            if (!isDestroyed()) {
                                mHandler.sendEmptyMessageDelayed(
                                        QRCODE_NEED_RECREATE,
                                        RECREATE_QRCODE_DELAY_TIME);
                                mHandler.sendEmptyMessageDelayed(
                                        UPDATE_PROGRESS, 1000);
                            }
                        }
                    });
        }
    }

    @Override
    protected void onDestroy() {
        // Pending refresh and tick messages are removed so the Handler does not act on a finished
        // activity.
        mHandler.removeMessages(QRCODE_NEED_RECREATE);
        mHandler.removeMessages(UPDATE_PROGRESS);
        super.onDestroy();
    }

}
