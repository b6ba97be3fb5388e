/*
 * Pays an unpaid order of user 1 from the pay-type screen, against the test server. Setup prepares
 * the payer and an order, and payScreen reaches the screen through My orders and waits for four
 * pay types. The tests cover the balance with the pay password, a bank card with an SMS code,
 * wrong passwords, a low balance, outside pay channels, an order paid in the meantime and a
 * poverty-aid payment of other users' orders. Each result is checked in the orders, accounts,
 * payments and billFlows tables.
 */
package com.tz.nsb.ui.pay;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.dorrafen.www.paymentcenter.YijiPayPlugin;
import com.tz.nsb.R;
import com.tz.nsb.TestUtil;
import com.tz.nsb.ui.acct.BuyerTestUtil;
import com.tz.nsb.ui.acct.OrderPageActivity;
import com.tz.nsb.ui.user.SuccessActivity;
import com.tz.nsb.utils.NumberFormatUtils;
import com.tz.nsb.wxapi.WXPayEntryActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PayBuyerTest extends TestUtil {
    private FragmentActivity main;
    private String orderSn;

    @Before
    public void start() throws Exception {
        BuyerTestUtil.payer(server);
        // orderSn keeps the new order's serial so that order() can look it up after each step.
        orderSn = BuyerTestUtil.order(server, 1, 2, 21, 1);
        main = launch();
    }

    /** My orders → the unpaid order's "支付": the pay screen, once its pay types have come. */
    private PayTypeSelActivity payScreen() {
        OrderPageActivity page = BuyerTestUtil.myOrders(main);
        View row = row(BuyerTestUtil.orders(page, 1, 1), 1);
        assertEquals("未支付", text(row, R.id.order_shop_top_state));
        click(row, "支付");
        PayTypeSelActivity pay = open(PayTypeSelActivity.class);
        // Four pay types must be loaded before any tap. In these tests row 0 is the balance, rows
        // 2 and 3 start outside pay screens, and row 1 ends with "支付未完成".
        rows(types(pay), 4);
        return pay;
    }

    private static ListView types(PayTypeSelActivity pay) {
        return (ListView) pay.findViewById(R.id.pay_listview);
    }

    private JSONObject order() {
        return server.find("orders", "orderSN", orderSn);
    }

    private double balance() {
        return server.find("accounts", "userId", 1).getDoubleValue("generalfund");
    }

    @Test
    public void unpaidOrderIsPaidFromTheBalanceWithThePayPassword() {
        PayTypeSelActivity pay = payScreen();
        assertEquals("订单总额：" + NumberFormatUtils.MoneyFormat(30), text(pay, R.id.order_good_pay_content));
        assertEquals("余额", text(row(types(pay), 0), R.id.order_pay_overage_tv));
        // The balance row shows 200 before paying the 30 order, so 200 - 30 = 170 afterwards.
        assertEquals("￥200.00", text(row(types(pay), 0), R.id.order_pay_num_tv));

        tapRow(types(pay), 0);
        click(pay, R.id.order_good_pay_get);
        // The pay password is 112233 for this payer.
        BuyerTestUtil.typePassword("112233");
        toast("支付成功！");
        started(SuccessActivity.class);
        assertEquals("1", order().getString("tradeState"));
        assertEquals("2", order().getString("orderPayState"));
        assertEquals(170, balance(), 0.001);
        // A balance payment adds an "out" row at the end of billFlows.
        assertEquals("out", server.table("billFlows").getJSONObject(server.table("billFlows").size() - 1).getString("inorout"));
    }

    @Test
    public void bankCardPayNeedsTheSmsCodeOfTheServer() {
        // The card belongs to user 1, and its mobile number is the one the SMS code goes to.
        server.insert("bankCards", new JSONObject().fluentPut("userId", 1).fluentPut("bankcardNo", "6222020200001234").fluentPut("bankCode", "ICBC")
                .fluentPut("bankName", "中国工商银行").fluentPut("mobile", "13800000001"));
        PayTypeSelActivity pay = payScreen();
        ListView cards = rows((ListView) pay.findViewById(R.id.bankcard_listview), 1);
        tapRow(cards, 0);
        click(pay, R.id.order_good_pay_get);
        BuyerTestUtil.typePassword("112233");
        // After the password, the server creates a payment and logs the code it sent; the code
        // view then appears.
        waitFor(() -> server.table("payments").size() == 1);
        View code = pay.findViewById(R.id.code_view);
        assertEquals(View.VISIBLE, code.getVisibility());
        String sms = server.log.get(server.log.size() - 1);
        assertEquals("验证码 13800000001: " + server.table("payments").getJSONObject(0).getString("vcode"), sms);

        type(pay, R.id.order_pay_bind_codecontent, "000000");
        // The button is disabled until the code is typed, so its enabled state is awaited before
        // each click.
        waitFor(() -> pay.findViewById(R.id.order_good_pay_get).isEnabled());
        click(pay, R.id.order_good_pay_get);
        // A wrong code fails the payment and leaves tradeState at "0".
        toast("支付失败！");
        assertEquals("0", order().getString("tradeState"));

        click(pay, R.id.order_good_pay_get);
        BuyerTestUtil.typePassword("112233");
        // Each new attempt creates a second payment with its own vcode, and only that latest code
        // pays the order.
        waitFor(() -> server.table("payments").size() == 2);
        type(pay, R.id.order_pay_bind_codecontent, server.table("payments").getJSONObject(1).getString("vcode"));
        waitFor(() -> pay.findViewById(R.id.order_good_pay_get).isEnabled());
        click(pay, R.id.order_good_pay_get);
        toast("支付成功！");
        assertEquals("1", order().getString("tradeState"));
        // The card paid, so the balance stays at 200.
        assertEquals(200, balance(), 0.001);
    }

    @Test
    public void passwordMistakesLowBalanceAndOutsidePaysLeaveTheOrderUnpaid() {
        PayTypeSelActivity pay = payScreen();
        tapRow(types(pay), 0);
        click(pay, R.id.order_good_pay_get);
        BuyerTestUtil.typePassword("");
        // An empty password is refused as incomplete before any check against the server.
        toast("密码输入不完整");
        click(pay, R.id.order_good_pay_get);
        BuyerTestUtil.typePassword("654321");
        toast("安全密码错误");

        // The balance is set to 20, below the 30 total, and the screen is opened again so that it
        // reads the new balance.
        server.find("accounts", "userId", 1).put("generalfund", 20.0);
        pay.finish();
        pay = payScreen();
        tapRow(types(pay), 0);
        click(pay, R.id.order_good_pay_get);
        toast("余额不足，请选择其他支付方式");

        tapRow(types(pay), 1);
        click(pay, R.id.order_good_pay_get);
        toast("支付未完成");

        tapRow(types(pay), 2);
        click(pay, R.id.order_good_pay_get);
        // Building the entry screen from the started intent shows the cancel string, and the
        // screen then finishes.
        WXPayEntryActivity wx = Robolectric.buildActivity(WXPayEntryActivity.class, started(WXPayEntryActivity.class)).setup().get();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.wx_pay_cancel), ShadowToast.getTextOfLatestToast());
        assertEquals(true, wx.isFinishing());

        pay = payScreen();
        tapRow(types(pay), 3);
        click(pay, R.id.order_good_pay_get);
        // Going back from the plugin's unpaid screen cancels that pay attempt.
        back(child(pay, YijiPayPlugin.UnpaidActivity.class));
        toast("支付取消");
        // The outside attempts leave two payment records, but the order stays unpaid and the
        // balance at 20.
        assertEquals(2, server.table("payments").size());
        assertEquals("0", order().getString("tradeState"));
        assertEquals(20, balance(), 0.001);
    }

    @Test
    public void anOrderPaidMeanwhileIsRefusedAndThePayButtonWorksAgain() {
        PayTypeSelActivity pay = payScreen();
        // The order is marked paid on the server after the screen has loaded, so the click is
        // refused and the button is enabled again.
        order().put("tradeState", "1");
        tapRow(types(pay), 2);
        click(pay, R.id.order_good_pay_get);
        toast("订单已支付或已关闭");
        assertTrue(pay.findViewById(R.id.order_good_pay_get).isEnabled());
    }

    @Test
    public void povertyAidPaysTheOrdersOfOthersFromTheBalance() throws Exception {
        String other = BuyerTestUtil.order(server, 3, 1, 11, 4);
        // The intent carries both serials and totalPay 36, so the balance goes from 200 to 164.
        Intent intent = new Intent(main, PayTypeSelActivity.class).putExtra("ispovertyorder", true)
                .putExtra("totalPay", 36.0).putStringArrayListExtra("ordersns", new ArrayList<String>(Arrays.asList(orderSn, other)));
        PayTypeSelActivity pay = Robolectric.buildActivity(PayTypeSelActivity.class, intent).setup().get();
        rows(types(pay), 4);
        tapRow(types(pay), 0);
        click(pay, R.id.order_good_pay_get);
        BuyerTestUtil.typePassword("112233");
        toast("支付成功！");
        assertEquals("1", server.find("orders", "orderSN", other).getString("tradeState"));
        assertEquals("1", order().getString("tradeState"));
        assertEquals(200 - 36, balance(), 0.001);
        // The other order is paid without being moved to user 1.
        assertNotEquals("1", server.find("orders", "orderSN", other).getString("userId"));
    }
}
