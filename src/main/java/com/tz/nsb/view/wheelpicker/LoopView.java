/*
 * Draws a vertical wheel of strings in which a float position says which item sits on the center
 * line, with neighbours fading by distance. Drags change position directly through the
 * GestureDetector, while flings and settles run on a Scroller in pixels that computeScroll turns
 * back into position, with itemHeight as the pixels per item. The state field orders this: a
 * finished fling starts a settle to the nearest item, and a finished settle snaps position exactly
 * and posts the selected index to the listener. With looping off, clamp keeps position within the
 * item range.
 */
package com.tz.nsb.view.wheelpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择器：上下拖动或快速滑动，停下后对准最近的一项并回调OnItemSelectedListener；
 * 点击上下的项会滚到该项。默认循环滚动，setNotLoop后首尾不相接。
 */
public class LoopView extends View {

    private static final int VISIBLE_ITEMS = 7;
    /**
     * IDLE means the scroller is not driving position; FLING means a fling is running; SETTLE
     * means a scroll to settleTarget is running.
     */
    private static final int IDLE = 0, FLING = 1, SETTLE = 2;

    private List<String> items = new ArrayList<String>();
    private boolean loop = true;
    private int initPosition;
    /** 居中位置（项的下标，可为小数） */
    private float position;
    private float itemHeight;
    private int state = IDLE;
    /**
     * Whole item index a settle ends on; it is assigned exactly when the settle finishes, dropping
     * pixel rounding error.
     */
    private int settleTarget;
    private OnItemSelectedListener listener;

    private final Paint centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint outerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint();
    private final Scroller scroller;
    private final GestureDetector gestureDetector;

    public LoopView(Context context) {
        this(context, null);
    }

