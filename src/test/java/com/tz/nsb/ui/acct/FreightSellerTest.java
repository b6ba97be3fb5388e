/*
 * Tests seller 2's freight templates on the screens, and checks through buyer 1's checkout freight
 * request that the server charges what they set. freight prices two of goods 1 to a freshly added
 * Hangzhou address. province picks row 1 of the region chooser for a template detail. The first
 * test adds a region-priced template, gives it a province price and ties goods 1 to it. It then
 * follows the freight as that price goes off shelf, is edited and comes back, and finally checks
 * that a second price for the same province is refused. The second test checks shelf rules for the
 * parent template and deletes it once no goods uses it.
 */
package com.tz.nsb.ui.acct;

import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.app.pullfresh.library.PullToRefreshListView;
import com.tz.nsb.R;
import com.tz.nsb.TestUtil;
import com.tz.nsb.http.req.order.OrderDispathCostReq;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.tz.nsb.ui.acct.SellerTestUtil.fromStart;
import static com.tz.nsb.ui.acct.SellerTestUtil.setting;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FreightSellerTest extends TestUtil {
    @Before
    public void start() throws Exception {
        // Every step on the screens runs as seller 2, while freight posts as buyer 1.
        login(server, 2);
    }

    /** The freight buyer 1 is asked at checkout for two of goods 1 sent to Hangzhou. */
    private double freight() throws Exception {
        // Each call adds a new address through the helper, and the cost read is the first entry of
        // resultList.
        JSONObject line = new JSONObject().fluentPut("goodsId", 1).fluentPut("standardId", 11).fluentPut("goodsNum", 2);
        return BuyerTestUtil.post(server, 1, OrderDispathCostReq.class, "addrId", BuyerTestUtil.address(server, 1, "张三"),
                "itemList", new Object[]{line}).getJSONArray("resultList").getJSONObject(0).getDoubleValue("costs");
    }

    private static void province(AddFareDetailActivity detail) {
        click(detail, R.id.add_fare_choose_province_content);
        SelectCityActivity cities = child(detail, SelectCityActivity.class);
        // Two rows are awaited, and the tap goes to row 1's rl_item. The tests then see 浙江省 in the
        // detail and cityids 330000 on the server.
        row(rows((ListView) cities.findViewById(R.id.select_city_list), 2), 1).findViewById(R.id.rl_item).performClick();
        click(cities, R.id.btn_sure);
        back(cities);
    }

    @Test
    public void templateWithRegionPriceIsAddedAndEditedAndCheckoutFreightFollowsIt() throws Exception {
        FareManagerActivity fares = fromStart("运费管理", FareManagerActivity.class);
        ListView list = rows((ListView) fares.findViewById(R.id.fare_manager_listview), 1);
        assertEquals("按件收费", text(row(list, 0), R.id.fare_manager_item_way));
        click(fares, R.id.fare_manager_create);
        AddFareConfigActivity add = open(AddFareConfigActivity.class);
        type(add, R.id.add_fare_config_content, "蔬菜同城");
        click(add, R.id.btn_save);
        // A save with only a name is refused because the pricing way is missing.
        assertEquals("计价方式不能为空", ShadowToast.getTextOfLatestToast());
        click(add, R.id.valuate_way);
        // Accepting the picker's preselection gives 按地区收费, stored as type "1". The area picked is
        // stored as 330106.
        click(popup(), R.id.picker_sure);
        assertEquals("按地区收费", text(add, R.id.add_fare_config_way_content));
        click(add, R.id.delivery_area);
        SellerTestUtil.pickArea(add);
        click(add, R.id.btn_save);
        toast("保存成功");
        JSONObject t = server.where("logistics", x -> "蔬菜同城".equals(x.getString("name"))).get(0);
        assertEquals("1", t.getString("type"));
        assertEquals(330106, t.getIntValue("area"));

        resume(fares);
        // The list now holds two rows. Row 1 opens the new template's editor, which has no details
        // yet.
        tapRow(rows(list, 2), 1);
        FareManagerEditorActivity editor = open(FareManagerEditorActivity.class);
        toast("没有更多了哦！");
        click(editor, R.id.fare_manager_editor_create);
        AddFareDetailActivity detail = open(AddFareDetailActivity.class);
        province(detail);
        assertEquals("浙江省", text(detail, R.id.add_fare_choose_province_content));
        // A detail without a first price is refused. With 8, the screen closes and the server
        // holds one detail for the template, with cityids 330000.
        click(detail, R.id.btn_save);
        toast("运费价格不为零或空");
        type(detail, R.id.add_fare_first_price_hit, "8");
        click(detail, R.id.btn_save);
        waitFor(detail::isFinishing);
        JSONObject d = server.where("logisticsDetails", x -> x.getIntValue("logisticsid") == t.getIntValue("id")).get(0);
        assertEquals("330000", d.getString("cityids"));
        // Once goods 1 uses the new template, freight to the Hangzhou address is the detail's 8.
        server.find("goods", "goodsId", 1).put("logisTempId", t.get("id"));
        assertEquals(8.0, freight(), 0);

        resume(editor);
        ListView details = rows(((PullToRefreshListView) editor.findViewById(R.id.fare_manager_editorlistview)).getRefreshableView(), 2);
        // The price line ends with two spaces, which the comparison must keep.
        assertEquals("运费：￥8.0元  ", text(row(details, 1), R.id.fare_edit_manager_item_config));
        setting(details, 1, R.id.fare_edit_manager_item_setting, R.id.fare_temp_edit);
        // An on-shelf detail cannot be edited. The same fare_temp_down entry takes it down here
        // and puts it back up further on, so it toggles the shelf state.
        toast("上架状态的子模版不能编辑");
        setting(details, 1, R.id.fare_edit_manager_item_setting, R.id.fare_temp_down);
        toast("模板下架成功");
        // Off shelf, the detail no longer charges, and its shelves marker becomes visible.
        assertEquals(0.0, freight(), 0);
        waitFor(() -> details.getAdapter().getCount() == 2
                && row(details, 1).findViewById(R.id.fare_edit_manager_item_shelves).getVisibility() == View.VISIBLE);
        setting(details, 1, R.id.fare_edit_manager_item_setting, R.id.fare_temp_edit);
        AddFareDetailActivity change = open(AddFareDetailActivity.class);
        // The editor opens prefilled with 8.0. After saving 6 and resuming, the row reads 6.0.
        assertEquals("8.0", text(change, R.id.add_fare_first_price_hit));
        type(change, R.id.add_fare_first_price_hit, "6");
        click(change, R.id.btn_save);
        waitFor(change::isFinishing);
        resume(editor);
        waitFor(() -> details.getAdapter().getCount() == 2
                && "运费：￥6.0元  ".equals(text(row(details, 1), R.id.fare_edit_manager_item_config)));
        setting(details, 1, R.id.fare_edit_manager_item_setting, R.id.fare_temp_down);
        toast("模板上架成功");
        // Back on shelf, cityids is unchanged and freight follows the new price of 6.
        assertEquals("330000", d.getString("cityids"));
        assertEquals(6.0, freight(), 0);

        click(editor, R.id.fare_manager_editor_create);
        AddFareDetailActivity again = open(AddFareDetailActivity.class);
        province(again);
        type(again, R.id.add_fare_first_price_hit, "3");
        click(again, R.id.btn_save);
        // A second detail for a province that already has a price is refused, and the screen stays
        // open.
        toast("所选地区已设置运费");
        assertFalse(again.isFinishing());
    }

    @Test
    public void templateIsEditedOnlyOffShelfAndDeletedOnlyWhenNoGoodsUsesIt() throws Exception {
        FareManagerActivity fares = fromStart("运费管理", FareManagerActivity.class);
        ListView list = rows((ListView) fares.findViewById(R.id.fare_manager_listview), 1);
        // The on-shelf template 1 refuses both edit and delete. Taking it down shows its shelves
        // marker.
        setting(list, 0, R.id.fare_manager_item_setting, R.id.fare_temp_edit);
        toast("上架的父模板不能编辑");
        setting(list, 0, R.id.fare_manager_item_setting, R.id.fare_temp_delete);
        toast("上架的模板不能删除");
        setting(list, 0, R.id.fare_manager_item_setting, R.id.fare_temp_down);
        toast("模板下架成功");
        waitFor(() -> list.getAdapter().getCount() == 1
                && row(list, 0).findViewById(R.id.fare_manager_item_shelves).getVisibility() == View.VISIBLE);
        // Off shelf, the form opens prefilled. Renaming the template keeps its city 330100 on the
        // server.
        setting(list, 0, R.id.fare_manager_item_setting, R.id.fare_temp_edit);
        AddFareConfigActivity edit = open(AddFareConfigActivity.class);
        waitFor(() -> "水果按件".equals(text(edit, R.id.add_fare_config_content)));
        assertEquals("按件收费", text(edit, R.id.add_fare_config_way_content));
        type(edit, R.id.add_fare_config_content, "水果按件计费");
        click(edit, R.id.btn_save);
        waitFor(edit::isFinishing);
        JSONObject t = server.find("logistics", "id", 1);
        assertEquals("水果按件计费", t.getString("name"));
        assertEquals(330100, t.getIntValue("city"));

        resume(fares);
        waitFor(() -> list.getAdapter().getCount() == 1 && "水果按件计费".equals(text(row(list, 0), R.id.fare_manager_item_config)));
        // Delete is refused while goods 2 uses the template. Once its logisTempId is 0, the delete
        // goes through.
        setting(list, 0, R.id.fare_manager_item_setting, R.id.fare_temp_delete);
        toast("有商品正在使用该模板");
        server.find("goods", "goodsId", 2).put("logisTempId", 0);
        setting(list, 0, R.id.fare_manager_item_setting, R.id.fare_temp_delete);
        toast("模板删除成功");
        // Waits for an empty list, then requires the template and its details to be gone from the
        // server.
        rows(list, 0);
        assertTrue(server.table("logistics").isEmpty() && server.table("logisticsDetails").isEmpty());
    }
}
