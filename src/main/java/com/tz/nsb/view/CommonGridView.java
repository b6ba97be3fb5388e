/*
 * A GridView that measures itself tall enough for every item, so inside a scrolling parent it
 * shows all items instead of scrolling on its own.
 */
package com.tz.nsb.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 在ScrollView中完整显示所有项的GridView
 */
public class CommonGridView extends GridView {

    public CommonGridView(Context context) {
        super(context);
    }

    public CommonGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Replaces the height spec with AT_MOST and a huge size, so the grid takes the full height
        // of its items. The size is shifted right by two because the top two bits of a MeasureSpec
        // hold the mode.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
