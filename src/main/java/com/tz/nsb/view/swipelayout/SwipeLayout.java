/*
 * Runs a horizontal swipe in which touch moves drag the last child left by an offset clamped to
 * the first child's width, uncovering the first child, and a release animates to fully open or
 * fully closed. mOffset is the one shared state. onLayout reapplies it after each layout pass,
 * setOffset shifts views by the change and notifies listeners, and smoothSlide drives setOffset
 * through a ValueAnimator. Interception and touch handling share the down point and mDragging
 * through checkStartDrag. A tap without a swipe closes an open item, or else forwards an item
 * click to an enclosing AdapterView.
 */
package com.tz.nsb.view.swipelayout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 侧滑布局：第一个子View为底部按钮，最后一个子View为表面，向左滑动表面露出底部按钮
 */
public class SwipeLayout extends FrameLayout {

    public enum ShowMode {
        /** 底部按钮固定在右侧，表面滑开后露出 */
        LayDown,
        /** 底部按钮跟随表面从右侧拉出 */
        PullOut
    }

    /**
     * Callbacks come from setOffset and from a drag release; onUpdate receives the new horizontal
     * offset and always 0 for the top offset.
     */
    public interface SwipeListener {
        void onStartOpen(SwipeLayout layout);

        void onOpen(SwipeLayout layout);

        void onStartClose(SwipeLayout layout);

        void onClose(SwipeLayout layout);

        void onUpdate(SwipeLayout layout, int leftOffset, int topOffset);

        void onHandRelease(SwipeLayout layout, float xvel, float yvel);
    }

