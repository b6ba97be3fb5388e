/*
 * Opens the web page screen from the sixth home market menu item and checks it loads the URL from
 * its httpurl extra with JavaScript enabled. It then calls the jsObj bridge methods directly, as
 * page script would, and checks each one starts the goods, shop or login screen. Sharing reports
 * the messenger as not installed, and an unknown shop id opens a shop screen showing the not-found
 * toast.
 */
package com.tz.nsb.ui.html;

import android.support.v4.app.FragmentActivity;
import android.webkit.WebView;
import android.widget.GridView;

import com.tz.nsb.R;
import com.tz.nsb.TestUtil;
import com.tz.nsb.ui.local.GoodDetailActivity;
import com.tz.nsb.ui.local.ShopDetailActivity;
import com.tz.nsb.ui.user.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.tz.nsb.ui.BrowseTestUtil.home;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WebHtmlTest extends TestUtil {
    @Test
    public void pageLoadsItsUrlAndItsScriptBridgeOpensGoodsShopsAndLogin() throws Exception {
        FragmentActivity main = home();
        // Index 5 is the menu item that leads to WebHtmlActivity with the seeded data.
        tapRow((GridView) main.findViewById(R.id.market_menu), 5);
        WebHtmlActivity web = open(WebHtmlActivity.class);
        WebView page = (WebView) web.findViewById(R.id.webView);
        assertEquals(web.getIntent().getStringExtra("httpurl"), shadowOf(page).getLastLoadedUrl());
        assertTrue(page.getSettings().getJavaScriptEnabled());

        WebHtmlActivity.JsObject bridge = (WebHtmlActivity.JsObject) shadowOf(page).getJavascriptInterface("jsObj");
        bridge.good(2);
        assertEquals(2, started(GoodDetailActivity.class).getIntExtra("goodsId", 0));
        bridge.shop(1);
        ShopDetailActivity shop = open(ShopDetailActivity.class);
        // Polled because the shop name is filled in from the server after the screen opens.
        waitFor(() -> "李记果蔬".equals(text(shop, R.id.shop_detail_name)));
        bridge.loginUser();
        started(LoginActivity.class);

        click(web, R.id.share_rl);
        click(popup(), R.id.share_wxf_rl);
        toast("您还未安装微信客户端");

        // Id 999 is not in the seeded shops, so the shop screen still opens but reports the shop
        // missing.
        bridge.shop(999);
        open(ShopDetailActivity.class);
        toast("店铺不存在");
    }
}
