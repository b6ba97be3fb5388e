/*
 * Robolectric tests drive the buyer's side of a refund on a paid order against the test server and
 * check both the screens and the server's stored order. Before each test, user 1 logs in, orders
 * and pays. Each test then reaches the order's detail screen through My orders. One test applies
 * for a refund with a reason, remark and picture, views the refund's detail and cancels it. The
 * other marks the refund refused on the server and files a rights claim. The fields orderSn and
 * detail carry the order number and the opened detail screen between the helpers and the steps.
 */
package com.tz.nsb.ui.shop;

import android.widget.GridView;

import com.alibaba.fastjson.JSONObject;
import com.tz.nsb.R;
import com.tz.nsb.TestUtil;
import com.tz.nsb.http.req.order.UserApplyRefundReq;
import com.tz.nsb.ui.acct.BuyerTestUtil;
import com.tz.nsb.ui.acct.OrderDeliveryActivity;
import com.tz.nsb.ui.acct.OrderPageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RefundBuyerTest extends TestUtil {
    private String orderSn;
    private OrderDeliveryActivity detail;

    @Before
    public void start() throws Exception {
        // Runs before each test, so every test starts from its own freshly paid order of user 1;
        // the order arguments follow the same order that RefundSellerTest.refundAsked uses for
        // goods and standard ids.
        login(server, 1);
        orderSn = BuyerTestUtil.order(server, 1, 2, 21, 1);
        BuyerTestUtil.pay(server, 1, orderSn);
    }

    /** My orders → 待发货 → the order's detail screen. */
    private void openDetail(String state) throws Exception {
        // Opens row 1 of the order list and then waits until the top state label equals the
        // expected state. Later clicks rely on this wait having happened, so they act on a loaded
        // screen.
        OrderPageActivity page = BuyerTestUtil.myOrders(launch());
        tapRow(BuyerTestUtil.orders(page, 2, 1), 1);
        detail = open(OrderDeliveryActivity.class);
        waitFor(() -> text(detail, R.id.order_shop_top_state).equals(state));
    }

    /**
     * Looks the order up on the server by its number on each call, so assertions after a request
     * read the state that request left.
     */
    private JSONObject order() {
        return server.find("orders", "orderSN", orderSn);
    }

    /**
     * Opens the reason picker and clicks the item at the given index of the newest alert dialog.
     * For example, index 2 gives 商家长时间未发货 on the refund screen.
     */
    private static void chooseReason(android.app.Activity screen, int reason) {
        click(screen, R.id.view_reason);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(reason);
    }

    @Test
    public void refundIsAppliedWithReasonAndPictureItsDetailShownAndCancelled() throws Exception {
        openDetail("待发货");
        click(detail.getWindow().getDecorView(), "申请退款");
        OrderRebackFundActivity apply = open(OrderRebackFundActivity.class);
        // Submitting before a reason is chosen must only give the validation toast.
        click(apply, R.id.order_reback_up);
        toast("请选择退款理由");
        chooseReason(apply, 2);
        assertEquals("商家长时间未发货", text(apply, R.id.text_reason));
        type(apply, R.id.text_remark, "三天没发货");
        ((GridView) apply.findViewById(R.id.gridview)).performItemClick(null, 0, 0);
        BuyerTestUtil.pickPicture(apply);
        click(apply, R.id.order_reback_up);
        toast("申请成功");
        // refundState goes from "1" after applying to "2" after cancelling; the second test uses
        // "4" for refused.
        assertEquals("1", order().getString("refundState"));
        // The picture must have been uploaded, so its stored URL points into the server's upload
        // path.
        assertTrue(order().getJSONObject("refund").getString("image1").startsWith(server.url() + "/image/files/up"));

        // Resuming the detail screen makes it load the order again, so its state reads 等待退款.
        resume(detail);
        waitFor(() -> text(detail, R.id.order_shop_top_state).equals("等待退款"));
        click(detail.getWindow().getDecorView(), "查看退款详情");
        OrderReFundDetailActivity refund = open(OrderReFundDetailActivity.class);
        waitFor(() -> text(refund, R.id.refund_detail_state).equals("等待商家退款"));
        assertTrue(text(refund, R.id.refund_detail_info).contains("退款原因：商家长时间未发货\n退款说明：三天没发货"));
        assertTrue(text(refund, R.id.refund_detail_records).startsWith("买家 申请退款 "));
        assertTrue(text(refund, R.id.refund_detail_goods).startsWith("红富士苹果 五斤装 ×1"));

        click(refund.getWindow().getDecorView(), "取消退款");
        toast("取消退款成功");
        waitFor(() -> text(refund, R.id.refund_detail_state).equals("取消退款"));
        assertEquals("2", order().getString("refundState"));
    }

    @Test
    public void rightsAreClaimedOnlyAfterTheShopRefusedTheRefund() throws Exception {
        // Applies for the refund by request rather than by screens. Refusal is then set directly
        // as refundState "4" plus a role-"1", operate-4 record.
        BuyerTestUtil.post(server, 1, UserApplyRefundReq.class, "ordersn", orderSn, "reason", "1", "remark", "不想要了");
        order().put("refundState", "4");
        order().getJSONArray("records").add(new JSONObject().fluentPut("operate", 4).fluentPut("role", "1").fluentPut("remark", "已备货"));
        openDetail("退款拒绝");
        click(detail.getWindow().getDecorView(), "查看退款详情");
        OrderReFundDetailActivity refund = open(OrderReFundDetailActivity.class);
        // 发起维权 appears in the first button only for a refused refund, so waiting for it also waits
        // for the screen to load.
        waitFor(() -> "发起维权".equals(text(refund, R.id.refund_detail_btn1)));
        click(refund.getWindow().getDecorView(), "发起维权");

        ApplyRightActivity rights = open(ApplyRightActivity.class);
        chooseReason(rights, 4);
        type(rights, R.id.text_link_name, "张三");
        type(rights, R.id.text_link_number, "12345");
        // Validation runs remark first, then phone, so the five-digit number is reported only once
        // a remark is typed.
        click(rights, R.id.order_reback_up);
        toast("请填写备注");
        type(rights, R.id.text_remark, "商品无现货却不退款");
        click(rights, R.id.order_reback_up);
        toast("请正确填写联系电话");
        type(rights, R.id.text_link_number, "13912345678");
        click(rights, R.id.order_reback_up);
        toast("已提交申请");
        assertEquals("1", order().getString("rightsState"));
        assertEquals("13912345678", order().getJSONObject("rights").getString("linktel"));

        resume(refund);
        // After the claim, the same button turns into 取消维权 and the state reads 申请维权.
        waitFor(() -> "取消维权".equals(text(refund, R.id.refund_detail_btn1)));
        assertEquals("申请维权", text(refund, R.id.refund_detail_state));
        // A new refund request while the claim is open is refused by the server with 已申请退款.
        JSONObject again = BuyerTestUtil.postAnyway(server, 1, UserApplyRefundReq.class, "ordersn", orderSn, "reason", "1");
        assertEquals("已申请退款", again.getString("retMsg"));
    }
}
