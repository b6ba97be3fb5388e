/*
 * One goods line for order submission: a BigDecimal goods ID, a purchase quantity and a standard
 * ID. All three are set by the only constructor and can be changed through the setters.
 */
package com.tz.nsb.bean;

import java.math.BigDecimal;

/**
 * 自提点下单提交json时的商品实体类
 */
public class OrderGood{
    // 商品id
    private BigDecimal goodsId;

    // 购买数量
    private int goodsNum;

    // 采购标准ID
    private int standardId;

    /**
     * There is no no-argument constructor, so every instance starts with all three values
     * supplied.
     */
    public OrderGood(BigDecimal goodsId, int goodsNum, int standardId) {
        this.goodsId = goodsId;
        this.goodsNum = goodsNum;
        this.standardId = standardId;
    }

    public BigDecimal getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(BigDecimal goodsId) {
        this.goodsId = goodsId;
    }

    public int getGoodsNum() {
        return goodsNum;
    }

    public void setGoodsNum(int goodsNum) {
        this.goodsNum = goodsNum;
    }

    public int getStandardId() {
        return standardId;
    }

    public void setStandardId(int standardId) {
        this.standardId = standardId;
    }

}
