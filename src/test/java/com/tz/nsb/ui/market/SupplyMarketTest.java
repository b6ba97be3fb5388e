/*
 * Tests the supply tab's list of purchase requests: loading more pages with a pull up, refreshing
 * back to the first page, and tapping a request to contact its buyer. Contacting needs a login.
 * When it succeeds, the server's lastFriends row for id 3 gets a newer time and the app keeps the
 * request text under a preference key. The tests compare this with the logged-out case, where
 * nothing changes.
 */
package com.tz.nsb.ui.market;

import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.app.pullfresh.library.PullToRefreshListView;
import com.tz.nsb.R;
import com.tz.nsb.TestUtil;
import com.tz.nsb.ui.user.LoginActivity;
import com.tz.nsb.utils.PreferencesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.tz.nsb.ui.BrowseTestUtil.chat;
import static com.tz.nsb.ui.BrowseTestUtil.home;
import static com.tz.nsb.ui.BrowseTestUtil.supplyTab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SupplyMarketTest extends TestUtil {
    @Test
    public void supplyTabListsPurchaseRequestsPagesAndContactsTheBuyer() throws Exception {
        // Fifteen copies of request 2, each without the copied id, fill the list beyond one page,
        // so a pull up has more rows to load.
        for (int i = 1; i <= 15; i++) {
            JSONObject buy = (JSONObject) server.find("buyInfos", "id", 2).clone();
            buy.remove("id");
            buy.put("name", "求购苹果" + i);
            server.insert("buyInfos", buy);
        }
        // Request 1's onlinestate is changed before the tab loads, so the counts below reflect
        // that change.
        server.find("buyInfos", "id", 1).put("onlinestate", "1");
        login(server, 2);
        FragmentActivity main = home();
        PullToRefreshListView list = supplyTab(main);
        // The ad pager sits inside the fragment tagged "local", not in the tab list; one ad is
        // awaited before paging.
        ViewPager ads = (ViewPager) ((ViewGroup) main.getSupportFragmentManager().findFragmentByTag("local").getView().findViewById(R.id.local_ad)).getChildAt(0);
        rows(list.getRefreshableView(), 16);
        waitFor(() -> ads.getAdapter() != null && ads.getAdapter().getCount() == 1);
        pull(list, false);
        rows(list.getRefreshableView(), 17);
        // A pull down (true) reloads only the first page, so the row count drops from 17 back to
        // 16.
        pull(list, true);
        rows(list.getRefreshableView(), 16);

        tapRow(list.getRefreshableView(), 1);
        // Tapping row 1 opens a chat with user "1"; the time of lastFriends row 3 must then be
        // later than its seeded value.
        assertEquals("1", chat());
        assertTrue(server.find("lastFriends", "id", 3).getString("time").compareTo("2026-07-30 10:00:00") > 0);
        assertTrue(PreferencesUtils.getString(main, "P_IM_Msg_Key").contains("求购红富士苹果"));
    }

    @Test
    public void contactingABuyerNeedsLogin() throws Exception {
        FragmentActivity main = home();
        PullToRefreshListView list = supplyTab(main);
        rows(list.getRefreshableView(), 3);
        tapRow(list.getRefreshableView(), 1);
        started(LoginActivity.class);
        // Without a login the tap leads to the login screen, and the lastFriends time keeps its
        // seeded value.
        assertEquals("2026-07-30 10:00:00", server.find("lastFriends", "id", 3).getString("time"));
    }
}
