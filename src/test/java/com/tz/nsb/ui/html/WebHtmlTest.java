package com.tz.nsb.ui.html;

import android.support.v4.app.FragmentActivity;
import android.webkit.WebView;
import android.widget.GridView;

import com.tz.nsb.R;
import com.tz.nsb.TestUtil;
import com.tz.nsb.ui.local.GoodDetailActivity;
import com.tz.nsb.ui.local.ShopDetailActivity;
import com.tz.nsb.ui.user.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.NsbServer;

import static com.tz.nsb.ui.BrowseTestUtil.home;
import static com.tz.nsb.ui.BrowseTestUtil.open;
import static com.tz.nsb.ui.BrowseTestUtil.started;
import static com.tz.nsb.ui.BrowseTestUtil.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WebHtmlTest {
    private NsbServer server;

    @Before
    public void start() throws Exception {
        server = com.tz.nsb.ui.BrowseTestUtil.server();
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void pageLoadsItsUrlAndItsScriptBridgeOpensGoodsShopsAndLogin() throws Exception {
        FragmentActivity main = home();
        tapRow((GridView) main.findViewById(R.id.market_menu), 5);
        WebHtmlActivity web = open(main, WebHtmlActivity.class);
        WebView page = (WebView) web.findViewById(R.id.webView);
        assertEquals(web.getIntent().getStringExtra("httpurl"), shadowOf(page).getLastLoadedUrl());
        assertTrue(page.getSettings().getJavaScriptEnabled());

        WebHtmlActivity.JsObject bridge = (WebHtmlActivity.JsObject) shadowOf(page).getJavascriptInterface("jsObj");
        bridge.good(2);
        assertEquals(2, started(web, GoodDetailActivity.class).getIntExtra("goodsId", 0));
        bridge.shop(1);
        ShopDetailActivity shop = open(web, ShopDetailActivity.class);
        TestUtil.waitFor(() -> "李记果蔬".equals(((android.widget.TextView) shop.findViewById(R.id.shop_detail_name)).getText().toString()));
        bridge.loginUser();
        started(web, LoginActivity.class);

        web.findViewById(R.id.share_rl).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.share_wxf_rl).performClick();
        TestUtil.waitFor(() -> ShadowToast.showedToast("您还未安装微信客户端"));

        bridge.shop(999);
        open(web, ShopDetailActivity.class);
        TestUtil.waitFor(() -> ShadowToast.showedToast("店铺不存在"));
    }
}
