/*
 * Writes the changed flag under the cart key in preferences, so code reading that key knows the
 * cart data changed.
 */
package com.tz.nsb.http.cache;

import android.content.Context;

import com.tz.nsb.utils.PreferencesUtils;

/**
 * 更新缓存缓存标记
 *
 */
public class CacheUtil {

    //更新购物车
    public static void updateShopCar(Context context) {
        PreferencesUtils.putString(context, CacheKeyConstant.CacheKey_ShopCar, CacheKeyConstant.IS_DATA_UP);
    }
}
