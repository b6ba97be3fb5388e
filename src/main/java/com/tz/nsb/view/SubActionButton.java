/*
 * A FrameLayout subclass that adds no behaviour of its own. Its nested Builder only accepts a
 * context and keeps nothing.
 */
package com.tz.nsb.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 浮动菜单的子按钮
 */
public class SubActionButton extends FrameLayout {

    public SubActionButton(Context context) {
        super(context);
    }

    public SubActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static class Builder {

        public Builder(Context context) {
        }
    }
}
