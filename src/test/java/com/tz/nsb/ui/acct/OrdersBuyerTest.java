/*
 * Tests buyer 1's order list; setup makes one unpaid order, one paid order and one paid and
 * shipped order, then opens my orders. Tabs are picked by index (0 all, 1 to pay, 2 to send, 3 to
 * receive), and rows start at position 1. One test reminds the shop and confirms receipt with the
 * pay password. The other cancels and deletes the unpaid order, and shows that a wrong password or
 * a pending refund blocks receipt.
 */
package com.tz.nsb.ui.acct;

import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.tz.nsb.R;
import com.tz.nsb.TestUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class OrdersBuyerTest extends TestUtil {
    /**
     * Order numbers from setup, used to look up each order on the server.
     */
    private String unpaid, paid, sent;
    private OrderPageActivity page;

    @Before
    public void start() throws Exception {
        BuyerTestUtil.payer(server);
        unpaid = BuyerTestUtil.order(server, 1, 2, 21, 1);
        paid = BuyerTestUtil.order(server, 1, 1, 11, 2);
        BuyerTestUtil.pay(server, 1, paid);
        sent = BuyerTestUtil.order(server, 1, 2, 21, 2);
        BuyerTestUtil.sent(server, 1, sent);
        page = BuyerTestUtil.myOrders(launch());
    }

    private JSONObject order(String sn) {
        return server.find("orders", "orderSN", sn);
    }

    @Test
    public void ordersByStateRemindTheShopAndConfirmReceiptWithThePayPassword() {
        // The newest order comes first: shipped at row 1, paid at row 2, unpaid at row 3.
        ListView all = BuyerTestUtil.orders(page, 0, 3);
        assertEquals("待收货", text(row(all, 1), R.id.order_shop_top_state));
        assertEquals("未发货", text(row(all, 2), R.id.order_shop_top_state));
        assertEquals("未支付", text(row(all, 3), R.id.order_shop_top_state));
        // the unpaid order's row, scrolled away and reused for the unshipped one, offers no cancel
        View reused = all.getAdapter().getView(2, row(all, 3), all);
        assertEquals(View.GONE, reused.findViewById(R.id.good_order_last_btn).getVisibility());

        ListView toSend = BuyerTestUtil.orders(page, 2, 1);
        click(row(toSend, 1), "提醒发货");
        toast("提醒发货成功");
        assertEquals("1", order(paid).getString("notifyState"));

        ListView toReceive = BuyerTestUtil.orders(page, 3, 1);
        tapRow(toReceive, 1);
        OrderDeliveryActivity detail = open(OrderDeliveryActivity.class);
        waitFor(() -> text(detail, R.id.order_shop_top_state).equals("待收货"));
        assertEquals("快递单号:SF" + sent, text(detail, R.id.order_good_receipt_num));
        assertEquals("收货人：张三", text(detail, R.id.order_good_receipt_receiver));
        assertEquals(sent, text(detail, R.id.order_sn));
        click(detail.getWindow().getDecorView(), "确认收货");
        BuyerTestUtil.confirm(R.id.dialog_yes);
        BuyerTestUtil.typePassword("112233");
        // The right password, 112233, completes receipt and opens the review screen; the order
        // moves to trade state 3.
        started(OrderReviewsActivity.class);
        assertEquals("3", order(sent).getString("tradeState"));
        // Seller 2's general fund must come to 1000 + 2 * 25 + 7 = 1057 after receipt.
        assertEquals(1000 + 2 * 25 + 7, server.find("accounts", "userId", 2).getDoubleValue("generalfund"), 0.001);
        resume(detail);
        // Back on the detail screen, the state changes to awaiting review.
        waitFor(() -> text(detail, R.id.order_shop_top_state).equals("待评价"));
    }

    @Test
    public void unpaidOrdersAreCancelledThenDeletedAndReceiptWaitsForTheRightPasswordAndNoRefund() {
        ListView toPay = BuyerTestUtil.orders(page, 1, 1);
        click(row(toPay, 1), "取消订单");
        BuyerTestUtil.confirm(R.id.dialog_yes);
        toast("成功取消订单");
        assertEquals("4", order(unpaid).getString("tradeState"));
        // After the cancel, the check holds only when currentsalenum is 28.
        assertEquals(30, server.find("goods", "goodsId", 2).getJSONArray("standardList").getJSONObject(0).getIntValue("currentsalenum") + 2);

        resume(page);
        ListView all = BuyerTestUtil.orders(page, 0, 3);
        // The closed order is found by its state text rather than a fixed row, since the list
        // reloads.
        waitFor(() -> stateRow(all, "交易关闭") != null);
        click(stateRow(all, "交易关闭"), "删除订单");
        BuyerTestUtil.confirm(R.id.dialog_yes);
        toast("成功删除订单");
        rows(all, 3);
        assertTrue(order(unpaid).getBooleanValue("deleted"));

        click(row(BuyerTestUtil.orders(page, 2, 1), 1), "提醒发货");
        toast("提醒发货成功");
        ListView toReceive = BuyerTestUtil.orders(page, 3, 1);
        click(row(toReceive, 1), "确认收货");
        BuyerTestUtil.confirm(R.id.dialog_yes);
        // The wrong password gives an error toast and leaves the order at trade state 2.
        BuyerTestUtil.typePassword("111111");
        toast("安全密码错误");
        assertEquals("2", order(sent).getString("tradeState"));

        // The refund is marked straight on the server record; after the reload the row shows it
        // waiting for a refund and receipt is refused.
        order(sent).put("refundState", "1");
        resume(page);
        waitFor(() -> "等待商家退款".equals(text(row(BuyerTestUtil.orders(page, 3, 1), 1), R.id.order_shop_top_state)));
        click(row(BuyerTestUtil.orders(page, 3, 1), 1), "确认收货");
        toast("您的订单正在申请退款中，若要收货请先取消退款！");
        // A second reminder on the same order gets a different toast from the first.
        click(row(BuyerTestUtil.orders(page, 2, 1), 1), "提醒发货");
        toast("已提醒卖家发货");
        assertEquals("2", order(sent).getString("tradeState"));
    }

    /** The row of the list whose state shows the text. */
    private static View stateRow(ListView list, String state) {
        // Scanning from position 1 skips the entry before the first order; the method returns null
        // when no row matches, so waitFor can poll for it.
        for (int i = 1; i < list.getAdapter().getCount(); i++) {
            if (state.equals(text(row(list, i), R.id.order_shop_top_state))) return row(list, i);
        }
        return null;
    }
}
