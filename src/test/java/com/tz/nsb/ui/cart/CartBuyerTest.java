/*
 * Drives the buyer's cart tab. start() adds three of goods 2 and two of goods 1 from their detail
 * screens, then showCart waits for one shop group with two children. The tests read those children
 * through the adapter's child views. The helpers pair on-screen counts and totals with the
 * server's cart rows (num) and with money(), which formats amounts through the same
 * NumberFormatUtils call, so expected and shown text match. The tests cover changing counts,
 * deleting, totalling and settling, and the limits set by stock, a count of one, and goods taken
 * offline.
 */
package com.tz.nsb.ui.cart;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;

import com.tz.nsb.R;
import com.tz.nsb.TestUtil;
import com.tz.nsb.adapter.CartListAdapter;
import com.tz.nsb.bean.OrderInfo;
import com.tz.nsb.ui.BrowseTestUtil;
import com.tz.nsb.ui.acct.OrderPayActivity;
import com.tz.nsb.ui.local.GoodDetailActivity;
import com.tz.nsb.utils.NumberFormatUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CartBuyerTest extends TestUtil {
    private FragmentActivity main;
    private View cart;
    private ExpandableListView list;
    private CartListAdapter adapter;

    @Before
    public void start() throws Exception {
        login(server, 1);
        main = launch();
        addFromDetail(2, 3);
        addFromDetail(1, 2);
        showCart();
    }

    /** The cart tab, once it shows the goods of shop 1. */
    private void showCart() {
        // Views are looked up again on each call, because the second test calls showCart again
        // after switching tabs.
        cart = tab(main, R.id.im);
        list = (ExpandableListView) cart.findViewById(R.id.cart_listview);
        adapter = (CartListAdapter) list.getExpandableListAdapter();
        // Child 0 is goods 2 and child 1 is goods 1, each as added in start.
        waitFor(() -> adapter.getGroupCount() == 1 && adapter.getChildrenCount(0) == 2);
    }

    /** Adds num of the goods' first standard from its detail screen, as a person does. */
    private void addFromDetail(int goodsId, int num) {
        GoodDetailActivity.startActivity(main, goodsId, false);
        GoodDetailActivity detail = BrowseTestUtil.detail();
        click(detail, R.id.good_detail_add);
        View pop = popup();
        // The pop-up starts at a count of one, so num − 1 taps of more give num; for num 3 that is
        // two taps.
        for (int i = 1; i < num; i++) click(pop, R.id.order_more);
        click(pop, R.id.good_fixed_page_add);
        toast("已加入购物车");
    }

    private View child(int position) {
        // Builds the child view fresh from the adapter on each call, so it shows the current
        // count.
        return adapter.getChildView(0, position, false, null, list);
    }

    private int num(int goodsId) {
        // Reads the first server cart row of the goods; with no such row get(0) throws.
        return server.where("cart", c -> c.getIntValue("goodsId") == goodsId).get(0).getIntValue("num");
    }

    private String count(int position) {
        return text(child(position), R.id.cart_change_number);
    }

    private String total() {
        return text(cart, R.id.cart_total);
    }

    private static String money(double value) {
        return "合计：" + NumberFormatUtils.MoneyFormat(value);
    }

    @Test
    public void goodsAddedFromDetailAreCountedDeletedTotalledAndSettled() {
        assertEquals("李记果蔬", text(adapter.getGroupView(0, true, null, list), R.id.cart_shop_name));
        assertEquals("红富士苹果", text(child(0), R.id.cart_list_content));
        assertEquals("3", text(child(0), R.id.cart_change_number));
        click(adapter.getGroupView(0, true, null, list), R.id.check_box);
        // Checking the shop box selects both goods: 3 × 25 + 2 × 1.5 = 78.
        assertEquals(money(3 * 25 + 2 * 1.5), total());

        click(child(0), R.id.cart_more);
        // More on goods 2 raises it to 4 and the total to 103; less on goods 1 then lowers the
        // total to 101.5.
        waitFor(() -> num(2) == 4 && total().equals(money(4 * 25 + 2 * 1.5)));
        click(child(1), R.id.cart_less);
        waitFor(() -> num(1) == 1 && total().equals(money(4 * 25 + 1.5)));

        click(child(1), R.id.cart_list_delete);
        // The delete only happens after the confirm dialog's positive button.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> adapter.getChildrenCount(0) == 1);
        assertEquals(1, server.table("cart").size());
        click(child(0), R.id.child_check_box);
        // With only goods 2 left and its box tapped, the total is 4 × 25 = 100.
        assertEquals(money(100), total());

        click(cart, R.id.cart_settle);
        Intent settle = shadowOf(main).getNextStartedActivity();
        assertEquals(OrderPayActivity.class.getName(), settle.getComponent().getClassName());
        // Settling starts OrderPayActivity with the selected goods passed as the OrderInfo extra
        // cartdata.
        OrderInfo order = (OrderInfo) settle.getSerializableExtra("cartdata");
        assertEquals(2, order.getGoodsList().get(0).getGoodId());
        assertEquals(4, order.getGoodsList().get(0).getCount());
    }

    @Test
    public void quantityStaysWithinStockAndOnlyValidGoodsAreSettled() {
        click(cart, R.id.cart_settle);
        // Settling with nothing selected is refused.
        toast("请选择要结算的商品");

        click(child(0), R.id.cart_change_number);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText("31");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        toast("请输入1到库存之间的数量");
        click(child(0), R.id.cart_change_number);
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText("30");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> count(0).equals("30"));
        // At the stock limit, more is refused and the server count stays at 30.
        click(child(0), R.id.cart_more);
        toast("库存不足");
        assertEquals(30, num(2));

        // The stock of goods 1 drops to 2 on the server, equal to its cart count, so more is
        // refused there too.
        server.find("goods", "goodsId", 1).getJSONArray("standardList").getJSONObject(0).put("currentsalenum", 2);
        click(child(1), R.id.cart_more);
        toast("库存不足");
        assertEquals(2, num(1));
        click(child(1), R.id.cart_less);
        waitFor(() -> count(1).equals("1"));
        // A count of 1 cannot be lowered further.
        click(child(1), R.id.cart_less);
        toast("商品数量不能再少了");

        // Goods 1 is marked offline on the server; leaving the tab and coming back reloads the
        // cart.
        server.find("goods", "goodsId", 1).put("onlineState", "1");
        click(main, R.id.market);
        showCart();
        assertEquals("该商品已失效", text(child(1), R.id.cart_list_name));
        assertFalse(child(1).findViewById(R.id.child_check_box).isEnabled());
        click(adapter.getGroupView(0, true, null, list), R.id.check_box);
        // The shop box now selects only the valid goods, so the total is 30 × 25 = 750.
        assertEquals(money(30 * 25), total());
    }
}
