package com.tz.nsb.ui.cart;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.tz.nsb.R;
import com.tz.nsb.TestUtil;
import com.tz.nsb.adapter.CartListAdapter;
import com.tz.nsb.bean.OrderInfo;
import com.tz.nsb.ui.acct.BuyerTestUtil;
import com.tz.nsb.ui.acct.OrderPayActivity;
import com.tz.nsb.ui.local.GoodDetailActivity;
import com.tz.nsb.utils.NumberFormatUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;


import server.NsbServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CartBuyerTest {
    private NsbServer server;
    private FragmentActivity main;
    private View cart;
    private ExpandableListView list;
    private CartListAdapter adapter;

    @Before
    public void start() throws Exception {
        server = BuyerTestUtil.server();
        BuyerTestUtil.login(server, 1);
        main = TestUtil.launch();
        addFromDetail(2, 3);
        addFromDetail(1, 2);
        main.findViewById(R.id.im).performClick();
        main.getSupportFragmentManager().executePendingTransactions();
        Fragment tab = main.getSupportFragmentManager().findFragmentById(R.id.main_content_layout);
        cart = tab.getView();
        list = (ExpandableListView) cart.findViewById(R.id.cart_listview);
        adapter = (CartListAdapter) list.getExpandableListAdapter();
        TestUtil.waitFor(() -> adapter.getGroupCount() == 1 && adapter.getChildrenCount(0) == 2);
    }

    @After
    public void stop() {
        server.stop();
    }

    /** Adds num of the goods' first standard from its detail screen, as a person does. */
    private void addFromDetail(int goodsId, int num) {
        GoodDetailActivity.startActivity(main, goodsId, false);
        GoodDetailActivity detail = BuyerTestUtil.open(main, GoodDetailActivity.class);
        TestUtil.waitFor(() -> ((TextView) detail.findViewById(R.id.good_detail_name)).getText().length() > 0);
        detail.findViewById(R.id.good_detail_add).performClick();
        View pop = BuyerTestUtil.popup();
        for (int i = 1; i < num; i++) pop.findViewById(R.id.order_more).performClick();
        ShadowToast.reset();
        pop.findViewById(R.id.good_fixed_page_add).performClick();
        TestUtil.waitFor(() -> "已加入购物车".equals(ShadowToast.getTextOfLatestToast()));
    }

    private View child(int position) {
        return adapter.getChildView(0, position, false, null, list);
    }

    private int num(int goodsId) {
        return server.where("cart", c -> c.getIntValue("goodsId") == goodsId).get(0).getIntValue("num");
    }

    private String count(int position) {
        return ((TextView) child(position).findViewById(R.id.cart_change_number)).getText().toString();
    }

    private String total() {
        return ((TextView) cart.findViewById(R.id.cart_total)).getText().toString();
    }

    private static String money(double value) {
        return "合计：" + NumberFormatUtils.MoneyFormat(value);
    }


    @Test
    public void goodsAddedFromDetailAreCountedDeletedTotalledAndSettled() {
        assertEquals("李记果蔬", ((TextView) adapter.getGroupView(0, true, null, list).findViewById(R.id.cart_shop_name)).getText());
        assertEquals("红富士苹果", ((TextView) child(0).findViewById(R.id.cart_list_content)).getText());
        assertEquals("3", ((TextView) child(0).findViewById(R.id.cart_change_number)).getText());
        adapter.getGroupView(0, true, null, list).findViewById(R.id.check_box).performClick();
        assertEquals(money(3 * 25 + 2 * 1.5), total());

        child(0).findViewById(R.id.cart_more).performClick();
        TestUtil.waitFor(() -> num(2) == 4 && total().equals(money(4 * 25 + 2 * 1.5)));
        child(1).findViewById(R.id.cart_less).performClick();
        TestUtil.waitFor(() -> num(1) == 1 && total().equals(money(4 * 25 + 1.5)));

        child(1).findViewById(R.id.cart_list_delete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestUtil.waitFor(() -> adapter.getChildrenCount(0) == 1);
        assertEquals(1, server.table("cart").size());
        child(0).findViewById(R.id.child_check_box).performClick();
        assertEquals(money(100), total());

        cart.findViewById(R.id.cart_settle).performClick();
        Intent settle = shadowOf(main).getNextStartedActivity();
        assertEquals(OrderPayActivity.class.getName(), settle.getComponent().getClassName());
        OrderInfo order = (OrderInfo) settle.getSerializableExtra("cartdata");
        assertEquals(2, order.getGoodsList().get(0).getGoodId());
        assertEquals(4, order.getGoodsList().get(0).getCount());
    }

    @Test
    public void quantityStaysWithinStockAndOnlyValidGoodsAreSettled() {
        cart.findViewById(R.id.cart_settle).performClick();
        BuyerTestUtil.toast("请选择要结算的商品");

        child(0).findViewById(R.id.cart_change_number).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText("31");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        BuyerTestUtil.toast("请输入1到库存之间的数量");
        child(0).findViewById(R.id.cart_change_number).performClick();
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText("30");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestUtil.waitFor(() -> count(0).equals("30"));
        child(0).findViewById(R.id.cart_more).performClick();
        BuyerTestUtil.toast("库存不足");
        assertEquals(30, num(2));

        server.find("goods", "goodsId", 1).getJSONArray("standardList").getJSONObject(0).put("currentsalenum", 2);
        ShadowToast.reset();
        child(1).findViewById(R.id.cart_more).performClick();
        BuyerTestUtil.toast("库存不足");
        assertEquals(2, num(1));
        child(1).findViewById(R.id.cart_less).performClick();
        TestUtil.waitFor(() -> count(1).equals("1"));
        child(1).findViewById(R.id.cart_less).performClick();
        BuyerTestUtil.toast("商品数量不能再少了");

        server.find("goods", "goodsId", 1).put("onlineState", "1");
        main.findViewById(R.id.market).performClick();
        main.findViewById(R.id.im).performClick();
        main.getSupportFragmentManager().executePendingTransactions();
        cart = main.getSupportFragmentManager().findFragmentById(R.id.main_content_layout).getView();
        list = (ExpandableListView) cart.findViewById(R.id.cart_listview);
        adapter = (CartListAdapter) list.getExpandableListAdapter();
        TestUtil.waitFor(() -> adapter.getGroupCount() == 1 && adapter.getChildrenCount(0) == 2);
        assertEquals("该商品已失效", ((TextView) child(1).findViewById(R.id.cart_list_name)).getText());
        assertFalse(child(1).findViewById(R.id.child_check_box).isEnabled());
        adapter.getGroupView(0, true, null, list).findViewById(R.id.check_box).performClick();
        assertEquals(money(30 * 25), total());
    }
}
