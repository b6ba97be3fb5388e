/*
 * Runs the order platform's buyer flows as user 1. Setup opens the platform and waits for two
 * goods rows. carnum reads a row's quantity, add steps it up one click at a time, and cart
 * switches to the cart tab. The first test filters by sort, adds goods, checks the cart's totals
 * and deposits, settles, submits an order and leaves the deposit payment cancelled. The second
 * test checks the quantity limits and the refusals to settle or submit.
 */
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

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PlatformBuyerTest extends TestUtil {
    private FragmentActivity main;
    private OrderPlatformActivity platform;
    private ListView goods;

    @Before
    public void start() throws Exception {
        login(server, 1);
        main = launch();
        OrderPlatformActivity.startActivity(main);
        platform = open(OrderPlatformActivity.class);
        goods = rows((ListView) platform.findViewById(R.id.platform_goods_listview), 2);
    }

    private int carnum(int row) {
        // The quantity text is parsed as an int, so it must stay a whole number.
        return Integer.parseInt(text(row(goods, row), R.id.quantity_number));
    }

    private void add(int row, int times) {
        for (int i = 0; i < times; i++) {
            int before = carnum(row);
            click(row(goods, row), R.id.cart_increment);
            // Each click is awaited until the count rises by one before the next one, so add(row,
            // n) adds exactly n; a refused click never reaches before + 1.
            waitFor(() -> carnum(row) == before + 1);
        }
    }

    private ListView cart() {
        click(platform, R.id.platform_tab_cart);
        // The cart tab is awaited until it shows two rows, one for each good added.
        return rows((ListView) platform.findViewById(R.id.platform_cart_listview), 2);
    }

    @Test
    public void platformGoodsAreBrowsedCartedSettledOrderedAndPaidByMessengerWhichAnswersUnpaid() throws Exception {
        BuyerTestUtil.address(server, 1, "张三");
        ListView sorts = rows((ListView) platform.findViewById(R.id.platform_sort_listview), 3);
        click(row(sorts, 2), "水果");
        // The 水果 sort leaves one good, the one added here once.
        waitFor(() -> goods.getAdapter().getCount() == 1 && "赣南脐橙".equals(text(row(goods, 0), R.id.good_name)));
        add(0, 1);
        click(row(sorts, 0), "全部");
        rows(goods, 2);
        // Under 全部 the good at row 0 is another one, added twice. The cart then has 3 items for 66
        // with 12 deposit.
        add(0, 2);

        ListView cart = cart();
        TextView total = (TextView) platform.findViewById(R.id.platform_cart_total);
        assertEquals("合计：" + NumberFormatUtils.MoneyFormat(66) + "  定金：" + NumberFormatUtils.MoneyFormat(12) + "  共3件", total.getText().toString());
        click(row(cart, 0), R.id.cart_chekbox);
        // Unchecking cart row 0 removes the single fruit item: 66 - 6 = 60 and 12 - 2 = 10, so 2
        // items for 6 with 2 deposit remain.
        assertEquals("合计：" + NumberFormatUtils.MoneyFormat(6) + "  定金：" + NumberFormatUtils.MoneyFormat(2) + "  共2件", total.getText().toString());

        click(platform, R.id.platform_cart_settle);
        View settle = platform.findViewById(R.id.platform_settle_content);
        // The settle view is filled asynchronously, so its warehouse line with the amount of 6 is
        // awaited.
        waitFor(() -> settle.isShown() && find(settle, "农商总仓  订单金额：" + NumberFormatUtils.MoneyFormat(6)) != null);
        assertTrue(find(settle, "收货人：张三  13900000001\n浙江省杭州市西湖区北山街道1号") != null);
        click(platform, R.id.platform_order_submit);

        OrderGoodDetailActivity order = open(OrderGoodDetailActivity.class);
        // The order asks for the deposit of 2 and shows a remainder of 4, since 6 - 2 = 4.
        waitFor(() -> text(order.getWindow().getDecorView(), R.id.platform_order_pay).equals("支付定金 " + NumberFormatUtils.MoneyFormat(2)));
        assertTrue(text(order.getWindow().getDecorView(), R.id.platform_order_info).contains("余款：" + NumberFormatUtils.MoneyFormat(4)));
        assertEquals("精品青菜 ×2.0 " + NumberFormatUtils.MoneyFormat(3) + " 定金" + NumberFormatUtils.MoneyFormat(1) + "\n",
                text(order.getWindow().getDecorView(), R.id.platform_order_goods));
        // The stock of sale 1 reads 48 after the order of two, and only the unchecked item is left
        // in mallCart.
        assertEquals(48, server.find("mallGoods", "goodssaleid", 1).getIntValue("stocknum"));
        assertEquals(1, server.table("mallCart").size());

        click(order, R.id.platform_order_pay);
        PayTypeMallActivity pay = open(PayTypeMallActivity.class);
        click(pay, R.id.pay_mall_wechat);
        // The payment entry screen is built from the intent the pay screen started; its answer
        // makes the pay screen show a cancelled result.
        Robolectric.buildActivity(WXPayEntryActivity.class, started(WXPayEntryActivity.class)).setup();
        waitFor(() -> text(pay.getWindow().getDecorView(), R.id.pay_mall_result).equals("支付已取消"));
        JSONObject placed = server.table("mallOrders").getJSONObject(0);
        assertEquals("0", placed.getString("depositState"));
        // The deposit stays unpaid ("0"), yet a payment of 2.0 has been recorded.
        assertEquals(2.0, server.table("payments").getJSONObject(0).getDoubleValue("payFund"), 0.001);
    }

    @Test
    public void quantitiesStayWithinLimitsAndAnOrderNeedsAnAddressAndGoods() {
        // Decrement at the lowest quantity is refused with a toast.
        click(row(goods, 0), R.id.cart_decrement);
        toast("商品购买数量不能再少！");
        add(1, 5);
        // Row 1 accepts five increments, and the sixth is refused as over the purchase limit.
        click(row(goods, 1), R.id.cart_increment);
        toast("超过限购数量");
        add(0, 1);

        ListView cart = cart();
        click(row(cart, 0), R.id.cart_chekbox);
        click(row(cart, 1), R.id.cart_chekbox);
        click(platform, R.id.platform_cart_settle);
        // With both cart rows unchecked, settling is refused.
        toast("请选择要结算的商品");
        click(row(cart, 0), R.id.cart_chekbox);
        click(platform, R.id.platform_cart_settle);
        View settle = platform.findViewById(R.id.platform_settle_content);
        // No address is set, so the settle view asks for one, the submit is refused and no
        // mallOrders row is created.
        waitFor(() -> find(settle, "请先设置收货地址") != null);
        click(platform, R.id.platform_order_submit);
        toast("请先设置收货地址");
        assertEquals(0, server.table("mallOrders").size());
    }
}
