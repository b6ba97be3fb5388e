package com.tz.nsb.ui.orderplatform;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.tz.nsb.R;
import com.tz.nsb.TestUtil;
import com.tz.nsb.ui.acct.BuyerTestUtil;
import com.tz.nsb.ui.pay.PayTypeMallActivity;
import com.tz.nsb.utils.NumberFormatUtils;
import com.tz.nsb.wxapi.WXPayEntryActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.NsbServer;

import static com.tz.nsb.ui.acct.BuyerTestUtil.click;
import static com.tz.nsb.ui.acct.BuyerTestUtil.row;
import static com.tz.nsb.ui.acct.BuyerTestUtil.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PlatformBuyerTest {
    private NsbServer server;
    private FragmentActivity main;
    private OrderPlatformActivity platform;
    private ListView goods;

    @Before
    public void start() throws Exception {
        server = BuyerTestUtil.server();
        BuyerTestUtil.login(server, 1);
        main = TestUtil.launch();
        OrderPlatformActivity.startActivity(main);
        platform = BuyerTestUtil.open(main, OrderPlatformActivity.class);
        goods = (ListView) platform.findViewById(R.id.platform_goods_listview);
        TestUtil.waitFor(() -> goods.getAdapter().getCount() == 2);
    }

    @After
    public void stop() {
        server.stop();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private int carnum(int row) {
        return Integer.parseInt(text(row(goods, row), R.id.quantity_number));
    }

    private void add(int row, int times) {
        for (int i = 0; i < times; i++) {
            int before = carnum(row);
            row(goods, row).findViewById(R.id.cart_increment).performClick();
            TestUtil.waitFor(() -> carnum(row) == before + 1);
        }
    }

    private ListView cart() {
        platform.findViewById(R.id.platform_tab_cart).performClick();
        ListView cart = (ListView) platform.findViewById(R.id.platform_cart_listview);
        TestUtil.waitFor(() -> cart.getAdapter() != null && cart.getAdapter().getCount() == 2);
        return cart;
    }

    @Test
    public void platformGoodsAreBrowsedCartedSettledOrderedAndPaidByMessengerWhichAnswersUnpaid() throws Exception {
        BuyerTestUtil.address(server, 1, "张三");
        ListView sorts = (ListView) platform.findViewById(R.id.platform_sort_listview);
        TestUtil.waitFor(() -> sorts.getAdapter().getCount() == 3);
        click(row(sorts, 2), "水果");
        TestUtil.waitFor(() -> goods.getAdapter().getCount() == 1 && "赣南脐橙".equals(text(row(goods, 0), R.id.good_name)));
        add(0, 1);
        click(row(sorts, 0), "全部");
        TestUtil.waitFor(() -> goods.getAdapter().getCount() == 2);
        add(0, 2);

        ListView cart = cart();
        TextView total = (TextView) platform.findViewById(R.id.platform_cart_total);
        assertEquals("合计：" + NumberFormatUtils.MoneyFormat(66) + "  定金：" + NumberFormatUtils.MoneyFormat(12) + "  共3件", total.getText().toString());
        row(cart, 0).findViewById(R.id.cart_chekbox).performClick();
        assertEquals("合计：" + NumberFormatUtils.MoneyFormat(6) + "  定金：" + NumberFormatUtils.MoneyFormat(2) + "  共2件", total.getText().toString());

        platform.findViewById(R.id.platform_cart_settle).performClick();
        View settle = platform.findViewById(R.id.platform_settle_content);
        TestUtil.waitFor(() -> settle.isShown() && BuyerTestUtil.find(settle, "农商总仓  订单金额：" + NumberFormatUtils.MoneyFormat(6)) != null);
        assertTrue(BuyerTestUtil.find(settle, "收货人：张三  13900000001\n浙江省杭州市西湖区北山街道1号") != null);
        platform.findViewById(R.id.platform_order_submit).performClick();

        OrderGoodDetailActivity order = BuyerTestUtil.open(main, OrderGoodDetailActivity.class);
        TestUtil.waitFor(() -> text(order.getWindow().getDecorView(), R.id.platform_order_pay).equals("支付定金 " + NumberFormatUtils.MoneyFormat(2)));
        assertTrue(text(order.getWindow().getDecorView(), R.id.platform_order_info).contains("余款：" + NumberFormatUtils.MoneyFormat(4)));
        assertEquals("精品青菜 ×2.0 " + NumberFormatUtils.MoneyFormat(3) + " 定金" + NumberFormatUtils.MoneyFormat(1) + "\n",
                text(order.getWindow().getDecorView(), R.id.platform_order_goods));
        assertEquals(48, server.find("mallGoods", "goodssaleid", 1).getIntValue("stocknum"));
        assertEquals(1, server.table("mallCart").size());

        order.findViewById(R.id.platform_order_pay).performClick();
        PayTypeMallActivity pay = BuyerTestUtil.open(order, PayTypeMallActivity.class);
        pay.findViewById(R.id.pay_mall_wechat).performClick();
        Robolectric.buildActivity(WXPayEntryActivity.class, BuyerTestUtil.started(main, WXPayEntryActivity.class)).setup();
        TestUtil.waitFor(() -> text(pay.getWindow().getDecorView(), R.id.pay_mall_result).equals("支付已取消"));
        JSONObject placed = server.table("mallOrders").getJSONObject(0);
        assertEquals("0", placed.getString("depositState"));
        assertEquals(2.0, server.table("payments").getJSONObject(0).getDoubleValue("payFund"), 0.001);
    }

    @Test
    public void quantitiesStayWithinLimitsAndAnOrderNeedsAnAddressAndGoods() {
        row(goods, 0).findViewById(R.id.cart_decrement).performClick();
        toast("商品购买数量不能再少！");
        add(1, 5);
        row(goods, 1).findViewById(R.id.cart_increment).performClick();
        toast("超过限购数量");
        add(0, 1);

        ListView cart = cart();
        row(cart, 0).findViewById(R.id.cart_chekbox).performClick();
        row(cart, 1).findViewById(R.id.cart_chekbox).performClick();
        platform.findViewById(R.id.platform_cart_settle).performClick();
        toast("请选择要结算的商品");
        row(cart, 0).findViewById(R.id.cart_chekbox).performClick();
        platform.findViewById(R.id.platform_cart_settle).performClick();
        View settle = platform.findViewById(R.id.platform_settle_content);
        TestUtil.waitFor(() -> BuyerTestUtil.find(settle, "请先设置收货地址") != null);
        platform.findViewById(R.id.platform_order_submit).performClick();
        toast("请先设置收货地址");
        assertEquals(0, server.table("mallOrders").size());
    }
}
