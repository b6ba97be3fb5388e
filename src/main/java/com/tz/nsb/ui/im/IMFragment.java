/*
 * Shows the same two-tab contacts pager as IMActivity, embedded as a fragment: recent contacts and
 * the friend list under a title bar with an add-contact button. findView looks up the pager,
 * indicator and title bar inside the inflated root, and regListener wires only the right title-bar
 * button. loadData styles the title, creates both pages, hands them with their tab titles to the
 * pager adapter and binds the indicator. Unlike the activity version, no left-button click is set
 * here.
 */
package com.tz.nsb.ui.im;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.tz.nsb.R;
import com.tz.nsb.adapter.OrderFragmentPageAdapter;
import com.tz.nsb.base.BaseFragment;
import com.tz.nsb.view.TitleBarView;
import com.tz.nsb.view.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

public class IMFragment extends BaseFragment {
	private static final String TAG = IMFragment.class.getSimpleName();
	private ViewPager mViewPager = null;
	private OrderFragmentPageAdapter mIMFragmentPagerAdapter = null;
	/**
	 * Pages in tab order; it must line up index for index with CONTENT. Each loadData call appends
	 * two more.
	 */
	private List<Fragment> fragmentList = new ArrayList<Fragment>();
	private final static String[] CONTENT = new String[] { "最近联系", "我的农友", };
	private TabPageIndicator indicator;
	private TitleBarView title;

	@Override
	protected int loadLayout() {
		return R.layout.fragment_im;
	}
	
	@Override
	protected void findView(View view) {
		mViewPager = (ViewPager) view.findViewById(R.id.dealer_slide_viewpager);
		indicator = (TabPageIndicator) view.findViewById(R.id.indicator);
		title = (TitleBarView) view.findViewById(R.id.titleBarView1);
	}

	@Override
	protected void regListener() {
		title.setRightClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Starts the add-contact activity from the fragment's context.
				getmContext().startActivity(new Intent(getmContext(), AddContactsFriendActivity.class));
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
		title.setLeftVisible(4);
		fragmentList.add(new LastFriendFragment());
		fragmentList.add(new MyFriendFragment());
		// The pages are nested inside this fragment, so the child fragment manager is used and
		// their lifecycle follows this fragment.
		mIMFragmentPagerAdapter = new OrderFragmentPageAdapter(getChildFragmentManager(), fragmentList, CONTENT);
		mViewPager.setAdapter(mIMFragmentPagerAdapter);
		// Bound after setAdapter because the indicator takes its tabs from the pager's adapter.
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
