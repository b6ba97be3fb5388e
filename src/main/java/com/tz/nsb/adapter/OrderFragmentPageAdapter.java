/*
 * Supplies a ViewPager with fragments from a fixed list and tab titles from a parallel array, so
 * titles[i] labels fragment i.
 */
package com.tz.nsb.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 带标签标题的Fragment页适配器，标题由TabPageIndicator显示
 */
public class OrderFragmentPageAdapter extends FragmentPagerAdapter {

    private List<Fragment> mFragmentList;
    private String[] mTitles;

    public OrderFragmentPageAdapter(FragmentManager fm, List<Fragment> fragmentList, String[] titles) {
        super(fm);
        mFragmentList = fragmentList;
        mTitles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragmentList.get(position);
    }

    @Override
    public int getCount() {
        return mFragmentList != null ? mFragmentList.size() : 0;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Expects the titles array to be at least as long as the fragment list.
        return mTitles[position];
    }
}
