/*
 * Drives the local-shops screen under Robolectric against the server inherited from TestUtil.
 * Setup adds 21 shops of class "02" in city code 330200. Each test opens the screen from the home
 * menu and then waits for the pager's adapter count to reach a set value after each page load,
 * filter or city change. openLocal, pager and shops are the shared path to that count.
 */
package com.tz.nsb.ui.local;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSONObject;
import com.app.pullfresh.extras.viewpager.PullToRefreshViewPager;
import com.tz.nsb.R;
import com.tz.nsb.TestUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.tz.nsb.ui.BrowseTestUtil.home;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LocalShopsTest extends TestUtil {
    @Before
    public void start() throws Exception {
        // 21 more shops: class 02, in 宁波市
        for (int i = 1; i <= 21; i++) {
            JSONObject shop = new JSONObject();
            // All 21 rows share the same userId and class code, so only their names and addresses
            // tell them apart.
            shop.put("userId", 2);
            shop.put("shopname", "粮油店" + i);
            shop.put("shopfullname", "宁波粮油店" + i);
            shop.put("code", "02");
            // The second test picks this city and sees 20 shops, then 21 after one pull, which
            // matches these 21 rows at 20 a page.
            shop.put("citycode", "330200");
            shop.put("addr", "宁波市海曙区" + i + "号");
            server.insert("shops", shop);
        }
    }

    private static LocalActivity openLocal() throws Exception {
        FragmentActivity main = home();
        // Position 6 of the home menu grid leads here; open then builds the activity the tap
        // started.
        tapRow((GridView) main.findViewById(R.id.market_menu), 6);
        return open(LocalActivity.class);
    }

    private static ViewPager pager(Activity local) {
        // The pull-to-refresh wrapper holds the real ViewPager, and its adapter count is the
        // number of shops loaded so far.
        return ((PullToRefreshViewPager) local.findViewById(R.id.local_viewpager)).getRefreshableView();
    }

    private static int shops(Activity local) {
        return pager(local).getAdapter().getCount();
    }

    @Test
    public void lifeMenuListsShopsPagesByPullFiltersByClassAndOpensAShop() throws Exception {
        LocalActivity local = openLocal();
        // The first page shows 20 shops; a pull with false loads the next page and brings the
        // total to 22.
        waitFor(() -> shops(local) == 20);
        assertEquals("点击选择城市", text(local, R.id.city));
        pull((PullToRefreshViewPager) local.findViewById(R.id.local_viewpager), false);
        waitFor(() -> shops(local) == 22);

        click(local, R.id.btn_search);
        PopupWindow filter = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The filter grid is waited on until it has 2 rows; tapping row 0 leaves a single shop and
        // closes the popup.
        tapRow(rows((GridView) filter.getContentView().findViewById(R.id.local_filter_gridview), 2), 0);
        waitFor(() -> shops(local) == 1);
        assertEquals(false, filter.isShowing());

        // Running the main looper lets the pager lay out its page views before the first shop card
        // is clicked.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ((ViewGroup) pager(local).getChildAt(0)).getChildAt(0).performClick();
        ShopDetailActivity detail = open(ShopDetailActivity.class);
        // The detail screen loads its data asynchronously, so the name is awaited before the goods
        // list is counted.
        waitFor(() -> "李记果蔬".equals(text(detail, R.id.shop_detail_name)));
        assertEquals(2, ((ListView) detail.findViewById(R.id.shop_detail_goods)).getAdapter().getCount());
    }

    @Test
    public void anotherCityShowsItsShopsOnly() throws Exception {
        LocalActivity local = openLocal();
        waitFor(() -> shops(local) == 20);
        click(local, R.id.city);
        // The same intent is passed to the city screen so that receiveResult can be matched to the
        // request the local screen sent.
        Intent choose = started(CitySelectActivity.class);
        CitySelectActivity cities = Robolectric.buildActivity(CitySelectActivity.class, choose).setup().get();
        ListView list = rows((ListView) cities.findViewById(R.id.city_select_list), 2);
        // The first tap on row 1 changes the list; once row 1 reads 宁波市, the second tap picks it
        // and sets the result.
        tapRow(list, 1);
        waitFor(() -> "宁波市".equals(list.getAdapter().getItem(1)));
        tapRow(list, 1);
        // Robolectric does not pass results between activities built separately, so the city
        // screen's result code and intent are delivered here by hand.
        shadowOf(local).receiveResult(choose, shadowOf(cities).getResultCode(), shadowOf(cities).getResultIntent());

        waitFor(() -> shops(local) == 20);
        assertEquals("宁波市", text(local, R.id.city));
        pull((PullToRefreshViewPager) local.findViewById(R.id.local_viewpager), false);
        waitFor(() -> shops(local) == 21);
    }
}
