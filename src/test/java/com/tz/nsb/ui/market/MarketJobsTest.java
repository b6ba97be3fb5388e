package com.tz.nsb.ui.market;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.app.library.zxing.android.CaptureActivity;
import com.tz.nsb.R;
import com.tz.nsb.TestUtil;
import com.tz.nsb.ui.goods.SearchActivity;
import com.tz.nsb.ui.html.WebHtmlActivity;
import com.tz.nsb.ui.local.GoodDetailActivity;
import com.tz.nsb.ui.orderplatform.OrderPlatformActivity;
import com.tz.nsb.ui.pay.PayTypeSelActivity;
import com.tz.nsb.ui.user.ApplyBusinessActivity;
import com.tz.nsb.ui.user.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.NsbServer;

import static com.tz.nsb.ui.BrowseTestUtil.home;
import static com.tz.nsb.ui.BrowseTestUtil.login;
import static com.tz.nsb.ui.BrowseTestUtil.open;
import static com.tz.nsb.ui.BrowseTestUtil.started;
import static com.tz.nsb.ui.BrowseTestUtil.tapRow;
import static com.tz.nsb.ui.BrowseTestUtil.views;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MarketJobsTest {
    private NsbServer server;

    @Before
    public void start() throws Exception {
        server = com.tz.nsb.ui.BrowseTestUtil.server();
    }

    @After
    public void stop() {
        server.stop();
    }

    private static void menu(FragmentActivity main, int position) {
        tapRow((GridView) main.findViewById(R.id.market_menu), position);
    }

    /** Scans the code from the home menu through the scanner screen, as a person types it there. */
    private static void scan(FragmentActivity main, String code) {
        menu(main, 3);
        Intent intent = started(main, CaptureActivity.class);
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, intent).setup().get();
        View screen = capture.getWindow().getDecorView();
        views(screen, EditText.class).get(0).setText(code);
        views(screen, Button.class).get(0).performClick();
        shadowOf(main).receiveResult(intent, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
    }

    @Test
    public void homeShowsServerContentAndEachMenuEntryOpensItsScreen() throws Exception {
        login(server, 1);
        FragmentActivity main = home();
        ViewPager ads = (ViewPager) ((ViewGroup) main.findViewById(R.id.local_ad)).getChildAt(0);
        ViewGroup cells = (ViewGroup) main.findViewById(R.id.market_more);
        TestUtil.waitFor(() -> ads.getAdapter() != null && ads.getAdapter().getCount() == 2 && cells.getChildCount() > 0
                && main.findViewById(R.id.show_dot).getVisibility() == View.VISIBLE);
        TestUtil.waitFor(() -> ads.getChildCount() > 0);
        ads.getChildAt(0).performClick();
        assertEquals(2, started(main, GoodDetailActivity.class).getIntExtra("goodsId", 0));

        menu(main, 0);
        started(main, OrderPlatformActivity.class);
        assertNotNull(server.find("opCustomers", "userId", 1));
        menu(main, 0);
        started(main, OrderPlatformActivity.class);
        assertEquals(1, server.where("opCustomers", c -> true).size());
        menu(main, 1);
        HotActionActivity hot = open(main, HotActionActivity.class);
        ListView hotList = (ListView) hot.findViewById(R.id.hot_action_list);
        TestUtil.waitFor(() -> hotList.getAdapter().getCount() == 2);
        menu(main, 2);
        started(main, ApplyBusinessActivity.class);
        assertTrue(ShadowToast.showedToast("请先开通商户"));
        main.findViewById(R.id.rl_search).performClick();
        started(main, SearchActivity.class);

        login(server, 2);
        menu(main, 0);
        WebHtmlActivity web = open(main, WebHtmlActivity.class);
        assertEquals(server.url() + "/h5/qycg.html", shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
        menu(main, 2);
        HomeReceivableActivity receivable = open(main, HomeReceivableActivity.class);
        ((EditText) receivable.findViewById(R.id.receivable_fund_et)).setText("12.5");
        receivable.findViewById(R.id.receivable_btn).performClick();
        TextView tip = (TextView) receivable.findViewById(R.id.receivable_tip);
        TestUtil.waitFor(() -> tip.getText().length() > 0);
        assertEquals(12.5, server.table("paymentCodes").getJSONObject(0).getDoubleValue("fund"), 0);
        assertNotNull(((ImageView) receivable.findViewById(R.id.receivable_qrcode)).getDrawable());
    }

    @Test
    public void menuChecksLoginPermissionAndAmount() throws Exception {
        FragmentActivity main = home();
        menu(main, 0);
        started(main, LoginActivity.class);
        assertTrue(ShadowToast.showedToast("请先登录"));

        login(server, 3);
        menu(main, 0);
        TestUtil.waitFor(() -> ShadowToast.showedToast("您无权限访问"));
        login(server, 2);
        menu(main, 2);
        HomeReceivableActivity receivable = open(main, HomeReceivableActivity.class);
        receivable.findViewById(R.id.receivable_btn).performClick();
        assertEquals("请输入正确的收款金额", ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.table("paymentCodes").size());
    }

    @Test
    public void scanPaysAUsesCouponsAddsFriendsAndOpensLinks() throws Exception {
        login(server, 2);
        FragmentActivity main = home();
        menu(main, 2);
        HomeReceivableActivity receivable = open(main, HomeReceivableActivity.class);
        ((EditText) receivable.findViewById(R.id.receivable_fund_et)).setText("30");
        receivable.findViewById(R.id.receivable_btn).performClick();
        TestUtil.waitFor(() -> server.table("paymentCodes").size() == 1);
        String payCode = "PAY_" + server.table("paymentCodes").getJSONObject(0).getString("code");
        JSONObject ticket = new JSONObject();
        ticket.put("shopId", 1);
        ticket.put("userId", 1);
        ticket.put("qrcode", "TICKET_8001");
        ticket.put("state", "0");
        server.insert("userCoupons", ticket);
        scan(main, "TICKET_8001");
        TestUtil.waitFor(() -> ShadowToast.showedToast("成功使用优惠券"));
        assertEquals("1", ticket.getString("state"));
        scan(main, "TICKET_8001");
        TestUtil.waitFor(() -> ShadowToast.showedToast("优惠券已使用"));

        login(server, 1);
        scan(main, payCode);
        Intent pay = started(main, PayTypeSelActivity.class);
        assertEquals(30, pay.getDoubleExtra("totalPay", 0), 0);
        assertEquals(1, server.find("orders", "orderSN", pay.getStringExtra("orderSn")).getIntValue("userId"));
        scan(main, payCode);
        TestUtil.waitFor(() -> ShadowToast.showedToast("收款码已使用"));
        scan(main, "IM_3");
        TestUtil.waitFor(() -> ShadowToast.showedToast("成功添加好友"));
        assertEquals("3", server.where("friends", f -> f.getIntValue("userId") == 3 && f.getIntValue("friendId") == 1).get(0).getString("state"));
        scan(main, "http://m01.shop.example/active.html");
        assertEquals("http://m01.shop.example/active.html", started(main, WebHtmlActivity.class).getStringExtra("httpurl"));
        scan(main, "ABC");
        assertEquals("无效二维码", ShadowToast.getTextOfLatestToast());
    }
}
