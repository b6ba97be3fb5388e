/*
 * A ScrollView whose single child is a vertical column: a header frame holding the zoom view with
 * the header view over it, then a content frame. At the top of the scroll, a downward drag is
 * taken over and the header frame grows by half the drag distance. On release it animates back to
 * the height given through setHeaderLayoutParams. While scrolling, the zoom view moves at half the
 * scroll offset when parallax is on. Zooming needs a positive rest height from
 * setHeaderLayoutParams.
 */
package com.tz.nsb.view.pulltozoomview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

/**
 * 下拉放大头部的ScrollView：顶部为缩放视图和头部视图，下面是内容视图
 */
public class PullToZoomScrollViewEx extends ScrollView implements IPullToZoom<ScrollView> {
    private final FrameLayout mHeaderContainer;
    private final FrameLayout mContentContainer;
    private View mHeaderView;
    private View mZoomView;
    private boolean isParallax = true;
    private boolean isZooming;
    /**
     * Rest height of the header frame, taken from setHeaderLayoutParams. At 0 or below, zooming is
     * off.
     */
    private int mHeaderHeight;
    /**
     * Y of the last touch, used as the baseline for measuring a downward drag.
     */
    private float mLastY;

    public PullToZoomScrollViewEx(Context context) {
        this(context, null);
    }

    public PullToZoomScrollViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Over-scroll effects are turned off, so at the top the growing header is the only
        // response to a pull.
        setOverScrollMode(OVER_SCROLL_NEVER);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        mHeaderContainer = new FrameLayout(context);
        mContentContainer = new FrameLayout(context);
        root.addView(mHeaderContainer, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        root.addView(mContentContainer, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // A ScrollView accepts only one direct child, so both frames go into this column.
        addView(root, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setHeaderView(View headerView) {
        mHeaderView = headerView;
        updateHeaderView();
    }

    public void setZoomView(View zoomView) {
        mZoomView = zoomView;
        updateHeaderView();
    }

    /** 缩放视图在下，头部视图盖在上面 */
    private void updateHeaderView() {
        // Both views are cleared and re-added, so the two setters can be called in either order.
        // The zoom view is added first so the header view is drawn over it.
        mHeaderContainer.removeAllViews();
        if (mZoomView != null) {
            mHeaderContainer.addView(mZoomView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        if (mHeaderView != null) {
            mHeaderContainer.addView(mHeaderView);
        }
    }

    public void setScrollContentView(View contentView) {
        mContentContainer.removeAllViews();
        mContentContainer.addView(contentView);
    }

    public void setHeaderLayoutParams(LinearLayout.LayoutParams layoutParams) {
        mHeaderContainer.setLayoutParams(layoutParams);
        // The height must be a fixed pixel value: MATCH_PARENT or WRAP_CONTENT are negative, which
        // leaves zooming off.
        mHeaderHeight = layoutParams.height;
    }

    public void setParallax(boolean isParallax) {
        this.isParallax = isParallax;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // On ACTION_DOWN only the start Y is noted. A move is taken from the children when the
        // view is at the top, zooming is enabled and the finger has moved down past the touch
        // slop.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            mLastY = ev.getY();
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE && getScrollY() == 0 && mHeaderHeight > 0
                && ev.getY() - mLastY > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Outside a zoom, a move made while scrolled down, without a rest height, or going
                // up just updates the baseline and scrolls normally. During a zoom mLastY stays
                // fixed at the drag start.
                if (!isZooming && (getScrollY() > 0 || mHeaderHeight <= 0 || ev.getY() <= mLastY)) {
                    mLastY = ev.getY();
                    break;
                }
                isZooming = true;
                // The cast applies before the halving. The header grows by half the drag and never
                // shrinks below rest. Example: rest 300 and a 120px drag give 360.
                setHeaderHeight(mHeaderHeight + (int) Math.max(ev.getY() - mLastY, 0) / 2);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (isZooming) {
                    isZooming = false;
                    // Animates from the frame's current height back to rest over 200ms. The event
                    // is consumed so it is not also passed to the ScrollView.
                    ValueAnimator anim = ValueAnimator.ofInt(mHeaderContainer.getHeight(), mHeaderHeight);
                    anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            setHeaderHeight((Integer) animation.getAnimatedValue());
                        }
                    });
                    anim.setDuration(200).start();
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * Writes the height into the frame's existing layout params and reapplies them, which triggers
     * a new layout.
     */
    private void setHeaderHeight(int height) {
        ViewGroup.LayoutParams lp = mHeaderContainer.getLayoutParams();
        lp.height = height;
        mHeaderContainer.setLayoutParams(lp);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (isParallax && mZoomView != null) {
            // Shifting the zoom view down by half the offset makes it scroll up at half speed.
            // Example: at 200px scrolled it is shifted 100px.
            mZoomView.setTranslationY(t / 2f);
        }
    }

    @Override
    public ScrollView getPullRootView() {
        return this;
    }

    /**
     * These answers are fixed: the header is never hidden and pull to zoom is always enabled.
     */
    @Override
    public boolean isHideHeader() {
        return false;
    }

    @Override
    public boolean isParallax() {
        return isParallax;
    }

    @Override
    public boolean isPullToZoomEnabled() {
        return true;
    }

    @Override
    public boolean isZooming() {
        return isZooming;
    }

    /** 不使用自定义属性 */
    @Override
    public void handleStyledAttributes(TypedArray a) {
    }

    @Override
    public View getHeaderView() {
        return mHeaderView;
    }

    @Override
    public View getZoomView() {
        return mZoomView;
    }
}
