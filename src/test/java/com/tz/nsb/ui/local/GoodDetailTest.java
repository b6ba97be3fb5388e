package com.tz.nsb.ui.local;

import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.tz.nsb.R;
import com.tz.nsb.TestUtil;
import com.tz.nsb.bean.GoodInfo;
import com.tz.nsb.http.req.order.GoodsCreateItem;
import com.tz.nsb.im.ImContentUtil;
import com.tz.nsb.ui.acct.OrderPayActivity;
import com.tz.nsb.ui.goods.GoodsListCommentActivity;
import com.tz.nsb.ui.user.LoginActivity;
import com.tz.nsb.utils.NumberFormatUtils;
import com.tz.nsb.wxapi.WXEntryActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import server.NsbServer;

import static com.tz.nsb.ui.BrowseTestUtil.chat;
import static com.tz.nsb.ui.BrowseTestUtil.home;
import static com.tz.nsb.ui.BrowseTestUtil.login;
import static com.tz.nsb.ui.BrowseTestUtil.open;
import static com.tz.nsb.ui.BrowseTestUtil.started;
import static com.tz.nsb.ui.BrowseTestUtil.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GoodDetailTest {
    private NsbServer server;

    @Before
    public void start() throws Exception {
        server = com.tz.nsb.ui.BrowseTestUtil.server();
    }

    @After
    public void stop() {
        server.stop();
    }

    /** The goods of the home banner's first ad (红富士苹果), opened as a person taps it. */
    private static GoodDetailActivity fromBanner(FragmentActivity main) {
        ViewPager ads = (ViewPager) ((ViewGroup) main.findViewById(R.id.local_ad)).getChildAt(0);
        TestUtil.waitFor(() -> ads.getChildCount() > 0);
        ads.getChildAt(0).performClick();
        GoodDetailActivity detail = open(main, GoodDetailActivity.class);
        TestUtil.waitFor(() -> ((TextView) detail.findViewById(R.id.good_detail_name)).getText().length() > 0);
        return detail;
    }

    private static View pop(int id) {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id);
    }

    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void detailShowsTheGoodsAndAddsThePickedQuantityToTheCart() throws Exception {
        login(server, 1);
        FragmentActivity main = home();
        GoodDetailActivity detail = fromBanner(main);
        assertEquals("红富士苹果", text(detail, R.id.good_detail_name));
        assertEquals("店铺：李记果蔬", text(detail, R.id.good_detail_shop));
        assertEquals(1, ((LinearLayout) detail.findViewById(R.id.good_detail_imgs)).getChildCount());
        ((Spinner) detail.findViewById(R.id.good_detail_standard)).setSelection(1);
        TestUtil.waitFor(() -> "库存：10".equals(text(detail, R.id.good_detail_stock)));
        assertEquals(NumberFormatUtils.MoneyFormat(46.0), text(detail, R.id.good_detail_price));

        detail.findViewById(R.id.good_detail_add).performClick();
        pop(R.id.order_more).performClick();
        pop(R.id.order_more).performClick();
        assertEquals("3", ((TextView) pop(R.id.order_change_number)).getText().toString());
        pop(R.id.good_fixed_page_add).performClick();
        TestUtil.waitFor(() -> ShadowToast.showedToast("已加入购物车"));
        JSONObject row = server.table("cart").getJSONObject(server.table("cart").size() - 1);
        assertEquals("[1, 2, 22, 3]", "[" + row.get("userId") + ", " + row.get("goodsId") + ", " + row.get("standardId") + ", " + row.get("num") + "]");

        main.findViewById(R.id.im).performClick();
        main.getSupportFragmentManager().executePendingTransactions();
        ExpandableListView cart = (ExpandableListView) main.findViewById(R.id.cart_listview);
        TestUtil.waitFor(() -> cart.getExpandableListAdapter().getGroupCount() > 0);
        @SuppressWarnings("unchecked")
        List<GoodInfo> goods = (List<GoodInfo>) cart.getExpandableListAdapter().getChild(0, 0);
        assertTrue(goods.stream().anyMatch(g -> g.getGoodId() == 2 && g.getStandardId() == 22 && g.getCount() == 3));
    }

    @Test
    public void detailBuysNowChatsWithTheSellerSharesAndOpensShopAndComments() throws Exception {
        login(server, 1);
        FragmentActivity main = home();
        GoodDetailActivity detail = fromBanner(main);
        detail.findViewById(R.id.good_detail_buy).performClick();
        pop(R.id.order_more).performClick();
        pop(R.id.good_fixed_page_buy).performClick();
        GoodsCreateItem item = (GoodsCreateItem) started(detail, OrderPayActivity.class).getSerializableExtra("goodscontent");
        assertEquals("2 21 2", item.getGoodsId().intValue() + " " + item.getStandardId() + " " + item.getBuyNum());

        detail.findViewById(R.id.good_detail_chat).performClick();
        assertEquals("2", chat(detail));

        detail.findViewById(R.id.good_detail_shop).performClick();
        ShopDetailActivity shop = open(detail, ShopDetailActivity.class);
        ListView shopGoods = (ListView) shop.findViewById(R.id.shop_detail_goods);
        TestUtil.waitFor(() -> shopGoods.getAdapter().getCount() == 2);
        assertEquals("李记果蔬", text(shop, R.id.shop_detail_name));
        tapRow(shopGoods, 0);
        assertEquals(1, started(shop, GoodDetailActivity.class).getIntExtra("goodsId", 0));

        detail.findViewById(R.id.good_detail_comment).performClick();
        assertEquals(2, started(detail, GoodsListCommentActivity.class).getIntExtra("goodid", 0));
    }

    @Test
    public void shareGoesToTheMessengerWhichIsNotInstalled() throws Exception {
        FragmentActivity main = home();
        GoodDetailActivity detail = fromBanner(main);
        detail.findViewById(R.id.title_right_textview).performClick();
        pop(R.id.share_wx_rl).performClick();
        assertTrue(ShadowToast.showedToast("您还未安装微信客户端"));
        started(detail, WXEntryActivity.class);
    }

    @Test
    public void goneGoodsLoginAndStockAreChecked() throws Exception {
        FragmentActivity main = home();
        ImContentUtil.process(main, ImContentUtil.getGoodsInfo(999));
        GoodDetailActivity gone = open(main, GoodDetailActivity.class);
        TestUtil.waitFor(() -> ShadowToast.showedToast("抱歉此商品已经不存在！"));
        gone.findViewById(R.id.good_detail_add).performClick();

        GoodDetailActivity detail = fromBanner(main);
        detail.findViewById(R.id.good_detail_add).performClick();
        assertTrue(ShadowToast.showedToast("请先登录"));
        started(detail, LoginActivity.class);

        login(server, 1);
        ((Spinner) detail.findViewById(R.id.good_detail_standard)).setSelection(1);
        TestUtil.waitFor(() -> "库存：10".equals(text(detail, R.id.good_detail_stock)));
        detail.findViewById(R.id.good_detail_add).performClick();
        for (int i = 0; i < 10; i++) pop(R.id.order_more).performClick();
        pop(R.id.good_fixed_page_add).performClick();
        TestUtil.waitFor(() -> ShadowToast.showedToast("库存不足"));
        assertEquals(0, server.where("cart", c -> c.getIntValue("userId") == 1 && c.getIntValue("standardId") == 22).size());
    }
}
