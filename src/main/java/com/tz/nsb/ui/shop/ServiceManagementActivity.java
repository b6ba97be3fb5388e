/*
 * Shows after-sales work as two swipeable tabs: comments and refund or rights-protection cases.
 * loadData builds one fragment per tab title in CONTENT, in the same order, and hands the list and
 * the titles to OrderFragmentPageAdapter. The TabPageIndicator is then bound to the pager. The
 * title bar's left image closes the screen and its right image opens a drop-down menu.
 */
package com.tz.nsb.ui.shop;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.tz.nsb.R;
import com.tz.nsb.adapter.OrderFragmentPageAdapter;
import com.tz.nsb.base.BaseFragmentActivity;
import com.tz.nsb.ui.market.TitleBarPopWindows;
import com.tz.nsb.view.TitleBarView;
import com.tz.nsb.view.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * 实现功能：售后服务
 */
public class ServiceManagementActivity extends BaseFragmentActivity {

    private ViewPager mViewPager;

    private TitleBarView title;

    /**
     * The tab labels by position; index 0 labels the comment fragment and index 1 the refund
     * fragment.
     */
    private static final String[] CONTENT = new String[]{"  评论  ", "  退款&维权  "};
    /**
     * Filled in loadData in the same order as CONTENT, so the fragment at each index matches its
     * tab label.
     */
    private List<Fragment> mFragmentList = new ArrayList<Fragment>();

    @Override
    protected int loadLayout() {
        return R.layout.good_order_detail_page;
    }

    @Override
    protected void findView() {
        mViewPager = $(R.id.order_slid_viewpager);

        title = $(R.id.titleBarView1);
        title.setBackground(getResources().getColor(R.color.color_head_top_title));
        title.setTitle(R.string.refund_manage);
        title.setTitleTextColor(getResources().getColor(R.color.color_text_nick));
        title.setTitleTextSize(18);
        title.setRightImage(R.drawable.image_more);
        title.setLeftImage(R.drawable.back_selector);
    }

    @Override
    protected void regListener() {
        title.setLeftClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        title.setRightClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TitleBarPopWindows windows = new TitleBarPopWindows(getContext());
                windows.setPopupWidowDropDown(v);
            }
        });
    }

    @Override
    protected void loadData() {
        // Adding the fragments in a different order would swap the tabs' contents relative to
        // their labels.
        mFragmentList.add(new CommentFragment());
        mFragmentList.add(new RefundFragment());

        mViewPager.setAdapter(new OrderFragmentPageAdapter(getSupportFragmentManager(), mFragmentList, CONTENT));

        // The indicator is bound only after the pager has an adapter, because it takes its tabs
        // from the pager.
        TabPageIndicator indicator = (TabPageIndicator) findViewById(R.id.indicator);
        indicator.setViewPager(mViewPager);
    }

    @Override
    public void requestServer() {

    }
}
