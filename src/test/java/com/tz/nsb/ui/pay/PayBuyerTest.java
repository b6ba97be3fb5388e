package com.tz.nsb.ui.pay;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dorrafen.www.paymentcenter.YijiPayPlugin;
import com.tz.nsb.R;
import com.tz.nsb.TestUtil;
import com.tz.nsb.ui.acct.BuyerTestUtil;
import com.tz.nsb.ui.acct.OrderPageActivity;
import com.tz.nsb.ui.user.SuccessActivity;
import com.tz.nsb.utils.NumberFormatUtils;
import com.tz.nsb.wxapi.WXPayEntryActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

import server.NsbServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

@RunWith(RobolectricTestRunner.class)
public class PayBuyerTest {
    private NsbServer server;
    private FragmentActivity main;
    private String orderSn;

    @Before
    public void start() throws Exception {
        server = BuyerTestUtil.server();
        BuyerTestUtil.login(server, 1);
        orderSn = BuyerTestUtil.order(server, 1, 2, 21, 1);
        main = TestUtil.launch();
    }

    @After
    public void stop() {
        server.stop();
    }

    /** My orders → the unpaid order's "支付": the pay screen, once its pay types have come. */
    private PayTypeSelActivity payScreen() {
        OrderPageActivity page = BuyerTestUtil.myOrders(main);
        View row = BuyerTestUtil.row(BuyerTestUtil.orders(page, 1, 1), 1);
        assertEquals("未支付", ((TextView) row.findViewById(R.id.order_shop_top_state)).getText());
        BuyerTestUtil.click(row, "支付");
        PayTypeSelActivity pay = BuyerTestUtil.open(main, PayTypeSelActivity.class);
        TestUtil.waitFor(() -> types(pay).getAdapter().getCount() == 4);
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
        assertEquals("订单总额：" + NumberFormatUtils.MoneyFormat(30), ((TextView) pay.findViewById(R.id.order_good_pay_content)).getText());
        assertEquals("余额", ((TextView) BuyerTestUtil.row(types(pay), 0).findViewById(R.id.order_pay_overage_tv)).getText());
        assertEquals("￥200.00", ((TextView) BuyerTestUtil.row(types(pay), 0).findViewById(R.id.order_pay_num_tv)).getText());

        BuyerTestUtil.tapRow(types(pay), 0);
        pay.findViewById(R.id.order_good_pay_get).performClick();
        BuyerTestUtil.typePassword("112233");
        BuyerTestUtil.toast("支付成功！");
        BuyerTestUtil.started(main, SuccessActivity.class);
        assertEquals("1", order().getString("tradeState"));
        assertEquals("2", order().getString("orderPayState"));
        assertEquals(170, balance(), 0.001);
        assertEquals("out", server.table("billFlows").getJSONObject(server.table("billFlows").size() - 1).getString("inorout"));
    }

    @Test
    public void bankCardPayNeedsTheSmsCodeOfTheServer() {
        server.insert("bankCards", new JSONObject().fluentPut("userId", 1).fluentPut("bankcardNo", "6222020200001234").fluentPut("bankCode", "ICBC")
                .fluentPut("bankName", "中国工商银行").fluentPut("mobile", "13800000001"));
        PayTypeSelActivity pay = payScreen();
        ListView cards = (ListView) pay.findViewById(R.id.bankcard_listview);
        TestUtil.waitFor(() -> cards.getAdapter().getCount() == 1);
        BuyerTestUtil.tapRow(cards, 0);
        pay.findViewById(R.id.order_good_pay_get).performClick();
        BuyerTestUtil.typePassword("112233");
        TestUtil.waitFor(() -> server.table("payments").size() == 1);
        View code = pay.findViewById(R.id.code_view);
        assertEquals(View.VISIBLE, code.getVisibility());
        String sms = server.log.get(server.log.size() - 1);
        assertEquals("验证码 13800000001: " + server.table("payments").getJSONObject(0).getString("vcode"), sms);

        ((EditText) pay.findViewById(R.id.order_pay_bind_codecontent)).setText("000000");
        TestUtil.waitFor(() -> pay.findViewById(R.id.order_good_pay_get).isEnabled());
        pay.findViewById(R.id.order_good_pay_get).performClick();
        BuyerTestUtil.toast("支付失败！");
        assertEquals("0", order().getString("tradeState"));

        pay.findViewById(R.id.order_good_pay_get).performClick();
        BuyerTestUtil.typePassword("112233");
        TestUtil.waitFor(() -> server.table("payments").size() == 2);
        ((EditText) pay.findViewById(R.id.order_pay_bind_codecontent)).setText(server.table("payments").getJSONObject(1).getString("vcode"));
        TestUtil.waitFor(() -> pay.findViewById(R.id.order_good_pay_get).isEnabled());
        pay.findViewById(R.id.order_good_pay_get).performClick();
        BuyerTestUtil.toast("支付成功！");
        assertEquals("1", order().getString("tradeState"));
        assertEquals(200, balance(), 0.001);
    }

