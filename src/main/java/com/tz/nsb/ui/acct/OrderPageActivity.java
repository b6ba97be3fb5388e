/*
 * Shows the "my orders" screen as five tabs: each tab label comes from CONTENT and each page is an
 * OrderAllFragment built with its tab index 0 to 4, paged by a ViewPager and shown by a
 * TabPageIndicator. findView binds and styles the title bar and finds the pager and indicator,
 * regListener wires the back and "more" buttons, and loadData builds the pages. loadFragment uses
 * the pager and indicator that findView stored, so they must be bound before it runs.
 */
package com.tz.nsb.ui.acct;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.tz.nsb.R;
import com.tz.nsb.adapter.OrderFragmentPageAdapter;
import com.tz.nsb.base.BaseFragmentActivity;
import com.tz.nsb.ui.market.TitleBarPopWindows;
import com.tz.nsb.utils.LogUtils;
import com.tz.nsb.view.TitleBarView;
import com.tz.nsb.view.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单列表最外层 tab
 *
 */
public class OrderPageActivity extends BaseFragmentActivity {

	// 定义一各继fragment的集合列表员
	private List<Fragment> fragmentList = new ArrayList<Fragment>();

	private ViewPager mviewpager;
	private TabPageIndicator indicator;// top 滚动fragment
	private TitleBarView title;
	private OrderFragmentPageAdapter orderAdapter;

	/*
	 *  tab 标签
	 */
	private String[] CONTENT = new String[] { "全部", "待付款", "待发货", "待收货","待评价"};

	@Override
	protected int loadLayout() {
		return R.layout.good_order_detail_page;
	}

	@Override
	protected void findView() {
		mviewpager = $(R.id.order_slid_viewpager);
		title = $(R.id.titleBarView1);

		title.setBackground(getResources().getColor(
				R.color.color_head_top_title));
		title.setTitle("我的订单");
		title.setTitleTextColor(getResources().getColor(
				R.color.color_text_nick));
		title.setTitleTextSize(18);
		title.setRightImage(R.drawable.image_more);
		title.setLeftImage(R.drawable.back_selector);
		indicator = (TabPageIndicator) findViewById(R.id.indicator);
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
				// Each tap builds a fresh popup and drops it down from the tapped view.
				new TitleBarPopWindows(getContext()).setPopupWidowDropDown(v);
			}
		});

	}

	@Override
	protected void loadData() {
		loadFragment();
	}
	

	@Override
	public void requestServer() {
	}

	/*
	 * 初始化load Fragment 数据
	 */
	private void loadFragment() {
		// The index given to newInstance matches the page's position in fragmentList and in
		// CONTENT, so page 1 is built with 1 and gets the label "待付款".
		OrderAllFragment allfragment = OrderAllFragment.newInstance(0);
		fragmentList.add(allfragment);
		OrderAllFragment npayfragment  = OrderAllFragment.newInstance(1);
		fragmentList.add(npayfragment);
		OrderAllFragment nsendfragment  = OrderAllFragment.newInstance(2);
		fragmentList.add(nsendfragment);		
		OrderAllFragment nacceptfragment  = OrderAllFragment.newInstance(3);
		fragmentList.add(nacceptfragment);		
		OrderAllFragment notefragment  = OrderAllFragment.newInstance(4);
		fragmentList.add(notefragment);		

		// The list and the label array both hold five entries, pairing each page with its tab
		// title by position.
		orderAdapter = new OrderFragmentPageAdapter(
				getSupportFragmentManager(), fragmentList, CONTENT);
		mviewpager.setAdapter(orderAdapter);
		orderAdapter.notifyDataSetChanged();
		// The indicator is bound only after the pager has its adapter, so it reads the pages and
		// titles from it; fragmentList is never cleared, so each extra call to loadFragment would
		// append five more pages.
		indicator.setViewPager(mviewpager);
	}


	@Override
	protected void onResume() {
		super.onResume();
		LogUtils.I("TAG", "OrderPageActivity onResume ");
	}
}
