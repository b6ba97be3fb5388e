package com.tz.nsb.view.viewpagerindicator;

/**
 * This interface is a special case for when you would like to have an icon on
 * each page of your IconViewPager.
 */
public interface IconPagerAdapter {
    /**
     * Get icon representing the page at <code>index</code> in the adapter.
     */
    int getIconResId(int index);

    // From PagerAdapter
    int getCount();
}