    public LoopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        centerPaint.setColor(0xFF313131);
        centerPaint.setTextAlign(Paint.Align.CENTER);
        outerPaint.setColor(0xFFAFAFAF);
        outerPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setColor(0xFFD5D5D5);
        setTextSize(16 * getResources().getDisplayMetrics().scaledDensity);
        scroller = new Scroller(context);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // A touch stops any fling or settle, so the finger takes over from where the wheel
                // is.
                scroller.forceFinished(true);
                state = IDLE;
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceY is previous y minus current y, so dragging up raises position, and one
                // itemHeight of travel moves one item.
                position = clamp(position + distanceY / itemHeight);
                invalidate();
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Looping uses bounds near half the int range, so a fling is practically unbounded
                // without overflowing; otherwise the bounds run from 0 to the last item's pixel
                // offset.
                int min = loop ? Integer.MIN_VALUE / 2 : 0;
                int max = loop ? Integer.MAX_VALUE / 2 : (int) (Math.max(0, items.size() - 1) * itemHeight);
                state = FLING;
                // The scroller works in position times itemHeight pixels, and the velocity is
                // negated to match the drag direction used in onScroll.
                scroller.fling(0, Math.round(position * itemHeight), 0, (int) -velocityY, 0, 0, min, max);
                invalidate();
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Counts rows between the tap and the center, e.g. itemHeight 40 and a tap 90 px
                // below center rounds 2.25 to 2 items forward.
                int steps = Math.round((e.getY() - getHeight() / 2f) / itemHeight);
                settleTo(Math.round(position) + steps);
                return true;
            }
        });
    }

    public void setItems(List<String> items) {
        this.items = items == null ? new ArrayList<String>() : items;
        position = clamp(initPosition);
        requestLayout();
        invalidate();
    }

    /**
     * 设置初始选中项（不回调监听）
     */
    public void setInitPosition(int initPosition) {
        this.initPosition = initPosition;
        scroller.forceFinished(true);
        state = IDLE;
        position = clamp(initPosition);
        invalidate();
    }

    public int getInitPosition() {
        return initPosition;
    }

    /**
     * @param size 文字大小（像素）
     */
    public void setTextSize(float size) {
        centerPaint.setTextSize(size);
        outerPaint.setTextSize(size);
        // Each row is twice the text size, so the seven-row height measured in onMeasure follows
        // the text size.
        itemHeight = size * 2f;
        requestLayout();
        invalidate();
    }

    public void setNotLoop() {
        loop = false;
        position = clamp(position);
        invalidate();
    }

    public void setListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * 当前居中项在items中的下标
     */
    private int getSelectedIndex() {
        // Looping wraps negatives too, e.g. position -1 with 5 items gives 4; without looping the
        // index is clamped to the first or last item.
        int size = items.size();
        int index = Math.round(position);
        return loop ? ((index % size) + size) % size : Math.max(0, Math.min(size - 1, index));
    }

    private float clamp(float pos) {
        if (loop) {
            return pos;
        }
        // The inner max keeps the upper bound at 0 for an empty list, so position stays 0.
        return Math.max(0, Math.min(Math.max(0, items.size() - 1), pos));
    }

    private void settleTo(int target) {
        settleTarget = (int) clamp(target);
        int startY = Math.round(position * itemHeight);
        state = SETTLE;
        // startScroll takes a delta, so the distance is target pixels minus current pixels, run
        // over 300 ms.
        scroller.startScroll(0, startY, 0, Math.round(settleTarget * itemHeight) - startY, 300);
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (items.isEmpty()) {
            return false;
        }
        gestureDetector.onTouchEvent(event);
        int action = event.getAction();
        // A drag released without a fling leaves state IDLE and settles to the nearest item here;
        // a fling has set FLING and settles later in computeScroll.
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && state == IDLE) {
            settleTo(Math.round(position));
        }
        return true;
    }

    @Override
    public void computeScroll() {
        // Called on each frame; while the scroller moves, position follows its current y.
        if (scroller.computeScrollOffset()) {
            position = scroller.getCurrY() / itemHeight;
            invalidate();
        } else if (state == FLING) {
            // The fling has run out, so a settle to the nearest whole item begins.
            settleTo(Math.round(position));
        } else if (state == SETTLE) {
            state = IDLE;
            position = settleTarget;
            if (listener != null && !items.isEmpty()) {
                final int index = getSelectedIndex();
                // Posting delivers the callback on a later message, outside the draw pass that
                // calls computeScroll.
                post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onItemSelected(index);
                    }
                });
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for the full screen width unless the parent limits it.
        int width = getResources().getDisplayMetrics().widthPixels;
        setMeasuredDimension(resolveSize(width, widthMeasureSpec),
                resolveSize((int) (itemHeight * VISIBLE_ITEMS), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int size = items.size();
        if (size == 0) {
            return;
        }
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        canvas.drawLine(0, cy - itemHeight / 2, getWidth(), cy - itemHeight / 2, linePaint);
        canvas.drawLine(0, cy + itemHeight / 2, getWidth(), cy + itemHeight / 2, linePaint);
        int center = Math.round(position);
        // One row beyond the visible half on each side (4 each way for 7 visible items) fills in
        // the partial rows at the edges while scrolling.
        int half = VISIBLE_ITEMS / 2 + 1;
        for (int i = center - half; i <= center + half; i++) {
            int index = i;
            if (loop) {
                index = ((i % size) + size) % size;
            } else if (i < 0 || i >= size) {
                continue;
            }
            float distance = (i - position) * itemHeight;
            Paint paint;
            // Rows within half a row of center use the center paint; others fade linearly, e.g.
            // two rows out with half 4 gives alpha 255*(1-2/4)=127.
            if (Math.abs(distance) < itemHeight / 2) {
                paint = centerPaint;
            } else {
                paint = outerPaint;
                paint.setAlpha((int) (255 * Math.max(0f, 1f - Math.abs(distance) / (itemHeight * half))));
            }
            // Subtracting half of descent plus ascent centers the glyphs vertically on the row's
            // y.
            canvas.drawText(items.get(index), cx, cy + distance - (paint.descent() + paint.ascent()) / 2, paint);
        }
    }
}
