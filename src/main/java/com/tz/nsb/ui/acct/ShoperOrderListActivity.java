/*
 * Shows the shop order list as a tabbed ViewPager with five ShoperOrderFragment pages, one for
 * each status label in CONTENT. loadData gives each fragment a "code" argument equal to its tab
 * position, 0 for the first label through 4 for the last. It then hands the fragment list and
 * labels to OrderFragmentPageAdapter and binds the TabPageIndicator to the pager. The title bar
 * closes the activity from its left image and opens a drop-down popup from its right image.
 */
package com.tz.nsb.ui.acct;

import android.os.Bundle;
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
 * 
 * 订单发货列表
 *
 */
public class ShoperOrderListActivity extends BaseFragmentActivity {
    private TitleBarView title;
    private ViewPager mviewpager;
    /**
     * Filled in loadData in the same order as CONTENT, so a fragment's index equals its "code"
     * argument.
     */
    private List<Fragment> fragmentList = new ArrayList<Fragment>();
    
    private OrderFragmentPageAdapter orderAdapter;
    /**
     * Tab titles, one for each fragment in fragmentList and in the same order.
     */
    private static final String[] CONTENT = new String[]{
        "全部", "待付款", "待发货", "待收货", "待评价"
    };
    @Override
    protected int loadLayout() {
        return R.layout.good_order_detail_page;
    }

    @Override
    protected void findView() {

        mviewpager = $(R.id.order_slid_viewpager);
        title = $(R.id.titleBarView1);
        title.setBackground(getResources().getColor(R.color.color_head_top_title)); 
        title.setTitle("生意订单");
        title.setTitleTextColor(getResources().getColor(R.color.color_text_nick));
        title.setTitleTextSize(18);
        title.setRightImage(R.drawable.image_more);
        title.setLeftImage(R.drawable.back_selector);
    }

    @Override
    protected void regListener() {

       
        title.setLeftClick(new View.OnClickListener()
        {
            
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });
        
        title.setRightClick(new View.OnClickListener()
        {
            
            @Override
            public void onClick(View v)
            {
                TitleBarPopWindows mWindowsPop = new TitleBarPopWindows(ShoperOrderListActivity.this.getContext());
                mWindowsPop.setPopupWidowDropDown(v);
            }
        });
    }

    @Override
    protected void loadData() {
        
        // Each fragment's "code" equals its position; ShoperOrderFragment sends it as the status
        // filter of its order query.
        ShoperOrderFragment shoperorderfragment = new ShoperOrderFragment();
        Bundle data =new Bundle();
        data.putInt("code", 0);
        shoperorderfragment.setArguments(data);
        fragmentList.add(shoperorderfragment);
        
        ShoperOrderFragment shoperorderfragment1 = new ShoperOrderFragment();
        Bundle data1 =new Bundle();
        data1.putInt("code", 1);
        shoperorderfragment1.setArguments(data1);
        fragmentList.add(shoperorderfragment1);
        
        ShoperOrderFragment shoperorderfragment2 = new ShoperOrderFragment();
        Bundle data2 =new Bundle();
        data2.putInt("code", 2);
        shoperorderfragment2.setArguments(data2);
        fragmentList.add(shoperorderfragment2);
        
        ShoperOrderFragment shoperorderfragment3 = new ShoperOrderFragment();
        Bundle data3 =new Bundle();
        data3.putInt("code", 3);
        shoperorderfragment3.setArguments(data3);
        fragmentList.add(shoperorderfragment3);
        
        ShoperOrderFragment shoperorderfragment4 = new ShoperOrderFragment();
        Bundle data4 =new Bundle();
        data4.putInt("code", 4);
        shoperorderfragment4.setArguments(data4);
        fragmentList.add(shoperorderfragment4);
        
        // The adapter receives the fragments and the CONTENT titles together, so the two arrays
        // must stay the same length.
        orderAdapter = new OrderFragmentPageAdapter(getSupportFragmentManager(), fragmentList, CONTENT);
        mviewpager.setAdapter(orderAdapter);  
        orderAdapter.notifyDataSetChanged();
        
        // The indicator is bound only after the pager has its adapter, since TabPageIndicator
        // builds its tabs from that adapter.
        TabPageIndicator indicator = (TabPageIndicator)findViewById(R.id.indicator);  
        indicator.setViewPager(mviewpager);
    }

    @Override
    public void requestServer() {

    }
}
