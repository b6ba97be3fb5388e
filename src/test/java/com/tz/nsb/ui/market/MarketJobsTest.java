/*
 * Exercises the home market screen: its ad pager, its menu grid and its search bar. Each step
 * checks which screen the tap started and which server tables changed. The tests log in as users
 * 1, 2 and 3, or as no one, to reach each permission path, and the same menu position can lead
 * somewhere else depending on the user. scanFromMenu reaches the scanner through menu position 3,
 * and the inherited scan feeds it a code. The last test then reads toasts and server rows to see
 * how a payment code, a coupon, a friend code, a link and an unknown code are each handled.
 */
package com.tz.nsb.ui.market;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.tz.nsb.R;
import com.tz.nsb.TestUtil;
import com.tz.nsb.ui.goods.SearchActivity;
import com.tz.nsb.ui.html.WebHtmlActivity;
import com.tz.nsb.ui.local.GoodDetailActivity;
import com.tz.nsb.ui.orderplatform.OrderPlatformActivity;
import com.tz.nsb.ui.pay.PayTypeSelActivity;
import com.tz.nsb.ui.user.ApplyBusinessActivity;
import com.tz.nsb.ui.user.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.tz.nsb.ui.BrowseTestUtil.home;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MarketJobsTest extends TestUtil {
    private static void menu(FragmentActivity main, int position) {
        // Positions used in these tests: 0 is the order platform or a web page, 1 is hot actions,
        // 2 is receivables or the merchant application, and 3 is the scanner.
        tapRow((GridView) main.findViewById(R.id.market_menu), position);
    }

    /** Scans the code from the home menu through the scanner screen, as a person types it there. */
    private static void scanFromMenu(FragmentActivity main, String code) {
        menu(main, 3);
        scan(main, code);
    }

    @Test
    public void homeShowsServerContentAndEachMenuEntryOpensItsScreen() throws Exception {
        login(server, 1);
        FragmentActivity main = home();
        ViewPager ads = (ViewPager) ((ViewGroup) main.findViewById(R.id.local_ad)).getChildAt(0);
        ViewGroup cells = (ViewGroup) main.findViewById(R.id.market_more);
        // The ads, the "more" cells and the show_dot mark come from separate answers, so all of
        // them are awaited together before any assertion.
        waitFor(() -> ads.getAdapter() != null && ads.getAdapter().getCount() == 2 && cells.getChildCount() > 0
                && main.findViewById(R.id.show_dot).getVisibility() == View.VISIBLE);
        // The ad pager creates its page views only after layout, so this second wait is needed
        // before the first page can be clicked.
        waitFor(() -> ads.getChildCount() > 0);
        ads.getChildAt(0).performClick();
        // The first ad carries goods id 2 to the goods detail screen as the "goodsId" extra.
        assertEquals(2, started(GoodDetailActivity.class).getIntExtra("goodsId", 0));

        menu(main, 0);
        started(OrderPlatformActivity.class);
        // Opening the order platform as user 1 records that user in opCustomers. The second tap
        // checks that the table still holds exactly one row, so a repeat visit adds no duplicate.
        assertNotNull(server.find("opCustomers", "userId", 1));
        menu(main, 0);
        started(OrderPlatformActivity.class);
        assertEquals(1, server.where("opCustomers", c -> true).size());
        menu(main, 1);
        rows((ListView) open(HotActionActivity.class).findViewById(R.id.hot_action_list), 2);
        menu(main, 2);
        started(ApplyBusinessActivity.class);
        // For user 1, entry 2 sends the user to apply for a merchant account, with a toast asking
        // for that first.
        assertTrue(ShadowToast.showedToast("请先开通商户"));
        click(main, R.id.rl_search);
        started(SearchActivity.class);

        // User 2 reaches other screens from the same entries: entry 0 loads the server's h5 page
        // in a WebView, and entry 2 opens the receivables screen.
        login(server, 2);
        menu(main, 0);
        WebHtmlActivity web = open(WebHtmlActivity.class);
        assertEquals(server.url() + "/h5/qycg.html", shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
        menu(main, 2);
        HomeReceivableActivity receivable = open(HomeReceivableActivity.class);
        type(receivable, R.id.receivable_fund_et, "12.5");
        click(receivable, R.id.receivable_btn);
        // A non-empty tip marks the end of the request; by then the server stores a payment code
        // with fund 12.5 and the screen shows its QR image.
        waitFor(() -> text(receivable, R.id.receivable_tip).length() > 0);
        assertEquals(12.5, server.table("paymentCodes").getJSONObject(0).getDoubleValue("fund"), 0);
        assertNotNull(((ImageView) receivable.findViewById(R.id.receivable_qrcode)).getDrawable());
    }

    @Test
    public void menuChecksLoginPermissionAndAmount() throws Exception {
        FragmentActivity main = home();
        menu(main, 0);
        // With no login, entry 0 leads to the login screen together with a toast.
        started(LoginActivity.class);
        assertTrue(ShadowToast.showedToast("请先登录"));

        login(server, 3);
        menu(main, 0);
        // User 3 is refused entry 0 with a toast; the inherited toast helper does the check.
        toast("您无权限访问");
        login(server, 2);
        menu(main, 2);
        HomeReceivableActivity receivable = open(HomeReceivableActivity.class);
        // Tapping the button with no amount shows the amount toast and creates no payment code.
        click(receivable, R.id.receivable_btn);
        assertEquals("请输入正确的收款金额", ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.table("paymentCodes").size());
    }

    @Test
    public void scanPaysAUsesCouponsAddsFriendsAndOpensLinks() throws Exception {
        login(server, 2);
        FragmentActivity main = home();
        menu(main, 2);
        HomeReceivableActivity receivable = open(HomeReceivableActivity.class);
        type(receivable, R.id.receivable_fund_et, "30");
        click(receivable, R.id.receivable_btn);
        waitFor(() -> server.table("paymentCodes").size() == 1);
        // The scanned payment content is "PAY_" followed by the stored code of the 30 payment code
        // created just above.
        String payCode = "PAY_" + server.table("paymentCodes").getJSONObject(0).getString("code");
        JSONObject ticket = new JSONObject();
        ticket.put("shopId", 1);
        ticket.put("userId", 1);
        ticket.put("qrcode", "TICKET_8001");
        ticket.put("state", "0");
        server.insert("userCoupons", ticket);
        scanFromMenu(main, "TICKET_8001");
        toast("成功使用优惠券");
        // The state is read from the local ticket object, so this depends on the server keeping
        // the inserted object and the scan changing it in place from "0" to "1".
        assertEquals("1", ticket.getString("state"));
        scanFromMenu(main, "TICKET_8001");
        toast("优惠券已使用");

        login(server, 1);
        // User 1 scans user 2's code: the pay screen opens with totalPay 30, and a new order with
        // that serial belongs to user 1.
        scanFromMenu(main, payCode);
        Intent pay = started(PayTypeSelActivity.class);
        assertEquals(30, pay.getDoubleExtra("totalPay", 0), 0);
        assertEquals(1, server.find("orders", "orderSN", pay.getStringExtra("orderSn")).getIntValue("userId"));
        scanFromMenu(main, payCode);
        // Scanning a used code a second time only shows a toast.
        toast("收款码已使用");
        scanFromMenu(main, "IM_3");
        toast("成功添加好友");
        // "IM_" plus a user id adds a friend: the row from user 3 to user 1 gets state "3".
        assertEquals("3", server.where("friends", f -> f.getIntValue("userId") == 3 && f.getIntValue("friendId") == 1).get(0).getString("state"));
        scanFromMenu(main, "http://m01.shop.example/active.html");
        // A link code opens the web screen with the scanned text in the "httpurl" extra.
        assertEquals("http://m01.shop.example/active.html", started(WebHtmlActivity.class).getStringExtra("httpurl"));
        scanFromMenu(main, "ABC");
        // A code of no known kind shows the invalid-code toast.
        assertEquals("无效二维码", ShadowToast.getTextOfLatestToast());
    }
}
