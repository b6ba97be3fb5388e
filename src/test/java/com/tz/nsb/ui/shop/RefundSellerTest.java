/*
 * Robolectric tests drive the shop's side of a refund, with user 2 as the shop and user 1 as the
 * buyer. refundAsked places, pays and asks a refund for a buyer order by request. It returns the
 * server's order record, which the assertions later read. refund logs in the shop and walks
 * through 售后服务 to the refund list page. It checks the row's state and opens the refund's detail.
 * One test refuses with a remark and picture and then checks the buyer sees 退款拒绝. The other leaves
 * a remark, agrees, and checks the buyer's funds rise by the order's ackFund.
 */
package com.tz.nsb.ui.shop;

import android.widget.GridView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.tz.nsb.R;
import com.tz.nsb.TestUtil;
import com.tz.nsb.http.req.order.RefundRefuseApplyReq;
import com.tz.nsb.http.req.order.UserApplyRefundReq;
import com.tz.nsb.ui.acct.BuyerTestUtil;
import com.tz.nsb.ui.acct.OrderDeliveryActivity;
import com.tz.nsb.ui.acct.OrderPageActivity;
import com.tz.nsb.ui.acct.SellerTestUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RefundSellerTest extends TestUtil {
    /** A paid order of buyer 1 whose refund he asked for. */
    private JSONObject refundAsked(int goodsId, int standardId) throws Exception {
        // The buyer's refund request carries reason "1" and a remark, the same as the buyer test's
        // refused case.
        String orderSn = BuyerTestUtil.order(server, 1, goodsId, standardId, 1);
        BuyerTestUtil.pay(server, 1, orderSn);
        BuyerTestUtil.post(server, 1, UserApplyRefundReq.class, "ordersn", orderSn, "reason", "1", "remark", "不想要了");
        return server.find("orders", "orderSN", orderSn);
    }

    /** 售后服务 → 退款&维权 → the refund's detail, by its row's 操作 button. */
    private OrderReFundDetailActivity refund(int index, int count) throws Exception {
        // Switches to the shop's login; the order was created while user 1 was logged in.
        login(server, 2);
        ServiceManagementActivity service = SellerTestUtil.fromStart("售后服务", ServiceManagementActivity.class);
        // The refund list is on pager page index 1. The index row must still be waiting for the
        // shop.
        ListView list = rows(page(service, R.id.order_slid_viewpager, 1, R.id.couponlistview), count + 1);
        assertEquals("等待商家退款", text(row(list, index), R.id.order_shop_top_state));
        click(row(list, index), R.id.good_order_btn);
        OrderReFundDetailActivity detail = open(OrderReFundDetailActivity.class);
        // 同意退款 in the first button shows that the shop's actions for a waiting refund have loaded.
        waitFor(() -> "同意退款".equals(text(detail, R.id.refund_detail_btn1)));
        return detail;
    }

    @Test
    public void refundIsRefusedWithRemarkAndPictureAndTheBuyerMayThenClaimRights() throws Exception {
        JSONObject order = refundAsked(2, 21);
        OrderReFundDetailActivity detail = refund(1, 1);
        click(detail.getWindow().getDecorView(), "拒绝退款");
        RemarkActivity remark = open(RemarkActivity.class);
        // An empty message is rejected before any request is made.
        click(remark, R.id.order_reback_up);
        toast("请填写留言");
        type(remark, R.id.text_remark, "已发快递，无法退款");
        ((GridView) remark.findViewById(R.id.gridview)).performItemClick(null, 0, 0);
        BuyerTestUtil.pickPicture(remark);
        click(remark, R.id.order_reback_up);
        toast("已提交");
        // A refusal moves refundState to "4", the value the buyer's screens show as 退款拒绝.
        assertEquals("4", order.getString("refundState"));
        // The refusal is the second record, after the one the buyer's application added. It
        // carries operate 4, role "1" and the uploaded picture.
        JSONObject record = order.getJSONArray("records").getJSONObject(1);
        assertEquals(4, record.getIntValue("operate"));
        assertEquals("1", record.getString("role"));
        assertTrue(record.getString("image1").startsWith(server.url() + "/image/files/up"));
        // Once refused, a second refusal by request fails with 当前状态不能处理.
        assertEquals("当前状态不能处理", BuyerTestUtil.postAnyway(server, 2, RefundRefuseApplyReq.class, "ordersn",
                order.getString("orderSN"), "remark", "再拒一次").getString("retMsg"));

        // Logs back in as the buyer to see the refusal from the buyer's order screen.
        login(server, 1);
        OrderPageActivity page = BuyerTestUtil.myOrders(launch());
        tapRow(BuyerTestUtil.orders(page, 2, 1), 1);
        OrderDeliveryActivity mine = open(OrderDeliveryActivity.class);
        waitFor(() -> "退款拒绝".equals(text(mine, R.id.order_shop_top_state)));
    }

    @Test
    public void shopRemarksOnARefundAndAgreesAndTheBuyerIsPaidBack() throws Exception {
        JSONObject order = refundAsked(1, 11);
        // The buyer's generalfund is read before agreeing, to measure the payback.
        JSONObject account = server.find("accounts", "userId", 1);
        double balance = account.getDoubleValue("generalfund");
        OrderReFundDetailActivity detail = refund(1, 1);
        click(detail.getWindow().getDecorView(), "举证留言");
        RemarkActivity remark = open(RemarkActivity.class);
        type(remark, R.id.text_remark, "货已备好，确认要退吗");
        click(remark, R.id.order_reback_up);
        toast("申请成功");
        resume(detail);
        // A shop remark appears in the records as 卖家 举证留言 and leaves refundState at "1", so the
        // refund can still be agreed.
        waitFor(() -> text(detail, R.id.refund_detail_records).contains("卖家 举证留言 "));
        assertTrue(text(detail, R.id.refund_detail_records).contains("货已备好，确认要退吗"));
        assertEquals("1", order.getString("refundState"));

        click(detail.getWindow().getDecorView(), "同意退款");
        toast("同意退款成功");
        waitFor(() -> "退款完成".equals(text(detail, R.id.refund_detail_state)));
        assertEquals("4", order.getString("tradeState"));
        // The funds must rise by exactly ackFund, e.g. 100.0 + 25.5 = 125.5. The 0.001 tolerance
        // absorbs double rounding.
        assertEquals(balance + order.getDoubleValue("ackFund"), account.getDoubleValue("generalfund"), 0.001);
    }
}
