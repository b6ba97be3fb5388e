/*
 * Drives the seller's goods screens end to end against the test server, logged in as user 2 before
 * each test. The first test checks list rows and that goods on shelf can be neither edited nor
 * deleted. It then takes goods down, deletes them, and has the shop reply to a buyer review. The
 * second test picks pictures from two albums and fills the publish form with class and freight. It
 * checks what the server stored, finds the goods through search, then takes it down and edits its
 * price. Several checks read server records fetched earlier, so they rely on the server changing
 * those same objects in place.
 */
package com.tz.nsb.ui.acct;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.app.pullfresh.library.PullToRefreshListView;
import com.tz.nsb.R;
import com.tz.nsb.TestUtil;
import com.tz.nsb.ui.BrowseTestUtil;
import com.tz.nsb.ui.goods.GoodsClassSelActivity;
import com.tz.nsb.ui.goods.GoodsListCommentActivity;
import com.tz.nsb.ui.goods.SelLogisticsActivity;
import com.tz.nsb.ui.local.GoodDetailActivity;
import com.tz.nsb.ui.shop.ServiceManagementActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static com.tz.nsb.ui.acct.SellerTestUtil.fromStart;
import static com.tz.nsb.ui.acct.SellerTestUtil.setting;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class GoodsSellerTest extends TestUtil {
    @Before
    public void start() throws Exception {
        login(server, 2);
    }

    /**
     * Returns the server's goods record with that goodsId, or null once it has been deleted; the
     * deletion check depends on that null.
     */
    private JSONObject goods(int id) {
        return server.find("goods", "goodsId", id);
    }

    @Test
    public void shopGoodsAreListedWithStateTakenOffShelfAndDeleted() throws Exception {
        // The paid order from buyer 1 exists before the screen opens, so the first row already
        // shows the sales count of 3 and stock of 37.
        BuyerTestUtil.pay(server, 1, BuyerTestUtil.order(server, 1, 2, 21, 3));
        GoodManagerActivity manager = fromStart("商品管理", GoodManagerActivity.class);
        ListView list = rows(manager.findViewById(R.id.good_manager_listview), 2);
        assertEquals("红富士苹果", text(row(list, 0), R.id.goodsname));
        assertEquals("销量：3", text(row(list, 0), R.id.goodssellcount));
        assertEquals("库存：37", text(row(list, 0), R.id.goodscount));
        // The second row's shelf marker is hidden while that goods is on shelf, so the delete and
        // edit attempts below are refused with toasts.
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.publish_good_shelves).getVisibility());

        setting(list, 1, R.id.publish_good_setting, R.id.fare_temp_delete);
        toast("上架商品不能删除，请先下架");
        setting(list, 1, R.id.publish_good_setting, R.id.fare_temp_edit);
        toast("上架商品不可以编辑");
        setting(list, 1, R.id.publish_good_setting, R.id.fare_temp_down);
        // The wait ends only when the server flags onlineState "1", the list still has both rows,
        // and the second row's marker has turned visible.
        waitFor(() -> "1".equals(goods(1).getString("onlineState")) && list.getAdapter().getCount() == 2
                && row(list, 1).findViewById(R.id.publish_good_shelves).getVisibility() == View.VISIBLE);
        click(row(list, 1), R.id.publish_good_setting);
        // Once off shelf, the same popup item reads as putting on shelf, and delete now goes
        // through: the list drops to one row and the record is gone.
        assertEquals("上架", text(popup(), R.id.fare_temp_down));
        click(popup(), R.id.fare_temp_delete);
        rows(list, 1);
        assertNull(goods(1));

        // The review is inserted directly on the server for goods 2 with an empty commentList,
        // which the shop's reply fills; the final check reads this same object.
        JSONObject review = server.insert("comments", new JSONObject().fluentPut("goodsId", 2).fluentPut("userId", 1)
                .fluentPut("date", "1784599200000").fluentPut("content", "好吃").fluentPut("commentList", new JSONArray()));
        ServiceManagementActivity service = fromStart("售后服务", ServiceManagementActivity.class);
        // The second row on the first page of after-sales opens the review list; its intent must
        // carry goods id 2 and the shop flag.
        tapRow(rows(page(service, R.id.order_slid_viewpager, 0, R.id.couponlistview), 2), 1);
        GoodsListCommentActivity reviews = open(GoodsListCommentActivity.class);
        assertEquals(2, reviews.getIntent().getIntExtra("goodid", 0));
        assertTrue(reviews.getIntent().getBooleanExtra("isshoper", false));
        click(row(rows((ListView) reviews.findViewById(R.id.bill_list), 1), 0), R.id.btn_add_comment);
        AlertDialog reply = (AlertDialog) ShadowDialog.getLatestDialog();
        // The reply dialog's first EditText gets the text before the positive button sends it.
        first(reply.getWindow().getDecorView(), EditText.class).setText("谢谢支持");
        reply.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        toast("回复成功");
        JSONObject answer = review.getJSONArray("commentList").getJSONObject(0);
        // The reply is expected from the shop name to the reviewer's name; both are joined here
        // with the content into one string.
        assertEquals("李记 张三 谢谢支持", answer.get("from") + " " + answer.get("to") + " " + answer.get("content"));
    }

    @Test
    public void goodsIsPublishedWithPicturesClassAndFreightFoundInSearchAndEdited() throws Exception {
        // Installs the test pictures, so the picker's default album shows four.
        SellerTestUtil.Pictures.install();
        GoodManagerActivity manager = fromStart("商品管理", GoodManagerActivity.class);
        click(manager, R.id.btn_publish);
        ImagesGridActivity picker = open(ImagesGridActivity.class);
        GridView grid = rows((GridView) picker.findViewById(R.id.images_grid), 4);
        click(picker, R.id.tv_title_select);
        // Choosing the second album entry switches the title to the camera album and the grid to
        // three pictures.
        tapRow((ListView) popup().findViewById(R.id.select_listview), 1);
        assertEquals("相机", text(picker, R.id.tv_title_name));
        assertEquals(3, grid.getAdapter().getCount());
        click(row(grid, 1), R.id.image_grid_check);
        click(row(grid, 2), R.id.image_grid_photo);
        click(picker, R.id.btn_dir);
        // The picker's result arrives as the started intent; building the publish activity through
        // a controller lets it receive a second intent later.
        ActivityController<GoodPublishActivity> screen = build(GoodPublishActivity.class, started(GoodPublishActivity.class));
        GoodPublishActivity publish = screen.get();
        GridView photos = (GridView) publish.findViewById(R.id.scrollGridview);
        // The photo grid has one more cell than the chosen pictures: 3 cells here, and tapping
        // cell 2, the last, opens the picker again. After one more pick the grid has 4 cells and
        // the saved gallery has 3.
        assertEquals(3, photos.getAdapter().getCount());

        tapRow(photos, 2);
        ImagesGridActivity more = open(ImagesGridActivity.class);
        rows((GridView) more.findViewById(R.id.images_grid), 4);
        click(more, R.id.btn_backpress);
        // The picker's back button opens the album list as a child screen; its third entry
        // switches the picker to the download album.
        PhotoListActivity albums = child(more, PhotoListActivity.class);
        tapRow((ListView) albums.findViewById(R.id.photo_list), 2);
        back(albums);
        assertEquals("下载", text(more, R.id.tv_title_name));
        row((GridView) more.findViewById(R.id.images_grid), 1).findViewById(R.id.image_grid_check).performClick();
        click(more, R.id.btn_dir);
        // newIntent hands the second pick to the same publish activity, so the grid fetched above
        // grows in place.
        screen.newIntent(started(GoodPublishActivity.class));
        assertEquals(4, photos.getAdapter().getCount());

        // Going by the stored fields, write_reserve_edittext carries the price (88, read back as
        // "88.0" on edit, then 76). write_unit_edittext's 20 becomes currentsalenum, and
        // write_price_edittext only takes the text "一箱".
        type(publish, R.id.write_price_edittext, "一箱");
        type(publish, R.id.write_reserve_edittext, "88");
        type(publish, R.id.write_unit_edittext, "20");
        type(publish, R.id.good_max_sell_edittext, "10");
        type(publish, R.id.good_min_sell_edittext, "1");
        type(publish, R.id.good_describe_edittext, "现挖新鲜");
        click(publish, R.id.good_add_category);
        GoodsClassSelActivity classes = child(publish, GoodsClassSelActivity.class);
        ListView classList = ((PullToRefreshListView) classes.findViewById(R.id.fare_manager_listview)).getRefreshableView();
        // The class list must load before the top class is tapped; its sub-class then appears at
        // row 2 later, hence the wait.
        settle();
        BuyerTestUtil.tapText((PullToRefreshListView) classes.findViewById(R.id.fare_manager_listview), "蔬菜");
        waitFor(() -> find(row(classList, 2), "根茎") != null);
        tapRow(classList, 2);
        back(classes);
        click(publish, R.id.good_fare_add);
        SelLogisticsActivity freight = child(publish, SelLogisticsActivity.class);
        BuyerTestUtil.tapText((PullToRefreshListView) freight.findViewById(R.id.fare_manager_listview), "水果按件");
        back(freight);
        // The chosen classes show joined by ">" and are saved as category code 100002; the freight
        // template picked by name is saved as logisTempId 1.
        assertEquals("蔬菜>根茎", text(publish, R.id.good_category_textview));

        click(publish, R.id.btn_publish);
        // Publishing without a name is refused with a toast.
        toast("请填写商品名称");
        type(publish, R.id.write_name_content, "冬笋");
        click(publish, R.id.btn_publish);
        toast("商品发布成功");
        JSONObject g = server.where("goods", x -> "冬笋".equals(x.getString("name"))).get(0);
        assertEquals("100002", g.getString("categoryCode"));
        assertEquals(1, g.getIntValue("logisTempId"));
        assertEquals(3, g.getJSONArray("galleryList").size());
        // Every checked gallery path must start with the test server's upload path, showing the
        // pictures went through its upload.
        assertTrue(g.getJSONArray("galleryList").getJSONObject(0).getString("imgpath").startsWith(server.url() + "/image/files/up"));
        assertEquals(20, g.getJSONArray("standardList").getJSONObject(0).getIntValue("currentsalenum"));

        // A search from a fresh home screen must reach the new goods' detail page.
        GoodDetailActivity detail = BrowseTestUtil.searchGoods(BrowseTestUtil.home(), "冬笋");
        waitFor(() -> find(detail.getWindow().getDecorView(), "冬笋") != null);

        resume(manager);
        // Back in the manager, the new goods lists first of three rows; it must be taken down
        // before edit is allowed.
        ListView list = rows(manager.findViewById(R.id.good_manager_listview), 3);
        setting(list, 0, R.id.publish_good_setting, R.id.fare_temp_down);
        waitFor(() -> list.getAdapter().getCount() == 3 && row(list, 0).findViewById(R.id.publish_good_shelves).getVisibility() == View.VISIBLE);
        setting(list, 0, R.id.publish_good_setting, R.id.fare_temp_edit);
        GoodPublishActivity edit = open(GoodPublishActivity.class);
        // The edit form fills from the server asynchronously, so wait for both name and price.
        waitFor(() -> "冬笋".equals(text(edit, R.id.write_name_content)) && "88.0".equals(text(edit, R.id.write_reserve_edittext)));
        type(edit, R.id.write_reserve_edittext, "76");
        click(edit, R.id.btn_publish);
        toast("商品修改成功");
        assertEquals(76.0, g.getJSONArray("standardList").getJSONObject(0).getDoubleValue("price"), 0);
        // Editing the price must leave the three gallery pictures as they were.
        assertEquals(3, g.getJSONArray("galleryList").size());
    }
}
