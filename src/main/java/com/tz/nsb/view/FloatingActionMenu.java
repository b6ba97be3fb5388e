/*
 * Shows a set of sub-views around an anchor view. open adds each one to the activity's content
 * frame at a point on a half-circle above the anchor's top centre. close removes them, either at
 * once or after an animation that moves and fades them back to that centre. toggle switches
 * between the two and ignores calls while an animation runs. Instances come only from Builder,
 * which sets the radius to 140dp.
 */
package com.tz.nsb.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 浮动菜单：打开时子菜单以半圆弧排列在所依附的视图上方（弧心在其上沿，各子菜单底边落在弧上，
 * 两端的子菜单连同文字也在标签栏之上，且不出屏幕左右边缘），再次切换时收回
 */
public class FloatingActionMenu {
    private static final int DURATION = 300;
    private final View mActionView;
    private final List<View> mSubActionViews;
    private final int mRadius;
    /**
     * mOpen records whether the sub-views are shown. mAnimating blocks toggle until the last
     * sub-view's animation ends.
     */
    private boolean mOpen;
    private boolean mAnimating;
    /**
     * The anchor's top centre in content-frame coordinates, set by open and reused by close to aim
     * the closing animation.
     */
    private int mCenterX, mCenterY;

    private FloatingActionMenu(View actionView, List<View> subActionViews, int radius) {
        mActionView = actionView;
        mSubActionViews = subActionViews;
        mRadius = radius;
    }

    public boolean isAnimating() {
        return mAnimating;
    }

    public void toggle(boolean animated) {
        if (mAnimating) {
            return;
        }
        if (mOpen) {
            close(animated);
        } else {
            open(animated);
        }
    }

    private void open(boolean animated) {
        ViewGroup content = (ViewGroup) mActionView.getRootView().findViewById(android.R.id.content);
        int[] anchor = new int[2];
        int[] parent = new int[2];
        mActionView.getLocationInWindow(anchor);
        content.getLocationInWindow(parent);
        // Subtracting the frame's window position converts window coordinates to the frame's own:
        // x is the anchor's horizontal centre and y is its top edge.
        mCenterX = anchor[0] - parent[0] + mActionView.getWidth() / 2;
        mCenterY = anchor[1] - parent[1];
        int count = mSubActionViews.size();
        for (int i = 0; i < count; i++) {
            final View v = mSubActionViews.get(i);
            // Angles run from PI to 2PI, which on screen, with y pointing down, sweeps from the
            // left through straight up to the right. Example: three views get PI, 1.5PI and 2PI,
            // that is left, top and right. A single view gets 1.5PI, straight above.
            double angle = Math.PI + (count > 1 ? Math.PI * i / (count - 1) : Math.PI / 2);
            // Each view is measured at its natural size first, because the margins below depend on
            // that size.
            v.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.LEFT);
            // Centres the view horizontally on its arc point, then clamps it between the frame's
            // left and right edges. Example: centre x 540, radius 420, angle PI and width 200 give
            // 540 - 420 - 100 = 20.
            lp.leftMargin = Math.max(0, Math.min(content.getWidth() - v.getMeasuredWidth(),
                    mCenterX + (int) (mRadius * Math.cos(angle)) - v.getMeasuredWidth() / 2));
            // The whole height is subtracted so the view's bottom edge sits on the arc.
            lp.topMargin = mCenterY + (int) (mRadius * Math.sin(angle)) - v.getMeasuredHeight();
            content.addView(v, lp);
            if (animated) {
                // Each view starts with its centre on the anchor centre and fully transparent,
                // then animates to its laid-out place. Only the last view's animation clears
                // mAnimating.
                v.setTranslationX(mCenterX - lp.leftMargin - v.getMeasuredWidth() / 2);
                v.setTranslationY(mCenterY - lp.topMargin - v.getMeasuredHeight() / 2);
                v.setAlpha(0);
                animate(v, 0, 0, 1, i == count - 1, null);
            }
        }
        // mOpen flips at once even while the views are still animating; toggle is held off by
        // mAnimating instead.
        mOpen = true;
    }

    private void close(boolean animated) {
        int count = mSubActionViews.size();
        for (int i = 0; i < count; i++) {
            final View v = mSubActionViews.get(i);
            if (animated) {
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) v.getLayoutParams();
                // Animates back to the anchor centre using the laid-out size. The view is removed
                // only when its own animation ends.
                animate(v, mCenterX - lp.leftMargin - v.getWidth() / 2, mCenterY - lp.topMargin - v.getHeight() / 2, 0,
                        i == count - 1, new Runnable() {
                            @Override
                            public void run() {
                                removeSubView(v);
                            }
                        });
            } else {
                removeSubView(v);
            }
        }
        mOpen = false;
    }

    /** 最后一个子菜单的动画结束时结束动画状态 */
    private void animate(View v, float tx, float ty, float alpha, final boolean last, final Runnable endAction) {
        // The flag is set before each animation starts. All animations share DURATION, so the one
        // flagged last is treated as finishing last, and only it resets the flag.
        mAnimating = true;
        v.animate().translationX(tx).translationY(ty).alpha(alpha).setDuration(DURATION).withEndAction(new Runnable() {
            @Override
            public void run() {
                if (endAction != null) {
                    endAction.run();
                }
                if (last) {
                    mAnimating = false;
                }
            }
        });
    }

    /**
     * Detaches the view from its parent and resets translation and alpha, so the next open starts
     * from a neutral state.
     */
    private void removeSubView(View v) {
        if (v.getParent() != null) {
            ((ViewGroup) v.getParent()).removeView(v);
        }
        v.setTranslationX(0);
        v.setTranslationY(0);
        v.setAlpha(1);
    }

    public static class Builder {
        private final Context mContext;
        private final List<View> mSubActionViews = new ArrayList<View>();
        private View mActionView;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder addSubActionView(View subActionView) {
            mSubActionViews.add(subActionView);
            return this;
        }

        public Builder attachTo(View actionView) {
            mActionView = actionView;
            return this;
        }

        /**
         * Hands over the builder's list itself rather than a copy. The radius is 140dp converted
         * to pixels with the context's density.
         */
        public FloatingActionMenu build() {
            return new FloatingActionMenu(mActionView, mSubActionViews,
                    (int) (140 * mContext.getResources().getDisplayMetrics().density));
        }
    }
}
