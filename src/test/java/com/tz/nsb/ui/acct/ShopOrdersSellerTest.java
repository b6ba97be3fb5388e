/*
 * Checks the seller's side of orders as user 2, owner of shop 1. The tests cover the orders list
 * split into state tabs, sending an order with a courier company and a scanned waybill, the send
 * request's refusals, and calling a nearby deliverer. Orders are made and paid through
 * BuyerTestUtil, and the seller reaches each screen through SellerTestUtil.fromStart. The JSON
 * returned by pay is read again after sending and shows the new fields, so assertions see the
 * server's own order record.
 */
package com.tz.nsb.ui.acct;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.tz.nsb.R;
import com.tz.nsb.TestUtil;
import com.tz.nsb.http.req.order.OrderSendReq;
import com.tz.nsb.http.req.order.UserApplyRefundReq;
import com.tz.nsb.ui.goods.CallDeleverActivity;
import com.tz.nsb.ui.shop.SendGoodsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.tz.nsb.ui.acct.BuyerTestUtil.orders;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShopOrdersSellerTest extends TestUtil {
    @Before
    public void start() throws Exception {
        login(server, 2);
    }

    @Test
    public void ordersAreListedByStateAndSentWithCompanyAndScannedWaybill() throws Exception {
        // This first order stays unpaid, so it is the row the awaiting-payment tab shows.
        BuyerTestUtil.order(server, 1, 1, 11, 1);
        String orderSn = BuyerTestUtil.order(server, 1, 2, 21, 2);
        JSONObject order = BuyerTestUtil.pay(server, 1, orderSn);
        ShoperOrderListActivity list = SellerTestUtil.fromStart("订单发货", ShoperOrderListActivity.class);
        // Tab 0 lists both orders, paid and unpaid.
        orders(list, 0, 2);
        assertEquals("待付款", text(row(orders(list, 1, 1), 1), R.id.order_shop_top_state));
        // Tab 2 holds the paid order waiting to be sent; its count of 2 comes from the quantity
        // given to order().
        View toSend = row(orders(list, 2, 1), 1);
        assertEquals("购买数量：2", text(toSend, R.id.order_good_count));
        assertEquals("13900000001  浙江省-杭州市", text(toSend, R.id.order_buyer_phone_addr));
        tapRow(orders(list, 2, 1), 1);
        ShoperOrderDeliveryActivity detail = open(ShoperOrderDeliveryActivity.class);
        waitFor(() -> "张三".equals(text(detail, R.id.order_name)));
        assertEquals("浙江省杭州市西湖区北山街道1号", text(detail, R.id.order_addr));
        assertEquals("¥57.00", text(detail, R.id.order_ack_refund));

        // Send on the detail screen opens SendGoodsActivity, prefilled with the receiver's name
        // and express as the send type.
        click(detail, R.id.order_good_send);
        SendGoodsActivity send = open(SendGoodsActivity.class);
        assertEquals("张三", text(send, R.id.accepter_name));
        assertEquals("快递", text(send, R.id.send_type));
        click(send, R.id.order_good_send);
        // Sending before a courier company is chosen is refused with a toast.
        toast("请选择快递公司");
        BuyerTestUtil.chooseSF(send);
        click(send, R.id.iv_scan_sn);
        // The scan result fills the waybill field.
        scan(send, "SF1234567890");
        assertEquals("SF1234567890", text(send, R.id.send_sn));
        click(send, R.id.order_good_send);
        toast("发货操作成功");
        // A successful send moves the order to tradeState 2 and stores the company code and
        // waybill number.
        assertEquals("2", order.getString("tradeState"));
        assertEquals("SF", order.getString("sendComCode"));
        assertEquals("SF1234567890", order.getString("sendOrderNo"));
        // sendTime is in seconds, so it is compared with the clock divided by 1000 and must lie
        // within a minute of it.
        assertTrue(Math.abs(System.currentTimeMillis() / 1000 - order.getLongValue("sendTime")) < 60);

        // After resuming, the sent order sits in tab 3 and its button offers the logistics view.
        resume(list);
        assertEquals("查看物流", text(row(orders(list, 3, 1), 1), R.id.good_order_btn));
        // Logging in as buyer 1 shows the same order awaiting receipt in the buyer's own list.
        login(server, 1);
        ListView mine = orders(BuyerTestUtil.myOrders(launch()), 3, 1);
        assertTrue(find(row(mine, 1), "待收货") != null);
    }

    @Test
    public void orderUnderRefundOrAlreadySentIsNotSent() throws Exception {
        String orderSn = BuyerTestUtil.order(server, 1, 2, 21, 1);
        BuyerTestUtil.pay(server, 1, orderSn);
        // A refund request on the paid order blocks sending, both on the screen and on the server.
        BuyerTestUtil.post(server, 1, UserApplyRefundReq.class, "ordersn", orderSn, "reason", "1", "remark", "不想要了");
        ShoperOrderListActivity list = SellerTestUtil.fromStart("订单发货", ShoperOrderListActivity.class);
        tapRow(orders(list, 2, 1), 1);
        ShoperOrderDeliveryActivity detail = open(ShoperOrderDeliveryActivity.class);
        waitFor(() -> "张三".equals(text(detail, R.id.order_name)));
        click(detail, R.id.order_good_send);
        toast("此订单状态不支持发货,请到售后管理查看信息！");
        // The server refuses the send request itself, so the block does not depend on the screen's
        // check.
        assertEquals("此订单正在退款或维权，不能发货", BuyerTestUtil.postAnyway(server, 2, OrderSendReq.class, "orderSn", orderSn,
                "sendtype", "2").getString("retMsg"));
        // With refundState set to 2 on the server, the next send is accepted.
        server.find("orders", "orderSN", orderSn).put("refundState", "2");
        BuyerTestUtil.post(server, 2, OrderSendReq.class, "orderSn", orderSn, "sendtype", "2");
        // A second send of the same order is refused because it is no longer waiting to be sent.
        assertEquals("订单不是待发货状态", BuyerTestUtil.postAnyway(server, 2, OrderSendReq.class, "orderSn", orderSn,
                "sendtype", "2").getString("retMsg"));
        // User 3 does not own the order, so the server answers that it does not exist.
        assertEquals("订单不存在", BuyerTestUtil.postAnyway(server, 3, OrderSendReq.class, "orderSn", orderSn, "sendtype", "2").getString("retMsg"));
    }

    @Test
    public void delivererNearbyIsListedForTheChosenAreaAndCalled() throws Exception {
        FragmentActivity main = launch();
        click(main, R.id.xing);
        click(main.getWindow().getDecorView(), "叫快递");
        CallDeleverActivity call = open(CallDeleverActivity.class);
        click(call, R.id.title_right_textview);
        // The area picker answers request 260 with the Xihu district, and the deliverer list
        // reloads for it.
        SellerTestUtil.pickArea(call);
        ListView deliverers = rows((ListView) call.findViewById(R.id.list), 1);
        assertEquals("王师傅: 13900000011", text(row(deliverers, 0), R.id.develer_text));
        assertEquals("西湖区", text(call, R.id.title_right_textview));

        Application app = RuntimeEnvironment.getApplication();
        // The first tap only asks for the CALL_PHONE permission and starts no call.
        tapRow(deliverers, 0);
        assertArrayEquals(new String[]{Manifest.permission.CALL_PHONE}, shadowOf(call).getLastRequestedPermission().requestedPermissions);
        // With the permission granted and a dialer registered for ACTION_CALL, the second tap can
        // start the call.
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        Intent dial = new Intent(Intent.ACTION_CALL, Uri.parse("tel:13900000011"));
        ResolveInfo phone = new ResolveInfo();
        phone.activityInfo = new ActivityInfo();
        phone.activityInfo.packageName = "com.android.phone";
        phone.activityInfo.name = "Dialer";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(dial, phone);
        tapRow(deliverers, 0);
        // The started call carries the deliverer's number as its tel: URI.
        assertEquals(dial.getData(), shadowOf(call).getNextStartedActivity().getData());
    }
}
