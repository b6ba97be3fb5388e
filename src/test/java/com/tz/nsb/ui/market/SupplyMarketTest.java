package com.tz.nsb.ui.market;

import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.app.pullfresh.library.PullToRefreshListView;
import com.tz.nsb.R;
import com.tz.nsb.TestUtil;
import com.tz.nsb.ui.user.LoginActivity;
import com.tz.nsb.utils.PreferencesUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.NsbServer;

import static com.tz.nsb.ui.BrowseTestUtil.chat;
import static com.tz.nsb.ui.BrowseTestUtil.home;
import static com.tz.nsb.ui.BrowseTestUtil.login;
import static com.tz.nsb.ui.BrowseTestUtil.pull;
import static com.tz.nsb.ui.BrowseTestUtil.started;
import static com.tz.nsb.ui.BrowseTestUtil.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SupplyMarketTest {
    private NsbServer server;

    @Before
    public void start() throws Exception {
        server = com.tz.nsb.ui.BrowseTestUtil.server();
    }

    @After
    public void stop() {
        server.stop();
    }

    private static PullToRefreshListView supplyTab(FragmentActivity main) {
        main.findViewById(R.id.local).performClick();
        main.getSupportFragmentManager().executePendingTransactions();
        return (PullToRefreshListView) main.findViewById(R.id.goods_listview);
    }

    private static int rows(PullToRefreshListView list) {
        return list.getRefreshableView().getAdapter().getCount() - 1;
    }

    @Test
    public void supplyTabListsPurchaseRequestsPagesAndContactsTheBuyer() throws Exception {
        for (int i = 1; i <= 15; i++) {
            JSONObject buy = (JSONObject) server.find("buyInfos", "id", 2).clone();
            buy.remove("id");
            buy.put("name", "求购苹果" + i);
            server.insert("buyInfos", buy);
        }
        server.find("buyInfos", "id", 1).put("onlinestate", "1");
        login(server, 2);
        FragmentActivity main = home();
        PullToRefreshListView list = supplyTab(main);
        ViewPager ads = (ViewPager) ((ViewGroup) main.getSupportFragmentManager().findFragmentByTag("local").getView().findViewById(R.id.local_ad)).getChildAt(0);
        TestUtil.waitFor(() -> rows(list) == 15);
        TestUtil.waitFor(() -> ads.getAdapter() != null && ads.getAdapter().getCount() == 1);
        pull(list, false);
        TestUtil.waitFor(() -> rows(list) == 16);
        pull(list, true);
        TestUtil.waitFor(() -> rows(list) == 15);

        tapRow(list.getRefreshableView(), 1);
        assertEquals("1", chat(main));
        assertTrue(server.find("lastFriends", "id", 3).getString("time").compareTo("2026-07-30 10:00:00") > 0);
        assertTrue(PreferencesUtils.getString(main, "P_IM_Msg_Key").contains("求购红富士苹果"));
    }

    @Test
    public void contactingABuyerNeedsLogin() throws Exception {
        FragmentActivity main = home();
        PullToRefreshListView list = supplyTab(main);
        TestUtil.waitFor(() -> rows(list) == 2);
        tapRow(list.getRefreshableView(), 1);
        started(main, LoginActivity.class);
        assertEquals("2026-07-30 10:00:00", server.find("lastFriends", "id", 3).getString("time"));
    }
}
