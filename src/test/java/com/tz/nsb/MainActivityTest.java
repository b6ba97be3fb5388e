/*
 * Robolectric test that saves a user with id 1 and an access token, then launches through
 * TestUtil.launch. It checks which fragment fills main_content_layout at start and after clicking
 * each of the four tab views in turn, and it ends back on the market tab.
 */
package com.tz.nsb;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.tz.nsb.db.UserDaoUtil;
import com.tz.nsb.http.resp.uc.LoginResp;
import com.tz.nsb.ui.acct.AcctFragment;
import com.tz.nsb.ui.cart.CartListFragment;
import com.tz.nsb.ui.market.MarketFragment;
import com.tz.nsb.ui.market.SupplyMarketing;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Flushes pending fragment transactions first so the swap made by a click is visible to
     * findFragmentById; an empty container throws a NullPointerException on getClass and fails the
     * test.
     */
    static Class<?> shownTab(FragmentActivity activity) {
        activity.getSupportFragmentManager().executePendingTransactions();
        Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.main_content_layout);
        return shown.getClass();
    }

    @Test
    public void startsFromTheLauncherAndSwitchesTheFourTabs() throws Exception {
        LoginResp user = new LoginResp();
        user.setUserId(1);
        user.setAccessToken("token-1");
        UserDaoUtil.saveUser(user);

        FragmentActivity main = TestUtil.launch();
        assertEquals(MarketFragment.class, shownTab(main));
        main.findViewById(R.id.local).performClick();
        assertEquals(SupplyMarketing.class, shownTab(main));
        main.findViewById(R.id.im).performClick();
        assertEquals(CartListFragment.class, shownTab(main));
        main.findViewById(R.id.acct).performClick();
        assertEquals(AcctFragment.class, shownTab(main));
        main.findViewById(R.id.market).performClick();
        assertEquals(MarketFragment.class, shownTab(main));
    }
}
