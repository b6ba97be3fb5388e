/*
 * Stand-in for the ad banner library (com.app.ad): a ViewPager of pages made by the creator's
 * holders from the data list, with indicator dots, timed page turning and page clicks.
 */
package com.app.ad;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.app.ad.holder.CBViewHolderCreator;
import com.app.ad.holder.Holder;
import com.app.ad.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The dots are rebuilt from the current page on each setPages, setPageIndicator and page change,
 * and none are drawn until indicator ids are set; startTurning cancels any pending turn and
 * reposts mTurn every interval, which advances one page, wraps to 0 only when setCanLoop(true) was
 * called, and otherwise stops on the last page.
 */
public class ConvenientBanner<T> extends FrameLayout {
    private final ViewPager mPager;
    private final LinearLayout mIndicator;
    private final Handler mHandler = new Handler();
    private List<T> mData = new ArrayList<T>();
    private CBViewHolderCreator mCreator;
    private int[] mIndicatorIds;
    private OnItemClickListener mListener;
    private boolean mCanLoop;
    private long mInterval;

    private final Runnable mTurn = new Runnable() {
        @Override
        public void run() {
            int next = mPager.getCurrentItem() + 1;
            if (next >= mData.size()) {
                if (!mCanLoop) return;
                next = 0;
            }
            mPager.setCurrentItem(next);
            mHandler.postDelayed(this, mInterval);
        }
    };

    public ConvenientBanner(Context context) {
        this(context, null);
    }

    public ConvenientBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPager = new ViewPager(context);
        addView(mPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mIndicator = new LinearLayout(context);
        addView(mIndicator, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndicator();
            }
        });
    }

    public ConvenientBanner<T> setPages(CBViewHolderCreator creator, List<T> data) {
        mCreator = creator;
        mData = data == null ? new ArrayList<T>() : data;
        mPager.setAdapter(new PagesAdapter());
        showIndicator();
        return this;
    }

    /** ids[0]: the dot of the other pages, ids[1]: the dot of the current page */
    public ConvenientBanner<T> setPageIndicator(int[] ids) {
        mIndicatorIds = ids;
        showIndicator();
        return this;
    }

    public ConvenientBanner<T> setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
        return this;
    }

    public ConvenientBanner<T> setCanLoop(boolean canLoop) {
        mCanLoop = canLoop;
        return this;
    }

    public void startTurning(long interval) {
        stopTurning();
        mInterval = interval;
        mHandler.postDelayed(mTurn, interval);
    }

    public void stopTurning() {
        mHandler.removeCallbacks(mTurn);
    }

    private void showIndicator() {
        mIndicator.removeAllViews();
        if (mIndicatorIds == null) return;
        for (int i = 0; i < mData.size(); i++) {
            ImageView dot = new ImageView(getContext());
            dot.setPadding(5, 0, 5, 0);
            dot.setImageResource(mIndicatorIds[i == mPager.getCurrentItem() ? 1 : 0]);
            mIndicator.addView(dot);
        }
    }

    private class PagesAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return mData.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        @SuppressWarnings("unchecked")
        public Object instantiateItem(ViewGroup container, final int position) {
            Holder<T> holder = (Holder<T>) mCreator.createHolder();
            View view = holder.createView(getContext());
            holder.UpdateUI(getContext(), position, mData.get(position));
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) mListener.onItemClick(position);
                }
            });
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
