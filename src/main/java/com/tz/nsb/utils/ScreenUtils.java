/*
 * Converts dp to pixels and reads the screen width, both from the context's current display
 * metrics.
 */
package com.tz.nsb.utils;

import android.content.Context;

/**
 * 屏幕尺寸与单位换算
 */
public class ScreenUtils {

    private ScreenUtils() {
    }

    /**
     * dp转px，四舍五入
     */
    public static int dpToPxInt(Context context, float dp) {
        // Adding 0.5 before the int cast rounds positive values. Example: 5dp at density 1.5 is
        // 7.5, plus 0.5 is 8.0, giving 8.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidthPx(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
