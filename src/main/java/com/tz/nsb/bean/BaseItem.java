/*
 * Carries the state of the order form between order pages: coupon, time and pickup-site arrays,
 * cart and agreement IDs, delivery choices, and the price totals. Most members are plain getters
 * and setters. Setting the coupon fee, the activity fee or the logistics fee calls initAllPrice,
 * which recomputes the real total and, when a deposit is set, the capped deposit and the
 * remainder. Because initAllPrice unboxes mTotalPrice, setmTotalPrice must be called before any of
 * those three fee setters. setmTotalDepositPrice also records the deposit as a base, so later
 * recalculations start again from the uncapped value.
 */
package com.tz.nsb.bean;

import com.tz.nsb.utils.LogUtils;

/**
 * 下单第二页传值用实体类
 */
public class BaseItem {
    /**
     * Fields without a modifier are package-private, so classes in this package can change them
     * directly without triggering initAllPrice.
     */
    Integer mZTsiteId;//自提点ID

    /* 以下参数为自提点下单第一页传递参数用 */

    // 优惠券ID的集合
    String[] mCouponArray;
    // 发货时间
    String[] mTimeArray;
    /**
     * Primitive doubles start at 0, so a fee that is never set does not change the computed total.
     */
    double mCouponfee;//优惠券优惠价格
    double mActivefee;//活动优惠价格
    /**
     * The field is a primitive, but its getter and setter use Double, so setmLogisticsFee(null)
     * throws NullPointerException on unboxing.
     */
    double mLogisticsFee;//物流费用
    // 自提点ID集合，可传0个或1个
    String[] mZTSiteArray;
    // 协议价ID集合
    int[] mZTIds;
    // 购物车id集合
    int[] mCartIds;
    // 所选商品总价
    Double mTotalPrice;
    /**
     * Written by setmRealTotalPrice or by initAllPrice. A fee setter overwrites any value set by
     * hand.
     */
    Double mRealTotalPrice;//扣除优惠并加上物流费用后的实付总价
    String mRemark;//订单留言

    /* 控价用参数 */
    Double mTotalDepositPrice;//定金总和
    /**
     * Lets initAllPrice restore the deposit before capping it. Example: base 50 and real total 40
     * give a deposit of 40. A later fee change that raises the real total to 60 gives the deposit
     * 50 again.
     */
    private Double mDepositBase;//设置的原始定金总和
    /**
     * Recomputed only while mTotalDepositPrice is non-null. Otherwise it keeps its last value.
     */
    Double mTotalRemainPrice;//待付余款总和

    // 配送方式的数组
    String[] deliveryWayType;
    // 选择的配送方式
    String sendWayId;

    // 选择的配送时间
    String sendTimeName;
    // 选择的优惠券
    String couponName;
    // 选择的优惠券
    String couponNo;

    // 选择的券号
    String[] mCouponNo;

    // 选择的配送地址ID
    Integer mSendAddrId;//商品配送地址
    public Double getmRealTotalPrice() {
        return mRealTotalPrice;
    }
    public void setmRealTotalPrice(Double mRealTotalPrice) {
        this.mRealTotalPrice = mRealTotalPrice;
    }
    public String getmRemark() {
        return mRemark;
    }
    public void setmRemark(String mRemark) {
        this.mRemark = mRemark;
    }
    public String getCouponNo() {
        return couponNo;
    }
    public void setCouponNo(String couponNo) {
        this.couponNo = couponNo;
    }
    public String[] getDeliveryWayType() {
        return deliveryWayType;
    }
    public void setDeliveryWayType(String[] deliveryWayType) {
        this.deliveryWayType = deliveryWayType;
    }
    
    public String[] getmCouponArray() {
        return mCouponArray;
    }
    public void setmCouponArray(String[] mCouponArray) {
        this.mCouponArray = mCouponArray;
    }

    public String[] getmTimeArray() {
        return mTimeArray;
    }

    public void setmTimeArray(String[] mTimeArray) {
        this.mTimeArray = mTimeArray;
    }

    public String[] getmZTSiteArray() {
        return mZTSiteArray;
    }

    public void setmZTSiteArray(String[] mZTSiteArray) {
        this.mZTSiteArray = mZTSiteArray;
    }

