/*
 * Shows the details of one coupon and lets the user open the shop's location or go on to use the
 * coupon. loadData needs both an "id" and a "discountId" extra: the first is kept to launch the
 * use screen, the second is sent in CouponInfoByIDReq. A successful response reaches updateView,
 * which fills the views and stores the item in mCouponItem. The address and use buttons read that
 * item, so before the response arrives the map button does nothing and the use screen gets no shop
 * name.
 */
package com.tz.nsb.ui.acct;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.xutils.x;
import com.tz.nsb.R;
import com.tz.nsb.base.BaseActivity;
import com.tz.nsb.http.common.HttpBaseCallback;
import com.tz.nsb.http.common.HttpUtil;
import com.tz.nsb.http.error.HttpErrorUtil;
import com.tz.nsb.http.req.shop.CouponInfoByIDReq;
import com.tz.nsb.http.resp.shop.CouponInfoByIDResp;
import com.tz.nsb.http.resp.shop.CouponSearchByShopIDResp;
import com.tz.nsb.ui.map.GaoDeMapActivity;
import com.tz.nsb.ui.market.TitleBarPopWindows;
import com.tz.nsb.ui.shop.CouponUseActivity;
import com.tz.nsb.utils.GaodeMapUtils;
import com.tz.nsb.utils.LogUtils;
import com.tz.nsb.view.TitleBarView;

/**
 * @ClassName: CouponDeliveryActivity * @Description: 优惠券详情
 */
