/*
 * Stand-in for the pull-to-refresh library (com.app.pullfresh): a frame holding the refreshable
 * view; a drag down at its top (or up at its end), as the mode allows, starts a refresh.
 */
package com.app.pullfresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.Gravity;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends FrameLayout {

    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private final T mRefreshableView;
    private final TextView mTip;
    private final int mThreshold;
    private Mode mMode = Mode.PULL_FROM_START;
    private OnRefreshListener<T> mListener;
    private OnRefreshListener2<T> mListener2;
    private boolean mRefreshing;
    private float mDownX, mDownY;
    /** 1: pulling from the start, -1: from the end, 0: not pulling */
    private int mPull;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The XML attributes (divider, padding, scrollbars...) go to the refreshable view.
        mRefreshableView = createRefreshableView(context, attrs);
        mRefreshableView.setId(View.NO_ID);
        setPadding(0, 0, 0, 0);
        super.addView(mRefreshableView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mTip = new TextView(context);
        mTip.setText("刷新中...");
        mTip.setPadding(0, 20, 0, 20);
        mTip.setVisibility(View.GONE);
        super.addView(mTip, -1, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        mThreshold = ViewConfiguration.get(context).getScaledTouchSlop() * 2;
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    public final void setMode(Mode mode) {
        mMode = mode;
    }

    public final void setOnRefreshListener(OnRefreshListener<T> listener) {
        mListener = listener;
        mListener2 = null;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        mListener2 = listener;
        mListener = null;
    }

    public final void onRefreshComplete() {
        mRefreshing = false;
        mTip.setVisibility(View.GONE);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return checkPull(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        checkPull(ev);
        int action = ev.getActionMasked();
        // Release refreshes after any pull past twice the touch slop, with the content left in
        // place. The real library moves the content with the finger and refreshes only when the
        // pull passes its header's height.
        if (action == MotionEvent.ACTION_UP && mPull != 0) {
            boolean fromStart = mPull > 0;
            mPull = 0;
            refresh(fromStart);
        } else if (action == MotionEvent.ACTION_CANCEL) {
            mPull = 0;
        }
        return true;
    }

    private boolean checkPull(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownX = ev.getX();
            mDownY = ev.getY();
            mPull = 0;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && mPull == 0 && !mRefreshing) {
            float dy = ev.getY() - mDownY;
            if (Math.abs(dy) > mThreshold && Math.abs(dy) > Math.abs(ev.getX() - mDownX)) {
                if (dy > 0 && (mMode == Mode.PULL_FROM_START || mMode == Mode.BOTH)
                        && !mRefreshableView.canScrollVertically(-1)) {
                    mPull = 1;
                } else if (dy < 0 && (mMode == Mode.PULL_FROM_END || mMode == Mode.BOTH)
                        && !mRefreshableView.canScrollVertically(1)) {
                    mPull = -1;
                }
            }
        }
        return mPull != 0;
    }

    private void refresh(boolean fromStart) {
        mRefreshing = true;
        ((LayoutParams) mTip.getLayoutParams()).gravity = Gravity.CENTER_HORIZONTAL | (fromStart ? Gravity.TOP : Gravity.BOTTOM);
        mTip.setVisibility(View.VISIBLE);
        if (mListener != null) {
            mListener.onRefresh(this);
        } else if (mListener2 != null) {
            if (fromStart) {
                mListener2.onPullDownToRefresh(this);
            } else {
                mListener2.onPullUpToRefresh(this);
            }
        }
    }
}
