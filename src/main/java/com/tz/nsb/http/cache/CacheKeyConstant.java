/*
 * Names the preferences key for cart data and the two flag values saying whether that data
 * changed.
 */
package com.tz.nsb.http.cache;

/**
 * 定义用做更新缓存的key
 *
 */
public class CacheKeyConstant {

    public final static String IS_DATA_UP = "1";//数据改变
    public final static String IS_DATA_UP_NOT = "2";//数据不改变

    public final static String CacheKey_ShopCar = "k_shopcar";//购物车
}
