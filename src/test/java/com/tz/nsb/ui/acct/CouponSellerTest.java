/*
 * Tests seller 2's coupon management together with buyer 1's coupon code, switching the logged-in
 * user within one test. coupons reads a tab of the manager's pager once it holds a given number of
 * coupons. showCode walks buyer 1 from the message types to the coupon's code screen. The first
 * test creates a coupon through the form's checks, edits it under review, hands a ticket to buyer
 * 1, watches the code renew, scans it as the seller and finds it in the use records. The second
 * test checks the server's refusals for editing a published coupon and for using a used, expired
 * or another user's ticket.
 */
package com.tz.nsb.ui.acct;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.tz.nsb.R;
import com.tz.nsb.TestUtil;
import com.tz.nsb.http.req.shop.CouponAddReq;
import com.tz.nsb.http.req.shop.UserUseCouponReq;
import com.tz.nsb.ui.BrowseTestUtil;
import com.tz.nsb.ui.msg.MsgListActivity;
import com.tz.nsb.ui.msg.MsgTypeListActivity;
import com.tz.nsb.ui.shop.CouponUseActivity;
import com.tz.nsb.ui.shop.CouponUseListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static com.tz.nsb.ui.acct.SellerTestUtil.fromStart;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CouponSellerTest extends TestUtil {
    @Before
    public void start() throws Exception {
        // Seller 2 logs in first. showCode switches to buyer 1, and the first test logs back in as
        // seller 2 before scanning.
        login(server, 2);
    }

    /** The coupon list of the tab (运行中, 待审核, 已过期) once it holds the coupons. */
    private static ListView coupons(CouponManagerActivity manager, int tab, int count) {
        // The list holds one row more than its coupons, so coupon rows start at index 1.
        return rows(page(manager, R.id.good_viewpager, tab, R.id.couponlistview), count + 1);
    }

    /** Buyer 1's coupon message (我的 → 我的消息 → 优惠劵) opens the coupon, whose 立即使用 shows its code. */
    private CouponUseActivity showCode() throws Exception {
        // Switches the session to buyer 1; callers that go on as the seller must log in again.
        login(server, 1);
        MsgTypeListActivity types = fromStart("我的消息", MsgTypeListActivity.class);
        // Row 3 of the message types list is the coupon kind, and row 1 of the message list is the
        // handed-out coupon.
        tapRow(first(types.getWindow().getDecorView(), ListView.class), 3);
        MsgListActivity messages = open(MsgListActivity.class);
        tapRow(first(messages.getWindow().getDecorView(), ListView.class), 1);
        CouponDeliveryActivity detail = open(CouponDeliveryActivity.class);
        // The wait covers the detail loading its shop. Both tests leave a coupon of 满80元减8元, which
        // the rule line must show.
        waitFor(() -> "李记果蔬店".equals(text(detail, R.id.shop_name)));
        assertEquals("满80元减8元", text(detail, R.id.tv_noti));
        click(detail, R.id.btn_use);
        return open(CouponUseActivity.class);
    }

    @Test
    public void couponIsMadeHandedOutShownAsCodeUsedAtTheShopAndListedInUseRecords() throws Exception {
        CouponManagerActivity manager = fromStart("优惠券管理", CouponManagerActivity.class);
        assertEquals("开业优惠", text(row(coupons(manager, 0, 1), 1), R.id.discount_name));
        assertEquals("已过期", text(row(coupons(manager, 2, 1), 1), R.id.show_type));
        click(manager, R.id.coupon_manager_publish_btn);
        AddCouponActivity add = open(AddCouponActivity.class);
        // The empty form is refused first for its name. After that, the amount "十元" is refused as
        // not a number, and 10 passes.
        click(add, R.id.add_coupon_btn);
        toast("请输入优惠券名称");
        type(add, R.id.add_coupon_name, "新客立减");
        click(add, R.id.add_coupon_duration);
        // The duration picker is accepted at whatever it preselects.
        click(popup(), R.id.picker_sure);
        type(add, R.id.add_coupon_amount, "十元");
        type(add, R.id.add_coupon_min, "100");
        type(add, R.id.add_coupon_count, "50");
        click(add, R.id.add_coupon_btn);
        toast("请输入正确的金额和数量");
        type(add, R.id.add_coupon_amount, "10");
        click(add, R.id.add_coupon_btn);
        toast("优惠券已提交审核");
        JSONObject c = server.where("coupons", x -> "新客立减".equals(x.getString("discountname"))).get(0);
        assertEquals("1", c.getString("pubstate"));
        // The new coupon waits for review (pubstate "1"), and its detail is built from minimum 100
        // and amount 10.
        assertEquals("满100元减10元", c.getString("discountdetail"));

        // After resume, the review tab (index 1) lists the coupon as 点击编辑, and tapping it reopens
        // the same form prefilled with count 50.
        resume(manager);
        ListView pending = coupons(manager, 1, 1);
        assertEquals("点击编辑", text(row(pending, 1), R.id.show_type));
        tapRow(pending, 1);
        AddCouponActivity edit = open(AddCouponActivity.class);
        waitFor(() -> "50".equals(text(edit, R.id.add_coupon_count)));
        type(edit, R.id.add_coupon_amount, "8");
        type(edit, R.id.add_coupon_min, "5");
        type(edit, R.id.add_coupon_count, "60");
        click(edit, R.id.add_coupon_btn);
        // A minimum of 5 below the amount of 8 is refused. With 80 the edit passes and updates the
        // server row c in place, so totalnum reads 60.
        toast("最低订单金额不能小于优惠金额");
        type(edit, R.id.add_coupon_min, "80");
        click(edit, R.id.add_coupon_btn);
        toast("优惠券已提交审核");
        assertEquals(60, c.getIntValue("totalnum"));

        // ticket is the server's own row, so its qrcode field changes as the code screen asks for
        // new codes.
        JSONObject ticket = SellerTestUtil.handOut(server, c.getIntValue("id"), 1);
        CouponUseActivity use = showCode();
        waitFor(() -> ticket.getString("qrcode") != null && ((ImageView) use.findViewById(R.id.qr_code_two)).getDrawable() != null);
        String first = ticket.getString("qrcode");
        assertTrue(first.startsWith("TICKET_"));
        // the code is renewed every four minutes; a renewal that fails is tried again at the next interval
        network(false);
        // With the network off, the first four-minute tick fails, and settle lets that failure
        // finish. With the network back, the next tick must bring a new code and the 二维码已更新 toast.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(4));
        settle();
        network(true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(4));
        toast("二维码已更新");
        String code = ticket.getString("qrcode");
        assertNotEquals(first, code);

        login(server, 2);
        FragmentActivity main = BrowseTestUtil.home();
        // The seller scans from entry 3 of the home grid, and the scan marks the ticket state "1".
        tapRow((GridView) main.findViewById(R.id.market_menu), 3);
        scan(main, code);
        toast("成功使用优惠券");
        assertEquals("1", ticket.getString("state"));

        CouponManagerActivity again = fromStart("优惠券管理", CouponManagerActivity.class);
        // The running tab now holds two coupons. Row 1 opens the use records, whose only row shows
        // the ticket number and use time from the server row.
        tapRow(coupons(again, 0, 2), 1);
        CouponUseListActivity records = open(CouponUseListActivity.class);
        ListView used = rows((ListView) records.findViewById(R.id.bill_list), 1);
        assertEquals(ticket.getString("ticketNo"), text(row(used, 0), R.id.discount_sn));
        assertEquals(ticket.getString("usedt"), text(row(used, 0), R.id.time));
    }

    @Test
    public void onlyCouponsUnderReviewAreEditedAndUsedOrExpiredTicketsGiveNoCode() throws Exception {
        // Coupon 1 is not under review, so its edit is refused.
        assertEquals("只能编辑待审核的优惠券", BuyerTestUtil.postAnyway(server, 2, CouponAddReq.class, "id", 1, "discountname", "开业大优惠",
                "amount", 5, "minamount", 50, "totalnum", 100, "enddt", "2099-12-31").getString("retMsg"));
        // A coupon waiting for review, with 10 left, is inserted directly so that a ticket can be
        // handed out.
        server.insert("coupons", new JSONObject().fluentPut("shopId", 1).fluentPut("discountname", "新客立减").fluentPut("discountdetail", "满80元减8元")
                .fluentPut("currentnum", 10).fluentPut("enddt", "2099-12-31").fluentPut("pubstate", "1"));
        JSONObject ticket = SellerTestUtil.handOut(server, server.where("coupons", x -> "新客立减".equals(x.getString("discountname"))).get(0).getIntValue("id"), 1);
        // Marking the ticket used before it is opened makes the code screen show 优惠券已使用 and never
        // ask for a code, so no qrcode key is written.
        ticket.put("state", "1");
        showCode();
        toast("优惠券已使用");
        assertFalse(ticket.containsKey("qrcode"));

        // A ticket of coupon 2 is stored in state "0". Its owner, buyer 1, is told it expired,
        // while user 3 is told it does not exist.
        JSONObject old = server.insert("userCoupons", new JSONObject().fluentPut("discountId", 2).fluentPut("shopId", 1).fluentPut("userId", 1)
                .fluentPut("ticketNo", "T2").fluentPut("state", "0"));
        assertEquals("优惠券已过期", BuyerTestUtil.postAnyway(server, 1, UserUseCouponReq.class, "discountticketId", old.get("id"), "ticketNo", "T2").getString("retMsg"));
        assertEquals("优惠券不存在", BuyerTestUtil.postAnyway(server, 3, UserUseCouponReq.class, "discountticketId", old.get("id"), "ticketNo", "T2").getString("retMsg"));
    }
}