public class CouponDeliveryActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "CouponDeliveryActivity";

    private TitleBarView mTitleView;
    private ImageView mShopHead;//商家图像
    private TextView mShopName;//商家名称
    private TextView mShopAddress;//商家地址
    private TextView mBtnAddress;//查看商家地址
    private TextView mDiscountDetail;//优惠内容
    private TextView mDiscountType;//使用方式
    private TextView mDiscountEX;
    private TextView mEndDT;//有效期


    private TextView mBtnUse;// 立即使用

    /**
     * Holds the "id" extra. It stays -1 when loadData returned early, and then the use button does
     * nothing.
     */
    private int discountID = -1;
    /**
     * Optional extra. If it is absent, startCouponUseActivity returns without launching.
     */
    private String discountNo = null;

    @Override
    protected int loadLayout() {
        return R.layout.activity_coupon_delivery;
    }


    @Override
    protected void findView() {

        mTitleView = $(R.id.titlebar);
        // The title bar is styled here in findView, so it is ready before regListener attaches its
        // clicks.
        mTitleView.setBackground(getResources().getColor(R.color.color_head_top_title));
        mTitleView.setTitle(R.string.coupon_detail);
        mTitleView.setTitleTextColor(getResources().getColor(R.color.color_text_nick));
        mTitleView.setTitleTextSize(18);

        mTitleView.setRightImage(R.drawable.image_more);
        mTitleView.setLeftImage(R.drawable.back_selector);


        mShopHead = $(R.id.shop_head);
        mShopName = $(R.id.shop_name);
        mShopAddress = $(R.id.shop_add);

        mBtnAddress = $(R.id.btn_address);
        mDiscountDetail = $(R.id.tv_noti);
        mDiscountType = $(R.id.tv_use_type);
        mDiscountEX = $(R.id.tv_ex);
        mEndDT = $(R.id.tv_enddt);

        mBtnUse = $(R.id.btn_use);
    }

    @Override
    protected void regListener() {

        mTitleView.setLeftClick(this);
        mTitleView.setRightClick(this);

        mBtnAddress.setOnClickListener(this);
        mBtnUse.setOnClickListener(this);

    }

    @Override
    protected void loadData() {
        Intent intent = getIntent();
        if (intent != null) {
            int id = intent.getIntExtra("id", -1);
            int discountid = intent.getIntExtra("discountId", -1);
            // Both extras must be present (not -1), or no request is made and the screen stays
            // empty.
            if (id == -1 || discountid == -1) {
                return;
            }
            discountID = id;
            discountNo = intent.getStringExtra("discountNo");
            updateHttpData(discountid);
        }
    }

    @Override
    public void requestServer() {

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            // The title bar ids and the two button ids all come into this single listener and are
            // told apart by view id.
            case R.id.title_left_imageview: {
                this.finish();
            }
            break;
            case R.id.title_right_imageview: {
                new TitleBarPopWindows(getContext()).setPopupWidowDropDown(v);
            }
            break;
            case R.id.btn_address: {
                if (mCouponItem != null) {

                    LogUtils.I(TAG, "addr = " + mCouponItem.getAddr());
                    // A latitude of exactly 0.0 is taken to mean no coordinates. The address text
                    // is then passed to GaodeMapUtils.LoadMap instead of the coordinate map
                    // screen.
                    if (mCouponItem.getLatitude() != 0.0) {
                        GaoDeMapActivity.StartGaoDeMapActivity(getContext(),
                                mCouponItem.getLatitude(), mCouponItem.getLongitude(), mCouponItem.getAddr());
                    }
                    else
                    {
                        GaodeMapUtils.LoadMap(getContext(), mCouponItem.getAddr());
                    }
                }
            }
            break;
            case R.id.btn_use: {
                startCouponUseActivity();
            }
            break;
        }
    }

    private void startCouponUseActivity() {
        // The intent is built before the guard. If discountID or discountNo is missing, it is
        // dropped and nothing starts.
        Intent intent = new Intent(getContext(), CouponUseActivity.class);
        if (discountID == -1 || discountNo == null) {
            return;
        }
        intent.putExtra("id", discountID);

        // The address is read from the shop address view, which updateView fills. Before the
        // response it is empty, so the extra is left out.
        String addr = mShopAddress.getText().toString();
        if (addr != null && !addr.equals("")) {
            intent.putExtra("address", addr);
        }
        intent.putExtra("discountNo", discountNo);
        if (mCouponItem != null) {
            intent.putExtra("shopfullname" ,mCouponItem.getShopfullname());
        }

        startActivity(intent);

        // This detail screen closes once the use screen is started, so going back skips it.
        finish();
    }

    private void updateHttpData(int id) {
        CouponInfoByIDReq req = new CouponInfoByIDReq();
        req.setId(id);
        // This uses postByUser, not post, so the request goes through the user-bound path.
        HttpUtil.postByUser(req, new HttpBaseCallback<CouponInfoByIDResp>() {
            @Override
            public void onSuccess(CouponInfoByIDResp result) {
                boolean succ = HttpErrorUtil.processHttpError(getContext(), result);
                if (succ) {
                    updateView(result.getData());
                }
            }

            @Override
            public void onFinished() {

            }
        });

    }

    /**
     * Set only by updateView when a non-null item arrives. The click handlers read it later and
     * check it for null.
     */
    private CouponSearchByShopIDResp.CouponItem mCouponItem;

    private void updateView(CouponSearchByShopIDResp.CouponItem item) {
        if (item != null) {
            mCouponItem = item;
            // The shop logo is loaded through xUtils' image binder from the item's logo path.
            x.image().bind(mShopHead, item.getLogoPath());

            mShopName.setText(item.getShopfullname());
            mShopAddress.setText(item.getAddr());
            // A null discount detail leaves the view's existing text unchanged, while the other
            // fields are set even when null.
            if (item.getDiscountdetail() != null) {
                mDiscountDetail.setText(item.getDiscountdetail());
            }

            mDiscountType.setText(item.getDiscountname());
            mDiscountEX.setText(item.getUseRemark());
            mEndDT.setText(item.getEnddt());

            // Discount state "3" disables the use button and replaces its text with an expired
            // notice. Other states leave the button active.
            if (item.getDiscountstate().equals("3")) {
                mBtnUse.setEnabled(false);
                mBtnUse.setText("优惠券已过期");
            }

        }
    }
}
