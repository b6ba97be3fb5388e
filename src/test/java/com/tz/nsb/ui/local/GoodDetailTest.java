/*
 * Tests of the goods detail screen reached from the home banner's first ad. They check the shown
 * goods, stock and price per standard, and the quantity popup that adds to the cart or buys at
 * once. They also check that chat, shop and comments open with the right ids, and that sharing
 * starts the messenger screen while reporting it missing. The last test covers a goods id that no
 * longer exists, adding without login and a quantity above stock.
 */
package com.tz.nsb.ui.local;

import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;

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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static com.tz.nsb.ui.BrowseTestUtil.chat;
import static com.tz.nsb.ui.BrowseTestUtil.detail;
import static com.tz.nsb.ui.BrowseTestUtil.home;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class GoodDetailTest extends TestUtil {
    /** The goods of the home banner's first ad (红富士苹果), opened as a person taps it. */
    private static GoodDetailActivity fromBanner(FragmentActivity main) {
        // The banner's ViewPager is the first child of local_ad; the test waits for its pages
        // before tapping the first.
        ViewPager ads = (ViewPager) ((ViewGroup) main.findViewById(R.id.local_ad)).getChildAt(0);
        waitFor(() -> ads.getChildCount() > 0);
        ads.getChildAt(0).performClick();
        return detail();
    }

    @Test
    public void detailShowsTheGoodsAndAddsThePickedQuantityToTheCart() throws Exception {
        login(server, 1);
        FragmentActivity main = home();
        GoodDetailActivity detail = fromBanner(main);
        assertEquals("红富士苹果", text(detail, R.id.good_detail_name));
        assertEquals("店铺：李记果蔬", text(detail, R.id.good_detail_shop));
        // This goods shows exactly one image in the image strip.
        assertEquals(1, ((LinearLayout) detail.findViewById(R.id.good_detail_imgs)).getChildCount());
        ((Spinner) detail.findViewById(R.id.good_detail_standard)).setSelection(1);
        // Choosing the second standard loads its stock and price; the test waits for the stock
        // because it comes from the server.
        waitFor(() -> "库存：10".equals(text(detail, R.id.good_detail_stock)));
        assertEquals(NumberFormatUtils.MoneyFormat(46.0), text(detail, R.id.good_detail_price));

        click(detail, R.id.good_detail_add);
        // Each tap raises the quantity by one, from 1 to 3.
        click(popup(), R.id.order_more);
        click(popup(), R.id.order_more);
        assertEquals("3", text(popup(), R.id.order_change_number));
        click(popup(), R.id.good_fixed_page_add);
        toast("已加入购物车");
        // The newest cart row must be user 1, goods 2, standard 22, quantity 3.
        JSONObject row = server.table("cart").getJSONObject(server.table("cart").size() - 1);
        assertEquals("[1, 2, 22, 3]", "[" + row.get("userId") + ", " + row.get("goodsId") + ", " + row.get("standardId") + ", " + row.get("num") + "]");

        ExpandableListView cart = (ExpandableListView) tab(main, R.id.im).findViewById(R.id.cart_listview);
        waitFor(() -> cart.getExpandableListAdapter().getGroupCount() > 0);
        // Child (0, 0) of the cart adapter is the list of GoodInfo for the first group, hence the
        // unchecked cast.
        @SuppressWarnings("unchecked")
        List<GoodInfo> goods = (List<GoodInfo>) cart.getExpandableListAdapter().getChild(0, 0);
        assertTrue(goods.stream().anyMatch(g -> g.getGoodId() == 2 && g.getStandardId() == 22 && g.getCount() == 3));
    }

    @Test
    public void detailBuysNowChatsWithTheSellerSharesAndOpensShopAndComments() throws Exception {
        login(server, 1);
        FragmentActivity main = home();
        GoodDetailActivity detail = fromBanner(main);
        click(detail, R.id.good_detail_buy);
        click(popup(), R.id.order_more);
        click(popup(), R.id.good_fixed_page_buy);
        GoodsCreateItem item = (GoodsCreateItem) started(OrderPayActivity.class).getSerializableExtra("goodscontent");
        // With the default standard 21, one extra tap gives quantity 2 for goods 2.
        assertEquals("2 21 2", item.getGoodsId().intValue() + " " + item.getStandardId() + " " + item.getBuyNum());

        click(detail, R.id.good_detail_chat);
        // chat() gives the id the talk was opened with, here user 2, the seller.
        assertEquals("2", chat());

        click(detail, R.id.good_detail_shop);
        ShopDetailActivity shop = open(ShopDetailActivity.class);
        // The shop lists 2 goods, with goods 1 at row 0.
        ListView shopGoods = rows((ListView) shop.findViewById(R.id.shop_detail_goods), 2);
        assertEquals("李记果蔬", text(shop, R.id.shop_detail_name));
        tapRow(shopGoods, 0);
        assertEquals(1, started(GoodDetailActivity.class).getIntExtra("goodsId", 0));

        click(detail, R.id.good_detail_comment);
        // The comment screen gets the goods id under the key goodid.
        assertEquals(2, started(GoodsListCommentActivity.class).getIntExtra("goodid", 0));
    }

    @Test
    public void shareGoesToTheMessengerWhichIsNotInstalled() throws Exception {
        FragmentActivity main = home();
        GoodDetailActivity detail = fromBanner(main);
        click(detail, R.id.title_right_textview);
        click(popup(), R.id.share_wx_rl);
        assertTrue(ShadowToast.showedToast("您还未安装微信客户端"));
        // The messenger screen is still started even though the toast says the client is missing.
        started(WXEntryActivity.class);
    }

    @Test
    public void goneGoodsLoginAndStockAreChecked() throws Exception {
        FragmentActivity main = home();
        // Goods 999 does not exist, so the detail screen opens only to report it; the add tap
        // after that asserts nothing and must only not fail.
        ImContentUtil.process(main, ImContentUtil.getGoodsInfo(999));
        GoodDetailActivity gone = open(GoodDetailActivity.class);
        toast("抱歉此商品已经不存在！");
        click(gone, R.id.good_detail_add);

        GoodDetailActivity detail = fromBanner(main);
        // Without login, adding asks the user to log in and starts the login screen.
        click(detail, R.id.good_detail_add);
        assertTrue(ShadowToast.showedToast("请先登录"));
        started(LoginActivity.class);

        login(server, 1);
        ((Spinner) detail.findViewById(R.id.good_detail_standard)).setSelection(1);
        waitFor(() -> "库存：10".equals(text(detail, R.id.good_detail_stock)));
        click(detail, R.id.good_detail_add);
        // Ten taps raise the quantity from 1 to 11, above the stock of 10, so adding is refused
        // and no cart row is stored for standard 22.
        for (int i = 0; i < 10; i++) click(popup(), R.id.order_more);
        click(popup(), R.id.good_fixed_page_add);
        toast("库存不足");
        assertEquals(0, server.where("cart", c -> c.getIntValue("userId") == 1 && c.getIntValue("standardId") == 22).size());
    }
}
