package com.tz.nsb.ui.goods;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.app.library.zxing.android.CaptureActivity;
import com.app.pullfresh.library.PullToRefreshListView;
import com.app.xutils.http.HttpManager;
import com.tz.nsb.R;
import com.tz.nsb.TestUtil;
import com.tz.nsb.ui.acct.BuyerTestUtil;
import com.tz.nsb.ui.acct.KuaidiActivity;
import com.tz.nsb.ui.acct.OrderPageActivity;
import com.tz.nsb.ui.shop.SelSendCompanyActivity;
import com.tz.nsb.utils.DateUtil;
import com.tz.nsb.utils.KuaidiUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import server.NsbServer;

import static com.tz.nsb.ui.acct.BuyerTestUtil.toast;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LogisticsBuyerTest {
    private NsbServer server;
    private String orderSn;
    private FragmentActivity main;

    @Before
    public void start() throws Exception {
        server = BuyerTestUtil.server();
        BuyerTestUtil.login(server, 1);
        orderSn = BuyerTestUtil.order(server, 1, 2, 21, 1);
        BuyerTestUtil.sent(server, 1, orderSn);
        main = TestUtil.launch();
    }

    @After
    public void stop() {
        server.stop();
    }

    /** The query page as its web view loads it (here from the server), handed to the page's script bridge. */
    private static ListView track(KuaidiActivity kuaidi) throws Exception {
        WebView web = (WebView) kuaidi.findViewById(R.id.kd_webView);
        String page = new String(new URL(HttpManager.redirect(shadowOf(web).getLastLoadedUrl())).openStream().readAllBytes(), StandardCharsets.UTF_8);
        Object bridge = shadowOf(web).getJavascriptInterface("local_obj");
        Method showSource = bridge.getClass().getMethod("showSource", String.class);
        showSource.setAccessible(true);
        showSource.invoke(bridge, page);
        return (ListView) kuaidi.findViewById(R.id.kd_listview);
    }

    private static String line(ListView list, int index, int id) {
        return ((TextView) BuyerTestUtil.row(list, index).findViewById(id)).getText().toString();
    }

    @Test
    public void sentOrderShowsItsTrackFromMyOrders() throws Exception {
        OrderPageActivity page = BuyerTestUtil.myOrders(main);
        BuyerTestUtil.click(BuyerTestUtil.row(BuyerTestUtil.orders(page, 3, 1), 1), "查看物流");
        KuaidiActivity kuaidi = BuyerTestUtil.open(main, KuaidiActivity.class);
        ListView track = track(kuaidi);
        TestUtil.waitFor(() -> track.getAdapter() != null && track.getAdapter().getCount() == 1);
        assertEquals("顺丰速运 已揽收，发往杭州市，运单号 SF" + orderSn, line(track, 0, R.id.timeline_title));
        assertEquals(DateUtil.getDateStr(server.find("orders", "orderSN", orderSn).getString("sendTime")), line(track, 0, R.id.timeline_date));
    }

    @Test
    public void waybillTypedOrScannedOnTheQueryScreenAndUnknownOnesFallBackToTheWebPage() throws Exception {
        main.findViewById(R.id.xing).performClick();
        ((View) BuyerTestUtil.find(main.getWindow().getDecorView(), "物流查询").getParent()).performClick();
        QueryGoodsLogisticsActivity query = BuyerTestUtil.open(main, QueryGoodsLogisticsActivity.class);
        query.findViewById(R.id.order_good_send).performClick();
        toast("请选择快递公司");
        query.findViewById(R.id.sel_send_company).performClick();
        SelSendCompanyActivity company = BuyerTestUtil.child(query, SelSendCompanyActivity.class);
        BuyerTestUtil.tapText((PullToRefreshListView) company.findViewById(R.id.bank_list), "顺丰速运");
        BuyerTestUtil.back(company);
        query.findViewById(R.id.order_good_send).performClick();
        toast("请填写快递单号");

        query.findViewById(R.id.iv_scan_sn).performClick();
        CaptureActivity scan = BuyerTestUtil.child(query, CaptureActivity.class);
        BuyerTestUtil.first(scan.getWindow().getDecorView(), EditText.class).setText("SF" + orderSn);
        BuyerTestUtil.click(scan.getWindow().getDecorView(), "确定");
        BuyerTestUtil.back(scan);
        BuyerTestUtil.post(server, 1, com.tz.nsb.http.req.order.OrderConfirmReceiveReq.class, "orderSn", orderSn);
        query.findViewById(R.id.order_good_send).performClick();
        ListView track = track(BuyerTestUtil.open(main, KuaidiActivity.class));
        TestUtil.waitFor(() -> track.getAdapter() != null && track.getAdapter().getCount() == 2);
        assertEquals("已签收，签收人：张三", line(track, 0, R.id.timeline_title));

        ((EditText) query.findViewById(R.id.send_sn)).setText("SF000");
        query.findViewById(R.id.order_good_send).performClick();
        KuaidiActivity unknown = BuyerTestUtil.open(main, KuaidiActivity.class);
        track(unknown);
        WebView web = (WebView) unknown.findViewById(R.id.kd_webView);
        TestUtil.waitFor(() -> KuaidiUtil.getWebUrl("SF", "SF000").equals(shadowOf(web).getLastLoadedUrl()));
    }
}
