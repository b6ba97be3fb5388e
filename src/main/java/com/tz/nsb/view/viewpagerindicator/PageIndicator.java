package com.tz.nsb.view.viewpagerindicator;

import android.support.v4.view.ViewPager;

/**
 * A PageIndicator is responsible to show an visual indicator on the total views
 * number and the current visible view.
 */
public interface PageIndicator extends ViewPager.OnPageChangeListener {
    /**
     * Bind the indicator to a ViewPager.
     *
     * @param view the ViewPager to bind
     */
    void setViewPager(ViewPager view);


    /**
     * item is a page index in the bound ViewPager's adapter.
     */
    void setCurrentItem(int item);

    /**
     * Set a page change listener which will receive forwarded events.
     *
     * @param listener the listener to forward events to
     */
    void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);

    /**
     * Same binding as setViewPager(ViewPager), but starting at initialPosition.
     */
    void setViewPager(ViewPager view, int initialPosition);

    /**
     * Notify the indicator that the fragment list has changed.
     */
    void notifyDataSetChanged();

}
