/*
 * A Robolectric test starts the app with no user logged in and checks what the first start loads
 * from the server. It checks the main screen's two cells, two ads and seven menu items, the
 * regions stored locally and the unit names. It does not extend TestUtil. It starts its own server
 * once for the class and stops it after all tests.
 */
package com.tz.nsb.ui.user;

import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.tz.nsb.R;
import com.tz.nsb.TestUtil;
import com.tz.nsb.app.LoadDefaultAppData;
import com.tz.nsb.bean.MenuInfo;
import com.tz.nsb.db.RegionDaoUtil;
import com.tz.nsb.db.UserDaoUtil;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import server.NsbServer;

import static org.junit.Assert.assertEquals;

/** The start against the server: the app is created after the server is up, as with the README's two commands. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    /**
     * Shared by the class so the URL checks can compare against the running server's address.
     */
    private static NsbServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = TestUtil.server();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /**
     * Collects the text of every TextView under the view, depth first. It recurses into ViewGroup
     * children. Other views add nothing. The list passed in is filled and returned.
     */
    private static List<String> texts(View view, List<String> into) {
        if (view instanceof TextView) into.add(((TextView) view).getText().toString());
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts(((ViewGroup) view).getChildAt(i), into);
        }
        return into;
    }

    @Test
    public void theMainScreenShowsTheServersCellsAdsAndMenusAndTheStartLoadsRegionsAndUnits() throws Exception {
        // Clears any stored user so the main screen loads as logged out.
        UserDaoUtil.delUser();
        FragmentActivity main = TestUtil.launch();
        View cells = main.findViewById(R.id.market_more);
        // Waits for exactly two texts in the cells area and then checks their order.
        TestUtil.waitFor(() -> texts(cells, new ArrayList<String>()).size() == 2);
        assertEquals(List.of("时令果蔬", "本地好店"), texts(cells, new ArrayList<String>()));

        // The ad pager is the first child of the ad container; waiting for two pages means both
        // ads arrived.
        ViewPager ads = (ViewPager) ((ViewGroup) main.findViewById(R.id.local_ad)).getChildAt(0);
        TestUtil.waitFor(() -> ads.getAdapter() != null && ads.getAdapter().getCount() == 2);

        GridView menu = (GridView) main.findViewById(R.id.market_menu);
        // A non-null URL on item 0 shows the server's menus have replaced whatever the adapter
        // held. Item 3 must be 扫一扫 with its icon under the server's image path.
        TestUtil.waitFor(() -> menu.getAdapter() != null && ((MenuInfo) menu.getAdapter().getItem(0)).getUrl() != null);
        assertEquals(7, menu.getAdapter().getCount());
        assertEquals("扫一扫", ((MenuInfo) menu.getAdapter().getItem(3)).getName());
        assertEquals(server.url() + "/image/files/menu_scan.png", ((MenuInfo) menu.getAdapter().getItem(3)).getUrl());

        // Region 330106 named 西湖区 shows the regions are stored; the top level holds two entries.
        TestUtil.waitFor(() -> RegionDaoUtil.getRegion() != null && "西湖区".equals(RegionDaoUtil.getNameById(330106)));
        assertEquals(2, RegionDaoUtil.getRegion().getData().size());
        // Unit codes map to names once the start's data loading has finished.
        TestUtil.waitFor(() -> "斤".equals(LoadDefaultAppData.getNameByCode("jin")));
        assertEquals("箱", LoadDefaultAppData.getNameByCode("xiang"));
    }
}
