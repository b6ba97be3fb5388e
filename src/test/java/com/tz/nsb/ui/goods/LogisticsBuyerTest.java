/*
 * Robolectric tests of the buyer's parcel tracking. Setup logs in user 1, places an order and
 * marks it sent on the test server, then launches the main screen. Each test reaches the tracking
 * screen by its own path: the order list, or the menu's query screen with a typed or scanned
 * waybill. track hands the page text the web view loaded to the page's script bridge, because the
 * shadowed web view runs no script, then returns the list the bridge fills.
 */
package com.tz.nsb.ui.goods;

import android.support.v4.app.FragmentActivity;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import com.app.library.zxing.android.CaptureActivity;
import com.app.xutils.http.HttpManager;
import com.tz.nsb.R;
import com.tz.nsb.TestUtil;
import com.tz.nsb.http.req.order.OrderConfirmReceiveReq;
import com.tz.nsb.ui.acct.BuyerTestUtil;
import com.tz.nsb.ui.acct.KuaidiActivity;
import com.tz.nsb.ui.acct.OrderPageActivity;
import com.tz.nsb.utils.DateUtil;
import com.tz.nsb.utils.KuaidiUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LogisticsBuyerTest extends TestUtil {
    /**
     * Number of the order created in setup; the expected waybill text and send date are both built
     * from it.
     */
    private String orderSn;
    private FragmentActivity main;

    @Before
    public void start() throws Exception {
        login(server, 1);
        // The numeric arguments go to BuyerTestUtil.order unchanged; the returned order number
        // ties later server lookups and expected texts to this one order.
        orderSn = BuyerTestUtil.order(server, 1, 2, 21, 1);
        BuyerTestUtil.sent(server, 1, orderSn);
        main = launch();
    }

    /** The query page as its web view loads it (here from the server), handed to the page's script bridge. */
    private static ListView track(KuaidiActivity kuaidi) throws Exception {
        WebView web = (WebView) kuaidi.findViewById(R.id.kd_webView);
        // The URL the shadow last recorded is passed through HttpManager.redirect before it is
        // fetched, so the page comes from the test server; all of it is read and decoded as UTF-8.
        String page = new String(new URL(HttpManager.redirect(shadowOf(web).getLastLoadedUrl())).openStream().readAllBytes(), StandardCharsets.UTF_8);
        Object bridge = shadowOf(web).getJavascriptInterface("local_obj");
        // Reflection is needed because the bridge is only reachable as an Object; setAccessible
        // lets the call go through even when the bridge class is not public.
        Method showSource = bridge.getClass().getMethod("showSource", String.class);
        showSource.setAccessible(true);
        showSource.invoke(bridge, page);
        return (ListView) kuaidi.findViewById(R.id.kd_listview);
    }

    @Test
    public void sentOrderShowsItsTrackFromMyOrders() throws Exception {
        OrderPageActivity page = BuyerTestUtil.myOrders(main);
        click(row(BuyerTestUtil.orders(page, 3, 1), 1), "查看物流");
        KuaidiActivity kuaidi = open(KuaidiActivity.class);
        ListView track = track(kuaidi);
        rows(track, 1);
        assertEquals("顺丰速运 已揽收，发往杭州市，运单号 SF" + orderSn, text(row(track, 0), R.id.timeline_title));
        // The date row must equal the order's sendTime stored on the server, formatted by
        // DateUtil.getDateStr, so changing either the stored form or the formatter breaks this
        // check.
        assertEquals(DateUtil.getDateStr(server.find("orders", "orderSN", orderSn).getString("sendTime")), text(row(track, 0), R.id.timeline_date));
    }

    @Test
    public void waybillTypedOrScannedOnTheQueryScreenAndUnknownOnesFallBackToTheWebPage() throws Exception {
        click(main, R.id.xing);
        click(main.getWindow().getDecorView(), "物流查询");
        QueryGoodsLogisticsActivity query = open(QueryGoodsLogisticsActivity.class);
        click(query, R.id.order_good_send);
        // Validation order matters: with neither set, the first tap reports the missing courier,
        // and only after choosing one does the missing waybill number get reported.
        toast("请选择快递公司");
        BuyerTestUtil.chooseSF(query);
        click(query, R.id.order_good_send);
        toast("请填写快递单号");

        click(query, R.id.iv_scan_sn);
        CaptureActivity scan = child(query, CaptureActivity.class);
        first(scan.getWindow().getDecorView(), EditText.class).setText("SF" + orderSn);
        click(scan.getWindow().getDecorView(), "确定");
        back(scan);
        // Confirming receipt on the server before the query makes the track two rows long, with
        // the signed-for entry at row 0, which the next assertions expect.
        BuyerTestUtil.post(server, 1, OrderConfirmReceiveReq.class, "orderSn", orderSn);
        click(query, R.id.order_good_send);
        ListView track = track(open(KuaidiActivity.class));
        rows(track, 2);
        assertEquals("已签收，签收人：张三", text(row(track, 0), R.id.timeline_title));

        // A waybill the server has no track for, so the screen must fall back to the web address
        // KuaidiUtil.getWebUrl builds from courier and number.
        type(query, R.id.send_sn, "SF000");
        click(query, R.id.order_good_send);
        KuaidiActivity unknown = open(KuaidiActivity.class);
        track(unknown);
        WebView web = (WebView) unknown.findViewById(R.id.kd_webView);
        // Polled rather than checked at once, so a load that happens after the bridge call still
        // passes.
        waitFor(() -> KuaidiUtil.getWebUrl("SF", "SF000").equals(shadowOf(web).getLastLoadedUrl()));
    }
}
