/*
 * Hosts the contacts screen as its own activity: a title bar with back and add-contact buttons
 * sits above a two-tab pager of recent contacts and the friend list. Setup is split into hooks.
 * loadLayout names the layout, and findView looks up the pager, the indicator and the title bar.
 * regListener wires the title-bar clicks, and loadData styles the title and fills the pager.
 * regListener and loadData both use views set by findView, so they must run after it.
 */
package com.tz.nsb.ui.im;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.tz.nsb.R;
import com.tz.nsb.adapter.OrderFragmentPageAdapter;
import com.tz.nsb.base.BaseFragmentActivity;
import com.tz.nsb.view.TitleBarView;
import com.tz.nsb.view.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

public class IMActivity extends BaseFragmentActivity {
    private static final String TAG = IMFragment.class.getSimpleName();
    private ViewPager mViewPager = null;
    private OrderFragmentPageAdapter mIMFragmentPagerAdapter = null;
    /**
     * Pager pages, kept in the same order as CONTENT: index 0 is recent contacts and index 1 is
     * friends. loadData only appends, so calling it twice would add duplicate pages.
     */
    private List<Fragment> fragmentList = new ArrayList<>();
    /**
     * Tab titles, one per entry in fragmentList, which the adapter pairs with the pages by index.
     */
    private final static String[] CONTENT = new String[] { "最近联系", "我的农友", };
    private TabPageIndicator indicator;
    private TitleBarView title;

    @Override
    protected int loadLayout() {
        return R.layout.fragment_im;
    }

    @Override
    protected void findView() {
        mViewPager = $(R.id.dealer_slide_viewpager);
        indicator = $(R.id.indicator);
        title = $(R.id.titleBarView1);
    }

    @Override

    protected void regListener() {
        title.setRightClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the add-contact screen on top of this one without finishing it, so back
                // returns here.
                getContext().startActivity(new Intent(getContext(), AddContactsFriendActivity.class));
            }
        });
        title.setLeftClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The left button closes this screen.
                finish();
            }
        });
    }

    @Override
    protected void loadData() {
        title.setTitle("农脉");
        title.setTitleTextColor(getResources().getColor(R.color.color_text_nick));
        title.setTitleTextSize(18);
        title.setBackground(getResources().getColor(R.color.color_head_top_title));
        title.setRightImage(R.drawable.add_contacts);
        title.setLeftImage(R.drawable.back_selector);
        fragmentList.add(new LastFriendFragment());
        fragmentList.add(new MyFriendFragment());
        // The pages are top-level fragments of this activity, so the adapter is given the
        // activity's support fragment manager.
        mIMFragmentPagerAdapter = new OrderFragmentPageAdapter(getSupportFragmentManager(), fragmentList, CONTENT);
        mViewPager.setAdapter(mIMFragmentPagerAdapter);
        // The indicator reads titles and page count from the pager's adapter, so it is bound only
        // after setAdapter.
        indicator.setViewPager(mViewPager);
    }

    @Override
    public void requestServer() {

    }

    @Override
    public void onResume() {
        super.onResume();
    }

}
