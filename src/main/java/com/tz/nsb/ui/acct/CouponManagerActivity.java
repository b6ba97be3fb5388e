/*
 * Shows coupons in three swipeable tabs, with a button to create a new coupon. loadData builds
 * three CouponFragment instances, each given a "code" argument, and passes them with the CONTENT
 * titles to a pager adapter. The tab indicator is bound to the pager afterwards. One click handler
 * covers the publish button and the title bar's back and menu images.
 */
package com.tz.nsb.ui.acct;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;

import com.tz.nsb.R;
import com.tz.nsb.adapter.OrderFragmentPageAdapter;
import com.tz.nsb.base.BaseFragmentActivity;
import com.tz.nsb.ui.market.TitleBarPopWindows;
import com.tz.nsb.ui.shop.CouponFragment;
import com.tz.nsb.view.TitleBarView;
import com.tz.nsb.view.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: CouponManagerActivity * @Description: 优惠券管理
 */
public class CouponManagerActivity extends BaseFragmentActivity implements View.OnClickListener {

    private TitleBarView title;
    private Button publish;
    private ViewPager mViewPager;
    /**
     * Tab titles, matched by index to mFragmentList, so the fragments must be added in this same
     * order.
     */
    private static final String[] CONTENT = new String[] { "运行中", "待审核", "已过期" };
    private OrderFragmentPageAdapter orderAdapter;
    private TabPageIndicator indicator;
    private List<Fragment> mFragmentList = new ArrayList<>();

    @Override
    protected int loadLayout() {
        return R.layout.activity_coupon_manager;
    }

    @Override
    protected void findView() {
        title = $(R.id.coupon_manager_titlebar);
        publish = $(R.id.coupon_manager_publish_btn);

        mViewPager = $(R.id.good_viewpager);
        indicator = $(R.id.indicator);
    }

    @Override
    protected void regListener() {
        publish.setOnClickListener(this);
        title.setLeftClick(this);
        title.setRightClick(this);
    }

    @Override
    protected void loadData() {
        title.setBackground(getResources().getColor(R.color.color_head_top_title));
        title.setTitle(R.string.coupon);
        title.setTitleTextColor(getResources().getColor(R.color.color_text_nick));
        title.setTitleTextSize(18);
        title.setRightImage(R.drawable.image_more);
        title.setLeftImage(R.drawable.back_selector);

        // One variable is reused for each of the three fragments, so each Bundle is attached
        // before the next new instance.
        CouponFragment fragment;
        //"运行中"页的Fragment
        fragment = new CouponFragment();
        Bundle bundle1 = new Bundle();
        // Code "2" goes with the first tab, "1" with the second, and the third gets a null code.
        // The fragment decides how each code filters the list.
        bundle1.putString("code","2");
        fragment.setArguments(bundle1);
        mFragmentList.add(fragment);
        //"待审核"页的Fragment
        fragment = new CouponFragment();
        Bundle bundle2 = new Bundle();
        bundle2.putString("code","1");
        fragment.setArguments(bundle2);
        mFragmentList.add(fragment);
        //"已过期"页的Fragment
        fragment = new CouponFragment();
        Bundle bundle = new Bundle();
        bundle.putString("code",null);
        fragment.setArguments(bundle);
        mFragmentList.add(fragment);

        // The adapter gets the fragment list and titles together. The indicator is bound only
        // after the pager has its adapter.
        orderAdapter = new OrderFragmentPageAdapter(getSupportFragmentManager(), mFragmentList, CONTENT);
        mViewPager.setAdapter(orderAdapter);
        orderAdapter.notifyDataSetChanged();
        indicator.setViewPager(mViewPager);

    }

    @Override
    public void requestServer() {

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.coupon_manager_publish_btn: {
                // Opens the add-coupon screen. This screen stays on the back stack and is not
                // finished.
                startActivity(new Intent(this, AddCouponActivity.class));
            }
            break;
            case R.id.title_left_imageview: {
                finish();
            }
            break;
            case R.id.title_right_imageview: {
                new TitleBarPopWindows(getContext()).setPopupWidowDropDown(v);
            }
            break;
        }
    }
}
