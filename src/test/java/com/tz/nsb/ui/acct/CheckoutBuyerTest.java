/*
 * Checks buyer checkout both through the screens and through direct posts to the test server,
 * always as buyer 1. The first test fills a cart with two goods of one shop and settles it, then
 * adds a remark and a gift card and submits. It then checks what PayTypeSelActivity is started
 * with and what the server stored: the order, the lowered stock, the empty cart and the used card.
 * The second test posts freight, stock and gift-card requests directly and edits server tables
 * between them to see the answers change. stock reads a goods' first standard, and costs flattens
 * a freight answer into a bracketed list.
 */
package com.tz.nsb.ui.acct;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tz.nsb.R;
import com.tz.nsb.TestUtil;
import com.tz.nsb.adapter.CartListAdapter;
import com.tz.nsb.http.req.order.GiftCardQueryReq;
import com.tz.nsb.http.req.order.OrderDispathCostReq;
import com.tz.nsb.http.req.order.ShopCartAddReq;
import com.tz.nsb.http.req.order.UserAddrAddReq;
import com.tz.nsb.http.req.order.UserApplyOrderReq;
import com.tz.nsb.ui.coupon.GiftCouponManagerActivity;
import com.tz.nsb.ui.pay.PayTypeSelActivity;
import com.tz.nsb.utils.NumberFormatUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class CheckoutBuyerTest extends TestUtil {
    @Before
    public void start() throws Exception {
        // Only logs in. The first test launches the main screen itself, after the cart has been
        // filled through the server.
        login(server, 1);
    }

    private int stock(int goodsId) {
        // Reads currentsalenum of standard index 0. After buying 2 of goods 2 and 3 of goods 1,
        // the test expects 28 and 97.
        return server.find("goods", "goodsId", goodsId).getJSONArray("standardList").getJSONObject(0).getIntValue("currentsalenum");
    }

    @Test
    public void cartGoodsAreCheckedOutWithFreightGiftCouponAndRemarkIntoPay() throws Exception {
        // An address must exist before settling; otherwise checkout shows the bind-address dialog
        // that the address test answers.
        BuyerTestUtil.address(server, 1, "张三");
        BuyerTestUtil.post(server, 1, ShopCartAddReq.class, "goodsId", 2, "standardId", 21, "num", 2);
        BuyerTestUtil.post(server, 1, ShopCartAddReq.class, "goodsId", 1, "standardId", 11, "num", 3);
        FragmentActivity main = launch();
        View cart = tab(main, R.id.im);
        ExpandableListView cartList = (ExpandableListView) cart.findViewById(R.id.cart_listview);
        CartListAdapter cartAdapter = (CartListAdapter) cartList.getExpandableListAdapter();
        // Both cart lines belong to one shop, so the adapter must end with exactly one group, and
        // checking that group's box settles both goods.
        waitFor(() -> cartAdapter.getGroupCount() == 1);
        click(cartAdapter.getGroupView(0, true, null, cartList), R.id.check_box);
        click(cart, R.id.cart_settle);
        OrderPayActivity pay = open(OrderPayActivity.class);

        ListView shops = (ListView) pay.findViewById(R.id.order_good_receipt_listview);
        // The total is 2 × 25 for goods 2, plus 3 × 1.5 for goods 1, plus 7 freight, which gives
        // 61.5.
        waitFor(() -> text(pay, R.id.total_price).equals(NumberFormatUtils.MoneyFormat(2 * 25 + 3 * 1.5 + 7)));
        View shop = row(shops, 0);
        assertEquals("李记果蔬", text(shop, R.id.order_shop_top_content));
        assertEquals(NumberFormatUtils.MoneyFormat(7), text(shop, R.id.good_order_dispatch_fund));
        // The remark typed into the shop row is later found as the stored order's remark.
        type(shop, R.id.good_order_review_content, "请尽快发货");

        click(pay, R.id.view_selgift);
        GiftCouponManagerActivity gift = child(pay, GiftCouponManagerActivity.class);
        // One card row is awaited. Checking its box and pressing OK applies the card to checkout.
        ListView cards = rows((ListView) gift.findViewById(R.id.gift_listview), 1);
        View card = row(cards, 0);
        assertEquals("新人礼品券", text(card, R.id.gift_name));
        first(card, CheckBox.class).setChecked(true);
        click(gift, R.id.gift_ok);
        back(gift);
        // The card takes 10 off, so 61.5 − 10 = 51.5. This is the total checkout then shows and
        // later passes on as totalPay.
        assertEquals("使用礼品券抵扣￥10.0", text(pay, R.id.tv_giftinfo));
        waitFor(() -> text(pay, R.id.total_price).equals(NumberFormatUtils.MoneyFormat(61.5 - 10)));

        click(pay, R.id.order_good_receipt_get);
        // The wait is on the server's orders table, since the order exists only once the request
        // sent by the tap has been handled.
        waitFor(() -> server.table("orders").size() == 1);
        JSONObject order = server.table("orders").getJSONObject(0);
        Intent next = started(PayTypeSelActivity.class);
        assertEquals(51.5, next.getDoubleExtra("totalPay", 0), 0.001);
        assertEquals(order.getString("orderSN"), next.getStringExtra("orderSn"));
        assertEquals("请尽快发货", order.getString("remark"));
        // The stored amounts come before the card: orderFund 61.5 includes the 7 freight and is
        // not lowered by the 10. tradeState "0" marks the order unpaid.
        assertEquals(7.0, order.getDoubleValue("dispatchFund"), 0.001);
        assertEquals(61.5, order.getDoubleValue("orderFund"), 0.001);
        assertEquals("0", order.getString("tradeState"));
        assertEquals(28, stock(2));
        assertEquals(97, stock(1));
        // Settled lines leave the cart, and the used card's useState becomes 2.
        assertEquals(0, server.table("cart").size());
        assertEquals(2, server.find("giftcards", "cardNo", "GC2026001").getIntValue("useState"));
    }

    @Test
    public void freightFollowsTheTemplateOfTheRegionAndStockAndGiftCardsAreChecked() throws Exception {
        // Three addresses are set up: the helper's (city 330100, area 330106), one in province
        // 110000, and one in city 330200 of the same province 330000.
        int hangzhou = BuyerTestUtil.address(server, 1, "张三");
        int beijing = BuyerTestUtil.post(server, 1, UserAddrAddReq.class, "linkmanname", "李四", "linkmantel", "13900000002",
                "province", 110000, "city", 110100, "area", 110105, "addr", "建国路1号").getIntValue("id");
        int ningbo = BuyerTestUtil.post(server, 1, UserAddrAddReq.class, "linkmanname", "王五", "linkmantel", "13900000003",
                "province", 330000, "city", 330200, "area", 330203, "addr", "南门1号").getIntValue("id");
        // Three of goods 2 and nine of goods 1 are priced per address. costs lists one cost for
        // each entry of resultList, in order.
        Object[] items = {JSON.parseObject("{goodsId:2,standardId:21,goodsNum:3}"), JSON.parseObject("{goodsId:1,standardId:11,goodsNum:9}")};
        // Both addresses in province 330000 cost 9.0 and the one in 110000 costs 22.0, so freight
        // follows the region.
        assertEquals("[9.0,0.0]", costs(hangzhou, items));
        assertEquals("[22.0,0.0]", costs(beijing, items));
        assertEquals("[9.0,0.0]", costs(ningbo, items));
        // Setting template 1 to type "4" with firstcount 5 and secondcount 2 still gives the
        // Hangzhou address 9.0.
        server.find("logistics", "id", 1).put("type", "4");
        server.find("logisticsDetails", "id", 1).fluentPut("firstcount", 5).put("secondcount", 2);
        assertEquals("[9.0,0.0]", costs(hangzhou, items));
        // Limiting the detail's cityids to 330100 leaves the address in city 330200 at 0.0.
        server.find("logisticsDetails", "id", 1).put("cityids", "330100");
        assertEquals("[0.0,0.0]", costs(ningbo, items));

        // postAnyway is used because this request must fail. Eleven of standard 22 exceed its
        // stock of 10, and the refused request must leave that 10 unchanged.
        JSONObject tooMany = BuyerTestUtil.postAnyway(server, 1, UserApplyOrderReq.class, "itemList",
                new Object[]{JSON.parseObject("{goodsId:2,standardId:22,goodsNum:11}")});
        assertEquals("红富士苹果库存不足", tooMany.getString("retMsg"));
        assertEquals(10, server.find("goods", "goodsId", 2).getJSONArray("standardList").getJSONObject(1).getIntValue("currentsalenum"));

        // The card query for goods 1 marks the first card usable (isUse 1). After the card is
        // moved to shop 9, it is no longer usable for these goods.
        assertEquals(1, BuyerTestUtil.post(server, 1, GiftCardQueryReq.class, "goodsIds", new int[]{1})
                .getJSONArray("data").getJSONObject(0).getIntValue("isUse"));
        server.find("giftcards", "cardNo", "GC2026001").put("shopId", 9);
        assertEquals(0, BuyerTestUtil.post(server, 1, GiftCardQueryReq.class, "goodsIds", new int[]{1})
                .getJSONArray("data").getJSONObject(0).getIntValue("isUse"));
    }

    private String costs(int addrId, Object[] items) throws Exception {
        // Joins the costs of resultList into "[a,b]". The opening bracket is added only before the
        // first entry, so an empty list yields "]" alone.
        JSONObject answer = BuyerTestUtil.post(server, 1, OrderDispathCostReq.class, "addrId", addrId, "itemList", items);
        StringBuilder costs = new StringBuilder();
        for (Object line : answer.getJSONArray("resultList")) costs.append(costs.length() == 0 ? "[" : ",").append(((JSONObject) line).getDoubleValue("costs"));
        return costs + "]";
    }
}
