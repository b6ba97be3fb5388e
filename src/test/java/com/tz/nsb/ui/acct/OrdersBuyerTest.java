package com.tz.nsb.ui.acct;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.tz.nsb.R;
import com.tz.nsb.TestUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.NsbServer;

import static com.tz.nsb.ui.acct.BuyerTestUtil.click;
import static com.tz.nsb.ui.acct.BuyerTestUtil.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class OrdersBuyerTest {
    private NsbServer server;
    private String unpaid, paid, sent;
    private OrderPageActivity page;

    @Before
    public void start() throws Exception {
        server = BuyerTestUtil.server();
        BuyerTestUtil.login(server, 1);
        unpaid = BuyerTestUtil.order(server, 1, 2, 21, 1);
        paid = BuyerTestUtil.order(server, 1, 1, 11, 2);
        BuyerTestUtil.pay(server, 1, paid);
        sent = BuyerTestUtil.order(server, 1, 2, 21, 2);
        BuyerTestUtil.sent(server, 1, sent);
        FragmentActivity main = TestUtil.launch();
        page = BuyerTestUtil.myOrders(main);
    }

    @After
    public void stop() {
        server.stop();
    }

    private JSONObject order(String sn) {
        return server.find("orders", "orderSN", sn);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }


    @Test
    public void ordersByStateRemindTheShopAndConfirmReceiptWithThePayPassword() {
        ListView all = BuyerTestUtil.orders(page, 0, 3);
        assertEquals("待收货", text(row(all, 1), R.id.order_shop_top_state));
        assertEquals("未发货", text(row(all, 2), R.id.order_shop_top_state));
        assertEquals("未支付", text(row(all, 3), R.id.order_shop_top_state));

        ListView toSend = BuyerTestUtil.orders(page, 2, 1);
        click(row(toSend, 1), "提醒发货");
        BuyerTestUtil.toast("提醒发货成功");
        assertEquals("1", order(paid).getString("notifyState"));

        ListView toReceive = BuyerTestUtil.orders(page, 3, 1);
        BuyerTestUtil.tapRow(toReceive, 1);
        OrderDeliveryActivity detail = BuyerTestUtil.open(page, OrderDeliveryActivity.class);
        TestUtil.waitFor(() -> text(detail, R.id.order_shop_top_state).equals("待收货"));
        assertEquals("快递单号:SF" + sent, text(detail, R.id.order_good_receipt_num));
        assertEquals("收货人：张三", text(detail, R.id.order_good_receipt_receiver));
        assertEquals(sent, text(detail, R.id.order_sn));
        click(detail.getWindow().getDecorView(), "确认收货");
        BuyerTestUtil.confirm(R.id.dialog_yes);
        BuyerTestUtil.typePassword("112233");
        BuyerTestUtil.started(detail, OrderReviewsActivity.class);
        assertEquals("3", order(sent).getString("tradeState"));
        assertEquals(1000 + 2 * 25 + 7, server.find("accounts", "userId", 2).getDoubleValue("generalfund"), 0.001);
        BuyerTestUtil.resume(detail);
        TestUtil.waitFor(() -> text(detail, R.id.order_shop_top_state).equals("待评价"));
    }

    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void unpaidOrdersAreCancelledThenDeletedAndReceiptWaitsForTheRightPasswordAndNoRefund() {
        ListView toPay = BuyerTestUtil.orders(page, 1, 1);
        click(row(toPay, 1), "取消订单");
        BuyerTestUtil.confirm(R.id.dialog_yes);
        BuyerTestUtil.toast("成功取消订单");
        assertEquals("4", order(unpaid).getString("tradeState"));
        assertEquals(30, server.find("goods", "goodsId", 2).getJSONArray("standardList").getJSONObject(0).getIntValue("currentsalenum") + 2);

        BuyerTestUtil.resume(page);
        ListView all = BuyerTestUtil.orders(page, 0, 3);
        TestUtil.waitFor(() -> find(all, "交易关闭") != null);
        click(find(all, "交易关闭"), "删除订单");
        BuyerTestUtil.confirm(R.id.dialog_yes);
        BuyerTestUtil.toast("成功删除订单");
        TestUtil.waitFor(() -> all.getAdapter().getCount() == 3);
        assertTrue(order(unpaid).getBooleanValue("deleted"));

        click(row(BuyerTestUtil.orders(page, 2, 1), 1), "提醒发货");
        BuyerTestUtil.toast("提醒发货成功");
        ListView toReceive = BuyerTestUtil.orders(page, 3, 1);
        click(row(toReceive, 1), "确认收货");
        BuyerTestUtil.confirm(R.id.dialog_yes);
        BuyerTestUtil.typePassword("111111");
        TestUtil.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("密码错误"));
        assertEquals("2", order(sent).getString("tradeState"));

        order(sent).put("refundState", "1");
        BuyerTestUtil.resume(page);
        TestUtil.waitFor(() -> "等待商家退款".equals(text(row(BuyerTestUtil.orders(page, 3, 1), 1), R.id.order_shop_top_state)));
        click(row(BuyerTestUtil.orders(page, 3, 1), 1), "确认收货");
        BuyerTestUtil.toast("您的订单正在申请退款中，若要收货请先取消退款！");
        click(row(BuyerTestUtil.orders(page, 2, 1), 1), "提醒发货");
        BuyerTestUtil.toast("已提醒卖家发货");
        assertEquals("2", order(sent).getString("tradeState"));
    }

    /** The row of the list whose state shows the text. */
    private static View find(ListView list, String state) {
        for (int i = 1; i < list.getAdapter().getCount(); i++) {
            if (state.equals(text(row(list, i), R.id.order_shop_top_state))) return row(list, i);
        }
        return null;
    }
}