    public int[] getmZTIds() {
        return mZTIds;
    }

    public void setmZTIds(int[] mZTIds) {
        this.mZTIds = mZTIds;
    }

    public int[] getmCartIds() {
        return mCartIds;
    }

    public void setmCartIds(int[] mCartIds) {
        this.mCartIds = mCartIds;
    }

    public Double getmTotalPrice() {
        return mTotalPrice;
    }

    public void setmTotalPrice(Double mTotalPrice) {
        this.mTotalPrice = mTotalPrice;
    }

    public Double getmTotalDepositPrice() {
        return mTotalDepositPrice;
    }

    public void setmTotalDepositPrice(Double mTotalDepositPrice) {
        this.mTotalDepositPrice = mTotalDepositPrice;
        // Keeps the uncapped copy that initAllPrice restores on each recalculation.
        this.mDepositBase = mTotalDepositPrice;
    }

    public Double getmTotalRemainPrice() {
        return mTotalRemainPrice;
    }

    public void setmTotalRemainPrice(Double mTotalRemainPrice) {
        this.mTotalRemainPrice = mTotalRemainPrice;
    }

    public String getSendWayId() {
        return sendWayId;
    }

    public void setSendWayId(String sendWayId) {
        this.sendWayId = sendWayId;
        LogUtils.I("NSB02", "baseitem  ==  setSendWayId -- sendWayId = " + sendWayId);
    }

    public String getSendTimeName() {
        return sendTimeName;
    }

    public void setSendTimeName(String sendTimeName) {
        this.sendTimeName = sendTimeName;
    }

    public String getCouponName() {
        return couponName;
    }

    public void setCouponName(String couponName) {
        this.couponName = couponName;
    }

    public Double getmLogisticsFee() {
        return mLogisticsFee;
    }

    public void setmLogisticsFee(Double mLogisticsFee) {
        this.mLogisticsFee = mLogisticsFee;
        // Recalculates all totals right away, so mTotalPrice must already be set.
        initAllPrice();
    }

    public Integer getmZTsiteId() {
        return mZTsiteId;
    }

    public void setmZTsiteId(Integer mZTsiteId) {
        this.mZTsiteId = mZTsiteId;
        LogUtils.I("NSB02", "setmZTsiteId ---  mZTsiteId = " + mZTsiteId);
    }

    public String[] getmCouponNo() {
        return mCouponNo;
    }

    public void setmCouponNo(String[] mCouponNo) {
        this.mCouponNo = mCouponNo;
    }

    public Integer getmSendAddrId() {
        return mSendAddrId;
    }

    public void setmSendAddrId(Integer mSendAddrId) {
        this.mSendAddrId = mSendAddrId;
    }

    public double getmCouponfee() {
        return mCouponfee;
    }

    public void setmCouponfee(double mCouponfee) {
        this.mCouponfee = mCouponfee;
        // Recalculates the real total, the deposit and the remainder from the new coupon amount.
        initAllPrice();
    }

    public double getmActivefee() {
        return mActivefee;
    }

    public void setmActivefee(double mActivefee) {
        this.mActivefee = mActivefee;
        // Recalculates the totals from the new activity discount.
        initAllPrice();
    }


    /**
     * Needs mTotalPrice to be non-null, or unboxing throws. Example: 100 - 10 - 5 + 8 = 93. A
     * deposit of 120 is capped to 93, which leaves a remainder of 0. A negative result is raised
     * to 0. Without a deposit there is no remainder.
     */
    private void initAllPrice() {
        mRealTotalPrice=mTotalPrice-mCouponfee-mActivefee+mLogisticsFee;
        if (mRealTotalPrice < 0) {
            mRealTotalPrice=0d;
        }
        if(mTotalDepositPrice!=null) {
            if (mDepositBase != null) {
                // The base is restored before the cap, so a deposit capped by an earlier call can
                // grow back when the real total rises.
                mTotalDepositPrice=mDepositBase;
            }
            if (mTotalDepositPrice > mRealTotalPrice) {
                mTotalDepositPrice=mRealTotalPrice;
            }
            mTotalRemainPrice= mRealTotalPrice-mTotalDepositPrice;
        }
    }
}
