/*
 * Draws a switch as a rounded track whose color follows the checked state, with a white knob at
 * the left or right end. CompoundButton toggles the state on click, and setChecked forces a
 * redraw.
 */
package com.tz.nsb.view.switchbutton;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.CompoundButton;

/**
 * 开关按钮，点击切换选中状态
 */
public class SwitchButton extends CompoundButton {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private final float mDensity;

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDensity = context.getResources().getDisplayMetrics().density;
        setClickable(true);
    }

    @Override
    public void setChecked(boolean checked) {
        super.setChecked(checked);
        // Redraws so the knob and track follow state set from code as well as by clicks.
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for 52 by 32 dp, e.g. 156 by 96 pixels at density 3, unless the parent's spec
        // dictates otherwise.
        setMeasuredDimension(resolveSize((int) (52 * mDensity), widthMeasureSpec),
                resolveSize((int) (32 * mDensity), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth(), h = getHeight(), r = h / 2, gap = 2 * mDensity;
        mRect.set(0, 0, w, h);
        mPaint.setColor(isChecked() ? Color.parseColor("#2DB24A") : Color.parseColor("#DDDDDD"));
        canvas.drawRoundRect(mRect, r, r, mPaint);
        mPaint.setColor(Color.WHITE);
        // The knob is centered r from the chosen end with radius r minus a 2 dp gap, so it stays
        // inside the track; at height 96 and density 3 the knob radius is 42.
        canvas.drawCircle(isChecked() ? w - r : r, r, r - gap, mPaint);
    }
}
