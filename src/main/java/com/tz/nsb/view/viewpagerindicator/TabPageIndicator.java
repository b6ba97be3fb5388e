/*
 * Builds one equal-width text tab per ViewPager page in a horizontally scrolling row and draws an
 * underline beneath the selected tab. Selection flows both ways: tab clicks change the pager's
 * page, and the pager's onPageSelected calls setCurrentItem. setViewPager has to come first, since
 * notifyDataSetChanged and setCurrentItem both read mViewPager. Page events are passed on to an
 * optional listener set through setOnPageChangeListener.
 */
package com.tz.nsb.view.viewpagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 标签页指示器，标签标题取自适配器的getPageTitle，点击标签切换ViewPager页面
 */
public class TabPageIndicator extends HorizontalScrollView implements PageIndicator {
    private static final int COLOR_SELECTED = Color.parseColor("#2DB24A");
    private static final int COLOR_NORMAL = Color.parseColor("#666666");
    private final LinearLayout mTabLayout;
    private final Paint mPaint = new Paint();
    private final float mDensity;
    private ViewPager mViewPager;
    private ViewPager.OnPageChangeListener mListener;
    /**
     * Highlighted tab index; dispatchDraw reads it to place the underline.
     */
    private int mSelectedTabIndex;

    public TabPageIndicator(Context context) {
        this(context, null);
    }

    public TabPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDensity = context.getResources().getDisplayMetrics().density;
        setHorizontalScrollBarEnabled(false);
        // Fill viewport lets the weighted tabs stretch across the full width when they fit.
        setFillViewport(true);
        mPaint.setColor(COLOR_SELECTED);
        mTabLayout = new LinearLayout(context);
        addView(mTabLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    public void setViewPager(ViewPager view) {
        // Passing the same pager again is ignored, so this indicator is not registered on it
        // twice.
        if (mViewPager == view) {
            return;
        }
        if (mViewPager != null) {
            // Detaching from the previous pager stops its page changes from moving these tabs.
            mViewPager.removeOnPageChangeListener(this);
        }
        mViewPager = view;
        view.addOnPageChangeListener(this);
        notifyDataSetChanged();
    }

    @Override
    public void setViewPager(ViewPager view, int initialPosition) {
        setViewPager(view);
        setCurrentItem(initialPosition);
    }

    @Override
    public void notifyDataSetChanged() {
        // Rebuilds every tab from the adapter; icons are used only when the adapter implements
        // IconPagerAdapter, and a null title becomes empty text.
        mTabLayout.removeAllViews();
        PagerAdapter adapter = mViewPager.getAdapter();
        IconPagerAdapter iconAdapter = adapter instanceof IconPagerAdapter ? (IconPagerAdapter) adapter : null;
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            CharSequence title = adapter.getPageTitle(i);
            addTab(i, title == null ? "" : title, iconAdapter != null ? iconAdapter.getIconResId(i) : 0);
        }
        // Pulls a stale selection back into range after pages shrink, e.g. selected 4 with 3 pages
        // left becomes 2; with no pages it becomes 0.
        if (mSelectedTabIndex > count - 1) {
            mSelectedTabIndex = Math.max(count - 1, 0);
        }
        setCurrentItem(mSelectedTabIndex);
        requestLayout();
    }

    private void addTab(final int index, CharSequence text, int iconResId) {
        TextView tab = new TextView(getContext());
        tab.setGravity(Gravity.CENTER);
        tab.setTextSize(15);
        int pad = (int) (12 * mDensity);
        tab.setPadding(pad, pad, pad, pad);
        tab.setText(text);
        if (iconResId != 0) {
            tab.setCompoundDrawablesWithIntrinsicBounds(iconResId, 0, 0, 0);
        }
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the pager changes here; the highlight follows through onPageSelected.
                mViewPager.setCurrentItem(index);
            }
        });
        // Width 0 with weight 1 splits the row evenly among the tabs.
        mTabLayout.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
    }

    @Override
    public void setCurrentItem(int item) {
        mSelectedTabIndex = item;
        mViewPager.setCurrentItem(item);
        for (int i = 0; i < mTabLayout.getChildCount(); i++) {
            TextView tab = (TextView) mTabLayout.getChildAt(i);
            tab.setSelected(i == item);
            tab.setTextColor(i == item ? COLOR_SELECTED : COLOR_NORMAL);
        }
        final View selected = mTabLayout.getChildAt(item);
        if (selected != null) {
            // Posted so the scroll reads tab positions after layout, which matters just after the
            // tabs were rebuilt.
            post(new Runnable() {
                @Override
                public void run() {
                    // Centers the tab in view, e.g. tab left 500 and width 100 in a 400 wide view
                    // gives scroll x 350.
                    smoothScrollTo(selected.getLeft() - (getWidth() - selected.getWidth()) / 2, 0);
                }
            });
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        View tab = mTabLayout.getChildAt(mSelectedTabIndex);
        if (tab != null) {
            // The underline is 3 dp tall along the bottom edge and spans the selected tab from its
            // left to its right.
            canvas.drawRect(tab.getLeft(), getHeight() - 3 * mDensity, tab.getRight(), getHeight(), mPaint);
        }
    }

    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mListener = listener;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mListener != null) {
            mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        setCurrentItem(position);
        if (mListener != null) {
            mListener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (mListener != null) {
            mListener.onPageScrollStateChanged(state);
        }
    }
}