    @Test
    public void passwordMistakesLowBalanceAndOutsidePaysLeaveTheOrderUnpaid() {
        PayTypeSelActivity pay = payScreen();
        BuyerTestUtil.tapRow(types(pay), 0);
        pay.findViewById(R.id.order_good_pay_get).performClick();
        BuyerTestUtil.typePassword("");
        BuyerTestUtil.toast("密码输入不完整");
        pay.findViewById(R.id.order_good_pay_get).performClick();
        BuyerTestUtil.typePassword("654321");
        TestUtil.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("密码错误"));

        server.find("accounts", "userId", 1).put("generalfund", 20.0);
        pay.finish();
        pay = payScreen();
        BuyerTestUtil.tapRow(types(pay), 0);
        pay.findViewById(R.id.order_good_pay_get).performClick();
        BuyerTestUtil.toast("余额不足，请选择其他支付方式");

        BuyerTestUtil.tapRow(types(pay), 1);
        pay.findViewById(R.id.order_good_pay_get).performClick();
        BuyerTestUtil.toast("支付未完成");

        BuyerTestUtil.tapRow(types(pay), 2);
        pay.findViewById(R.id.order_good_pay_get).performClick();
        WXPayEntryActivity wx = Robolectric.buildActivity(WXPayEntryActivity.class, BuyerTestUtil.started(main, WXPayEntryActivity.class)).setup().get();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.wx_pay_cancel), ShadowToast.getTextOfLatestToast());
        assertEquals(true, wx.isFinishing());

        pay = payScreen();
        BuyerTestUtil.tapRow(types(pay), 3);
        pay.findViewById(R.id.order_good_pay_get).performClick();
        BuyerTestUtil.back(BuyerTestUtil.child(pay, YijiPayPlugin.UnpaidActivity.class));
        BuyerTestUtil.toast("支付取消");
        assertEquals(2, server.table("payments").size());
        assertEquals("0", order().getString("tradeState"));
        assertEquals(20, balance(), 0.001);
    }

    @Test
    public void povertyAidPaysTheOrdersOfOthersFromTheBalance() throws Exception {
        String other = BuyerTestUtil.order(server, 3, 1, 11, 4);
        Intent intent = new Intent(main, PayTypeSelActivity.class).putExtra("ispovertyorder", true)
                .putExtra("totalPay", 36.0).putStringArrayListExtra("ordersns", new ArrayList<String>(Arrays.asList(orderSn, other)));
        PayTypeSelActivity pay = Robolectric.buildActivity(PayTypeSelActivity.class, intent).setup().get();
        TestUtil.waitFor(() -> types(pay).getAdapter().getCount() == 4);
        BuyerTestUtil.tapRow(types(pay), 0);
        pay.findViewById(R.id.order_good_pay_get).performClick();
        BuyerTestUtil.typePassword("112233");
        BuyerTestUtil.toast("支付成功！");
        assertEquals("1", server.find("orders", "orderSN", other).getString("tradeState"));
        assertEquals("1", order().getString("tradeState"));
        assertEquals(200 - 36, balance(), 0.001);
        assertNotEquals("1", server.find("orders", "orderSN", other).getString("userId"));
    }
}
