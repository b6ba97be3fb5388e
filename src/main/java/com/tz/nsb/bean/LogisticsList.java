/*
 * A mutable holder that collects one shop's goods list, shop ID, order amount, shipping address ID
 * and send way for the logistics step. All fields are package-private and start empty.
 */
package com.tz.nsb.bean;

import com.tz.nsb.http.req.orderplatform.GoodList;

import java.util.List;

/**
 * 物流传递汇总用的类
 */
public class LogisticsList {
    //商品相关信息
    List<GoodList> goodsList;

    Integer opshopid;//平台商户ID
    /**
     * A primitive, so it reads 0.0 when never set, while the Integer IDs read null.
     */
    double orderPrice;//订单金额
    Integer sendAddrId;//发货地址ID
    String sendWay;//发货方式

    /**
     * Returns the stored list itself, so a caller's changes to it show up here.
     */
    public List<GoodList> getGoodsList() {
        return goodsList;
    }
    public void setGoodsList(List<GoodList> goodsList) {
        this.goodsList = goodsList;
    }
    public double getOrderPrice() {
        return orderPrice;
    }
    public void setOrderPrice(double orderPrice) {
        this.orderPrice = orderPrice;
    }
    public Integer getSendAddrId() {
        return sendAddrId;
    }
    public void setSendAddrId(Integer sendAddrId) {
        this.sendAddrId = sendAddrId;
    }
    public String getSendWay() {
        return sendWay;
    }
    public void setSendWay(String sendWay) {
        this.sendWay = sendWay;
    }

    public Integer getOpshopid() {
        return opshopid;
    }

    public void setOpshopid(Integer opshopid) {
        this.opshopid = opshopid;
    }
}
