/*
 * Follows seller 2's purchase requests from publishing to deletion. It covers the form's checks
 * and the choice of class, unit, duration, type and origin, then what the server stores and how
 * buyer 1 sees the request in the market tab. After that the request is taken down, edited and
 * deleted. Logging in switches between seller 2 and buyer 1 mid-test. The last step posts a bad
 * price range straight to the server.
 */
package com.tz.nsb.ui.acct;

import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.app.pullfresh.library.PullToRefreshListView;
import com.tz.nsb.R;
import com.tz.nsb.TestUtil;
import com.tz.nsb.http.req.buy.PurchaseInfoReq;
import com.tz.nsb.ui.BrowseTestUtil;
import com.tz.nsb.ui.goods.GoodsClassSelActivity;
import com.tz.nsb.utils.PreferencesUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.tz.nsb.ui.acct.SellerTestUtil.setting;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PurchaseSellerTest extends TestUtil {
    @Before
    public void start() throws Exception {
        login(server, 2);
    }

    /**
     * Opens the class selector, lets it load, taps the top class then its sub-class, and returns;
     * the server stores the choice as category code 100002.
     */
    private static void category(PublishPurchaseInfoActivity publish) {
        click(publish, R.id.publish_purchase_category);
        GoodsClassSelActivity classes = child(publish, GoodsClassSelActivity.class);
        PullToRefreshListView list = (PullToRefreshListView) classes.findViewById(R.id.fare_manager_listview);
        settle();
        BuyerTestUtil.tapText(list, "蔬菜");
        BuyerTestUtil.tapText(list, "根茎");
        back(classes);
    }

    /** The purchase requests the buyer market (the 供销 tab) lists. */
    private static ListView market() throws Exception {
        return BrowseTestUtil.supplyTab(BrowseTestUtil.home()).getRefreshableView();
    }

    @Test
    public void purchaseRequestIsPublishedShownInTheBuyerMarketEditedOffShelfAndDeleted() throws Exception {
        // The list starts empty, so opening it brings up the no-more toast.
        PurchaseManagerActivity manager = SellerTestUtil.fromStart("采购管理", PurchaseManagerActivity.class);
        toast("没有更多了哦！");
        click(manager, R.id.purchase_manager_editor_create);
        PublishPurchaseInfoActivity publish = open(PublishPurchaseInfoActivity.class);
        click(publish, R.id.publish_purchase_btn);
        toast("请输入商品名称");
        type(publish, R.id.publish_purchase_name, "红薯");
        // A non-numeric low price is refused with the price and quantity message.
        type(publish, R.id.publish_purchase_low, "两元");
        type(publish, R.id.publish_purchase_top, "3");
        type(publish, R.id.publish_purchase_num, "1000");
        click(publish, R.id.publish_purchase_btn);
        toast("请输入正确的价格和数量");
        type(publish, R.id.publish_purchase_low, "2");
        category(publish);
        click(publish, R.id.publish_purchase_unit);
        SelectUnitActivity units = child(publish, SelectUnitActivity.class);
        tapRow(rows((ListView) units.findViewById(R.id.select_unit_list), 3), 0);
        click(units, R.id.btn_sure);
        back(units);
        click(publish, R.id.publish_purchase_duration);
        // Duration and source type keep the pickers' default choices; duration is stored as "2".
        click(popup(), R.id.picker_sure);
        click(publish, R.id.publish_purchase_type);
        click(popup(), R.id.picker_sure);
        click(publish, R.id.publish_purchase_origin);
        SellerTestUtil.pickArea(publish);
        // The picked area shows as one string and is stored as three comma-separated codes.
        assertEquals("浙江省杭州市西湖区", text(publish, R.id.publish_purchase_origin));
        click(publish, R.id.publish_purchase_btn);
        toast("采购发布成功");
        JSONObject b = server.where("buyInfos", x -> "红薯".equals(x.getString("name"))).get(0);
        assertEquals(2, b.getIntValue("userid"));
        assertEquals("100002", b.getString("categorycode"));
        assertEquals("330000,330100,330106", b.getString("origininfo"));
        assertEquals("2", b.getString("priceduration"));

        resume(manager);
        ListView list = ((PullToRefreshListView) manager.findViewById(R.id.purchase_manager_listview)).getRefreshableView();
        // Row 1 of the two positions holds the new request with quantity 1000.
        assertEquals("采购数量：1000斤  货源类型：期货", text(row(rows(list, 2), 1), R.id.purchase_manager_item_info));

        login(server, 1);
        // As buyer 1, the market lists four positions with the new request at row 3; its origin is
        // shown comma-joined.
        ListView buyers = rows(market(), 4);
        waitFor(() -> find(row(buyers, 3), "红薯") != null);
        assertEquals("产地：浙江省,杭州市,西湖区", text(row(buyers, 3), R.id.buy_goods_area));
        tapRow(buyers, 3);
        // Tapping the request stores a message in preferences; String.valueOf turns a missing
        // value into "null", so the wait can poll before the value is written.
        waitFor(() -> String.valueOf(PreferencesUtils.getString(buyers.getContext(), "P_IM_Msg_Key")).contains("一个月"));

        login(server, 2);
        setting(list, 1, R.id.purchase_manager_item_setting, R.id.fare_temp_edit);
        // Edit is refused while the request is online; taking it down sets onlinestate "1", after
        // which edit opens with the origin prefilled.
        toast("上架的商品不可以编辑");
        setting(list, 1, R.id.purchase_manager_item_setting, R.id.fare_temp_down);
        toast("采购下架成功");
        assertEquals("1", b.getString("onlinestate"));
        rows(list, 2);
        setting(list, 1, R.id.purchase_manager_item_setting, R.id.fare_temp_edit);
        PublishPurchaseInfoActivity edit = open(PublishPurchaseInfoActivity.class);
        assertEquals("浙江省杭州市西湖区", text(edit, R.id.publish_purchase_origin));
        type(edit, R.id.publish_purchase_name, "板栗红薯");
        type(edit, R.id.publish_purchase_low, "2.5");
        type(edit, R.id.publish_purchase_top, "3");
        type(edit, R.id.publish_purchase_num, "800");
        click(edit, R.id.publish_purchase_btn);
        // The edit form keeps the origin but not the class, so saving without choosing the class
        // again is refused.
        toast("请输入商品类别");
        category(edit);
        click(edit, R.id.publish_purchase_btn);
        toast("采购修改成功");
        assertEquals("板栗红薯", b.getString("name"));
        assertEquals(800, b.getIntValue("buynum"));
        // The edit leaves the origin unchanged.
        assertEquals("330000,330100,330106", b.getString("origininfo"));

        resume(manager);
        // Wait until the reloaded list shows the new name.
        waitFor(() -> list.getAdapter().getCount() == 2 && find(row(list, 1), "板栗红薯") != null);
        assertEquals("采购数量：800斤  货源类型：期货", text(row(list, 1), R.id.purchase_manager_item_info));
        setting(list, 1, R.id.purchase_manager_item_setting, R.id.fare_temp_delete);
        rows(list, 1);
        // Deleting leaves the list with only position 0 and no request for user 2 on the server.
        assertTrue(server.where("buyInfos", x -> x.getIntValue("userid") == 2).isEmpty());
        // With lowprice 5 above topprice 3, the server's own range check rejects the request.
        assertEquals("请输入正确的价格区间", BuyerTestUtil.postAnyway(server, 2, PurchaseInfoReq.class, "name", "土豆", "categorycode", "100002",
                "lowprice", 5, "topprice", 3, "buynum", 10).getString("retMsg"));
    }
}
