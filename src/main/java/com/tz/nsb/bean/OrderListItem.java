/*
 * Holds the optional parameters for submitting one order: activity, pickup point, coupon, remark,
 * send time and way, shop ID, delivery fee and cart IDs. The Integer and String fields start as
 * null. logisticsFee is a primitive, so it starts at 0.0. The class has no logic beyond getters
 * and setters, except that setCarryAddrId also logs the value it receives.
 */
package com.tz.nsb.bean;

import com.tz.nsb.utils.LogUtils;

/**
 * 自提点下单提交用实体类
 */
public class OrderListItem {    //以下为下单第一页可选参数
    Integer actId;//使用活动的ID
    Integer actType;//活动类型 券或其他
    Integer carryAddrId;//自提点ID
    String couponNo;//券单号
    String remark;//用户备注信息
    String sendTime;//平台发货时间
    String sendWay;//发货方式
    /**
     * A primitive, so an order without a delivery fee reads 0.0 rather than null.
     */
    double logisticsFee;//配送费用

    public Integer getSaleShoperId() {
        return saleShoperId;
    }

    public void setSaleShoperId(Integer saleShoperId) {
        this.saleShoperId = saleShoperId;
    }

    /**
     * A field declared between methods. Like the others, it is package-private and starts as null.
     */
    Integer saleShoperId;//平台商户ID

    public double getLogisticsFee() {
        return logisticsFee;
    }

    public void setLogisticsFee(double logisticsFee) {
        this.logisticsFee = logisticsFee;
    }

    public String getCouponNo() {
        return couponNo;
    }

    public void setCouponNo(String couponNo) {
        this.couponNo = couponNo;
    }

    public String getSendWay() {
        return sendWay;
    }

    public void setSendWay(String sendWay) {
        this.sendWay = sendWay;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getSendTime() {
        return sendTime;
    }

    public void setSendTime(String sendTime) {
        this.sendTime = sendTime;
    }


    public Integer getCarryAddrId() {
        return carryAddrId;
    }

    public void setCarryAddrId(Integer carryAddrId) {
        this.carryAddrId = carryAddrId;
        // Logs every assignment, including null.
        LogUtils.I("NSB02", "setCarryAddrId --------- carryAddrId = " + carryAddrId);
    }

    public Integer getActId() {
        return actId;
    }

    public void setActId(Integer actId) {
        this.actId = actId;
    }

    public Integer getActType() {
        return actType;
    }

    public void setActType(Integer actType) {
        this.actType = actType;
    }

    public int[] getShopcarIdList() {
        return shopcarIdList;
    }

    public void setShopcarIdList(int[] shopcarIdList) {
        // Stores the given array reference, so later changes to the array show through the getter.
        this.shopcarIdList = shopcarIdList;
    }

    int[] shopcarIdList;//购物车ID

}
