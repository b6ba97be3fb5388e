/*
 * Holds one nullable goods ID, with only a getter and a setter.
 */
package com.tz.nsb.bean;

/**
 * 自提点下单传值到物流的实体类
 */
public class GoodIdItem {
    Integer goodsId;//商品ID

    public Integer getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(Integer goodsId) {
        this.goodsId = goodsId;
    }
}