    private final List<SwipeListener> mSwipeListeners = new ArrayList<SwipeListener>();
    private final int mTouchSlop;
    private final int mMinFlingVelocity;
    private ShowMode mShowMode = ShowMode.PullOut;
    /**
     * Surface offset in pixels: 0 when closed, minus the bottom view's width when fully open;
     * drags clamp it into that range.
     */
    private int mOffset;
    /**
     * Offset at the moment the current drag began, so move distances are added to it rather than
     * to zero.
     */
    private int mStartOffset;
    private float mDownX, mDownY;
    private boolean mDragging;
    private VelocityTracker mVelocityTracker;
    private ValueAnimator mAnimator;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        ViewConfiguration vc = ViewConfiguration.get(context);
        mTouchSlop = vc.getScaledTouchSlop();
        mMinFlingVelocity = vc.getScaledMinimumFlingVelocity();
    }

    public void setShowMode(ShowMode mode) {
        mShowMode = mode;
        requestLayout();
    }

    public void addSwipeListener(SwipeListener listener) {
        mSwipeListeners.add(listener);
    }

    /**
     * Only the first and last children are moved or hidden; any children between them stay where
     * FrameLayout placed them.
     */
    private View getSurfaceView() {
        return getChildAt(getChildCount() - 1);
    }

    private View getBottomView() {
        return getChildAt(0);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (getChildCount() < 2) {
            return;
        }
        View bottomView = getBottomView();
        // LayDown pins the bottom view to the right edge; PullOut puts it just right of the
        // surface, e.g. width 400 and offset -120 gives left 280.
        int bottomLeft = mShowMode == ShowMode.LayDown ? getWidth() - bottomView.getWidth() : getWidth() + mOffset;
        // offsetLeftAndRight takes a delta, so the target left is turned into a shift from where
        // super.onLayout placed the view.
        bottomView.offsetLeftAndRight(bottomLeft - bottomView.getLeft());
        bottomView.setVisibility(mOffset == 0 ? INVISIBLE : VISIBLE);
        // super.onLayout put the surface back at its layout position, so the stored offset must be
        // reapplied or an open item would snap shut on every layout.
        getSurfaceView().offsetLeftAndRight(mOffset);
    }

    /** 立即关闭，不通知监听 */
    public void close() {
        // Cancelling first stops a running slide from writing a nonzero offset again after the
        // reset.
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        if (mOffset != 0) {
            mOffset = 0;
            requestLayout();
        }
    }

    /**
     * Moves views by the difference from the old offset, so the views must already sit at the old
     * offset (onLayout keeps this true). Start events depend on where the move began and end
     * events on where it lands; a single jump from 0 to -w sends onStartOpen, onUpdate, onOpen to
     * each listener in that order.
     */
    private void setOffset(int offset) {
        int old = mOffset;
        int w = getBottomView().getWidth();
        if (offset == old) {
            return;
        }
        mOffset = offset;
        getSurfaceView().offsetLeftAndRight(offset - old);
        if (mShowMode == ShowMode.PullOut) {
            getBottomView().offsetLeftAndRight(offset - old);
        }
        getBottomView().setVisibility(offset == 0 ? INVISIBLE : VISIBLE);
        for (SwipeListener l : mSwipeListeners) {
            if (old == 0) {
                l.onStartOpen(this);
            } else if (old == -w) {
                l.onStartClose(this);
            }
            l.onUpdate(this, offset, 0);
            if (offset == 0) {
                l.onClose(this);
            } else if (offset == -w) {
                l.onOpen(this);
            }
        }
        invalidate();
    }

    /**
     * Animates from the current offset to target over 200 ms; an earlier animation is cancelled so
     * two animators never write mOffset at once.
     */
    private void smoothSlide(int target) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mAnimator = ValueAnimator.ofInt(mOffset, target);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setOffset((Integer) animation.getAnimatedValue());
            }
        });
        mAnimator.setDuration(200).start();
    }

    /** 水平滑动超过阈值时开始拖动 */
    private boolean checkStartDrag(MotionEvent ev) {
        float dx = ev.getX() - mDownX, dy = ev.getY() - mDownY;
        // Needs both children and a move that is past touch slop and mostly horizontal; with slop
        // 16, dx 20 and dy 5 starts a drag, dx 20 and dy 30 does not.
        if (!mDragging && getChildCount() >= 2 && Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(dy)) {
            mDragging = true;
            if (mAnimator != null) {
                mAnimator.cancel();
            }
            mStartOffset = mOffset;
            // Re-basing mDownX where the slop was crossed keeps the item from jumping by the slop
            // distance when the drag begins.
            mDownX = ev.getX();
            // Once a horizontal drag is claimed, the parent list can no longer take the gesture
            // over as a vertical scroll.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return mDragging;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                return checkStartDrag(ev);
            default:
                break;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The tracker lives for one gesture: created on its first event, recycled and cleared on
        // up or cancel.
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (checkStartDrag(ev)) {
                    int w = getBottomView().getWidth();
                    // Start offset plus finger travel, clamped to [-w, 0]; e.g. w 200, start 0,
                    // finger moved -250 gives -200.
                    setOffset(Math.max(-w, Math.min(0, mStartOffset + (int) (ev.getX() - mDownX))));
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mVelocityTracker.computeCurrentVelocity(1000);
                float xvel = mVelocityTracker.getXVelocity(), yvel = mVelocityTracker.getYVelocity();
                mVelocityTracker.recycle();
                mVelocityTracker = null;
                if (mDragging) {
                    for (SwipeListener l : mSwipeListeners) {
                        l.onHandRelease(this, xvel, yvel);
                    }
                    int w = getBottomView().getWidth();
                    // A fast fling to the left opens and a fast fling to the right closes;
                    // otherwise it opens only past halfway, e.g. w 200 and a slow release at -110
                    // opens, at -90 closes.
                    boolean open = xvel < -mMinFlingVelocity || (xvel <= mMinFlingVelocity && mOffset < -w / 2);
                    smoothSlide(open ? -w : 0);
                    mDragging = false;
                } else if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
                    if (mOffset != 0) {
                        smoothSlide(0);
                    } else {
                        performItemClick();
                    }
                }
                break;
            default:
                break;
        }
        return true;
    }

    /** 未滑动的点击交给所在列表的条目点击 */
    private void performItemClick() {
        if (getParent() instanceof AdapterView) {
            AdapterView<?> view = (AdapterView<?>) getParent();
            int position = view.getPositionForView(this);
            if (position != AdapterView.INVALID_POSITION) {
                view.performItemClick(this, position, view.getItemIdAtPosition(position));
            }
        }
    }
}
