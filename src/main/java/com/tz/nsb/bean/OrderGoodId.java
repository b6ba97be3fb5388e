/*
 * Wraps one int ID in a field named saleids. The ID is set at construction and can be replaced
 * through the setter.
 */
package com.tz.nsb.bean;

/**
 * 自提点下单提交json时的商品ID用实体类
 */
public class OrderGoodId {
    private int saleids;

    public OrderGoodId(int id) {
        this.saleids = id;
    }

    public int getSaleids() {
        return saleids;
    }

    public void setSaleids(int saleids) {
        this.saleids = saleids;
    }
}
