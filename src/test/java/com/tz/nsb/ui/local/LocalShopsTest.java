package com.tz.nsb.ui.local;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.app.pullfresh.extras.viewpager.PullToRefreshViewPager;
import com.tz.nsb.R;
import com.tz.nsb.TestUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.NsbServer;

import static com.tz.nsb.ui.BrowseTestUtil.home;
import static com.tz.nsb.ui.BrowseTestUtil.open;
import static com.tz.nsb.ui.BrowseTestUtil.pull;
import static com.tz.nsb.ui.BrowseTestUtil.started;
import static com.tz.nsb.ui.BrowseTestUtil.tapRow;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LocalShopsTest {
    private NsbServer server;

    @Before
    public void start() throws Exception {
        server = com.tz.nsb.ui.BrowseTestUtil.server();
        // 21 more shops: class 02, in 宁波市
        for (int i = 1; i <= 21; i++) {
            JSONObject shop = new JSONObject();
            shop.put("userId", 2);
            shop.put("shopname", "粮油店" + i);
            shop.put("shopfullname", "宁波粮油店" + i);
            shop.put("code", "02");
            shop.put("citycode", "330200");
            shop.put("addr", "宁波市海曙区" + i + "号");
            server.insert("shops", shop);
        }
    }

    @After
    public void stop() {
        server.stop();
    }

    private static LocalActivity openLocal() throws Exception {
        FragmentActivity main = home();
        tapRow((GridView) main.findViewById(R.id.market_menu), 6);
        return open(main, LocalActivity.class);
    }

    private static ViewPager pager(Activity local) {
        return ((PullToRefreshViewPager) local.findViewById(R.id.local_viewpager)).getRefreshableView();
    }

    private static int shops(Activity local) {
        return pager(local).getAdapter().getCount();
    }

    @Test
    public void lifeMenuListsShopsPagesByPullFiltersByClassAndOpensAShop() throws Exception {
        LocalActivity local = openLocal();
        TestUtil.waitFor(() -> shops(local) == 20);
        assertEquals("点击选择城市", ((TextView) local.findViewById(R.id.city)).getText().toString());
        pull((PullToRefreshViewPager) local.findViewById(R.id.local_viewpager), false);
        TestUtil.waitFor(() -> shops(local) == 22);

        local.findViewById(R.id.btn_search).performClick();
        PopupWindow filter = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        GridView classes = (GridView) filter.getContentView().findViewById(R.id.local_filter_gridview);
        TestUtil.waitFor(() -> classes.getAdapter().getCount() == 2);
        tapRow(classes, 0);
        TestUtil.waitFor(() -> shops(local) == 1);
        assertEquals(false, filter.isShowing());

        shadowOf(android.os.Looper.getMainLooper()).idle();
        ((ViewGroup) pager(local).getChildAt(0)).getChildAt(0).performClick();
        ShopDetailActivity detail = open(local, ShopDetailActivity.class);
        TextView name = (TextView) detail.findViewById(R.id.shop_detail_name);
        TestUtil.waitFor(() -> "李记果蔬".equals(name.getText().toString()));
        assertEquals(2, ((ListView) detail.findViewById(R.id.shop_detail_goods)).getAdapter().getCount());
    }

    @Test
    public void anotherCityShowsItsShopsOnly() throws Exception {
        LocalActivity local = openLocal();
        TestUtil.waitFor(() -> shops(local) == 20);
        local.findViewById(R.id.city).performClick();
        Intent choose = started(local, CitySelectActivity.class);
        CitySelectActivity cities = Robolectric.buildActivity(CitySelectActivity.class, choose).setup().get();
        ListView list = (ListView) cities.findViewById(R.id.city_select_list);
        TestUtil.waitFor(() -> list.getAdapter().getCount() == 2);
        tapRow(list, 1);
        TestUtil.waitFor(() -> "宁波市".equals(list.getAdapter().getItem(1)));
        tapRow(list, 1);
        shadowOf(local).receiveResult(choose, shadowOf(cities).getResultCode(), shadowOf(cities).getResultIntent());

        TestUtil.waitFor(() -> shops(local) == 20);
        assertEquals("宁波市", ((TextView) local.findViewById(R.id.city)).getText().toString());
        pull((PullToRefreshViewPager) local.findViewById(R.id.local_viewpager), false);
        TestUtil.waitFor(() -> shops(local) == 21);
    }
}
