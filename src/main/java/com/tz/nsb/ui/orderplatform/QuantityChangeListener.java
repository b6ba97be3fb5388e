/*
 * A callback through which a cart row asks its host to raise or lower an item's quantity.
 */
package com.tz.nsb.ui.orderplatform;

/**
 * 购物车商品数量加减回调
 */
public interface QuantityChangeListener {

    void incrementCount(Integer goodsaleid, int position);

    void decrementCount(Integer goodsaleid, int position);
}
