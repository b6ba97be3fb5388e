package com.tz.nsb.ui.acct;

import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.app.pullfresh.library.PullToRefreshListView;
import com.tz.nsb.R;
import com.tz.nsb.TestUtil;
import com.tz.nsb.ui.BrowseTestUtil;
import com.tz.nsb.ui.goods.GoodsClassSelActivity;
import com.tz.nsb.ui.goods.GoodsListCommentActivity;
import com.tz.nsb.ui.goods.SelLogisticsActivity;
import com.tz.nsb.ui.local.GoodDetailActivity;
import com.tz.nsb.ui.pos.FinanceTestUtil;
import com.tz.nsb.ui.shop.ServiceManagementActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import server.NsbServer;

import static com.tz.nsb.ui.acct.BuyerTestUtil.row;
import static com.tz.nsb.ui.acct.BuyerTestUtil.tapRow;
import static com.tz.nsb.ui.acct.BuyerTestUtil.toast;
import static com.tz.nsb.ui.acct.SellerTestUtil.fromAcct;
import static com.tz.nsb.ui.acct.SellerTestUtil.rows;
import static com.tz.nsb.ui.acct.SellerTestUtil.setting;
import static com.tz.nsb.ui.acct.SellerTestUtil.text;
import static com.tz.nsb.ui.acct.SellerTestUtil.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class GoodsSellerTest {
    private NsbServer server;

    @Before
    public void start() throws Exception {
        server = BuyerTestUtil.server();
        BuyerTestUtil.login(server, 2);
    }

    @After
    public void stop() {
        server.stop();
    }

    private JSONObject goods(int id) {
        return server.find("goods", "goodsId", id);
    }

    @Test
    public void shopGoodsAreListedWithStateTakenOffShelfAndDeleted() throws Exception {
        BuyerTestUtil.pay(server, 1, BuyerTestUtil.order(server, 1, 2, 21, 3));
        GoodManagerActivity manager = fromAcct("商品管理", GoodManagerActivity.class);
        ListView list = rows(manager.findViewById(R.id.good_manager_listview), 2);
        assertEquals("红富士苹果", text(row(list, 0).findViewById(R.id.goodsname)));
        assertEquals("销量：3", text(row(list, 0).findViewById(R.id.goodssellcount)));
        assertEquals("库存：37", text(row(list, 0).findViewById(R.id.goodscount)));
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.publish_good_shelves).getVisibility());

        setting(list, 1, R.id.publish_good_setting, R.id.fare_temp_delete);
        toast("上架商品不能删除，请先下架");
        setting(list, 1, R.id.publish_good_setting, R.id.fare_temp_edit);
        toast("上架商品不可以编辑");
        setting(list, 1, R.id.publish_good_setting, R.id.fare_temp_down);
        TestUtil.waitFor(() -> "1".equals(goods(1).getString("onlineState")) && list.getAdapter().getCount() == 2
                && row(list, 1).findViewById(R.id.publish_good_shelves).getVisibility() == View.VISIBLE);
        row(list, 1).findViewById(R.id.publish_good_setting).performClick();
        assertEquals("上架", text(BuyerTestUtil.popup().findViewById(R.id.fare_temp_down)));
        BuyerTestUtil.popup().findViewById(R.id.fare_temp_delete).performClick();
        rows(list, 1);
        assertNull(goods(1));

        ServiceManagementActivity service = fromAcct("售后服务", ServiceManagementActivity.class);
        ViewPager pager = (ViewPager) service.findViewById(R.id.order_slid_viewpager);
        ListView comments = ((PullToRefreshListView) ((FragmentPagerAdapter) pager.getAdapter()).getItem(0).getView()
                .findViewById(R.id.couponlistview)).getRefreshableView();
        tapRow(rows(comments, 2), 1);
        GoodsListCommentActivity reviews = BuyerTestUtil.open(service, GoodsListCommentActivity.class);
        assertEquals(2, reviews.getIntent().getIntExtra("goodid", 0));
        assertTrue(reviews.getIntent().getBooleanExtra("isshoper", false));
    }

    @Test
    public void goodsIsPublishedWithPicturesClassAndFreightFoundInSearchAndEdited() throws Exception {
        SellerTestUtil.Pictures.install();
        GoodManagerActivity manager = fromAcct("商品管理", GoodManagerActivity.class);
        manager.findViewById(R.id.btn_publish).performClick();
        ImagesGridActivity picker = SellerTestUtil.started(manager, ImagesGridActivity.class).get();
        GridView grid = (GridView) picker.findViewById(R.id.images_grid);
        TestUtil.waitFor(() -> grid.getAdapter().getCount() == 4);
        picker.findViewById(R.id.tv_title_select).performClick();
        tapRow((ListView) BuyerTestUtil.popup().findViewById(R.id.select_listview), 1);
        assertEquals("相机", text(picker, R.id.tv_title_name));
        assertEquals(3, grid.getAdapter().getCount());
        row(grid, 1).findViewById(R.id.image_grid_check).performClick();
        row(grid, 2).findViewById(R.id.image_grid_photo).performClick();
        picker.findViewById(R.id.btn_dir).performClick();
        ActivityController<GoodPublishActivity> screen = SellerTestUtil.started(picker, GoodPublishActivity.class);
        GoodPublishActivity publish = screen.get();
        GridView photos = (GridView) publish.findViewById(R.id.scrollGridview);
        assertEquals(3, photos.getAdapter().getCount());

        tapRow(photos, 2);
        ImagesGridActivity more = SellerTestUtil.started(publish, ImagesGridActivity.class).get();
        TestUtil.waitFor(() -> ((GridView) more.findViewById(R.id.images_grid)).getAdapter().getCount() == 4);
        more.findViewById(R.id.btn_backpress).performClick();
        PhotoListActivity albums = BuyerTestUtil.child(more, PhotoListActivity.class);
        tapRow((ListView) albums.findViewById(R.id.photo_list), 2);
        BuyerTestUtil.back(albums);
        assertEquals("下载", text(more, R.id.tv_title_name));
        row((GridView) more.findViewById(R.id.images_grid), 1).findViewById(R.id.image_grid_check).performClick();
        more.findViewById(R.id.btn_dir).performClick();
        screen.newIntent(BuyerTestUtil.started(more, GoodPublishActivity.class));
        assertEquals(4, photos.getAdapter().getCount());

        type(publish, R.id.write_price_edittext, "一箱");
        type(publish, R.id.write_reserve_edittext, "88");
        type(publish, R.id.write_unit_edittext, "20");
        type(publish, R.id.good_max_sell_edittext, "10");
        type(publish, R.id.good_min_sell_edittext, "1");
        type(publish, R.id.good_describe_edittext, "现挖新鲜");
        publish.findViewById(R.id.good_add_category).performClick();
        GoodsClassSelActivity classes = BuyerTestUtil.child(publish, GoodsClassSelActivity.class);
        ListView classList = ((PullToRefreshListView) classes.findViewById(R.id.fare_manager_listview)).getRefreshableView();
        FinanceTestUtil.settle();
        BuyerTestUtil.tapText((PullToRefreshListView) classes.findViewById(R.id.fare_manager_listview), "蔬菜");
        TestUtil.waitFor(() -> BuyerTestUtil.find(row(classList, 2), "根茎") != null);
        tapRow(classList, 2);
        BuyerTestUtil.back(classes);
        publish.findViewById(R.id.good_fare_add).performClick();
        SelLogisticsActivity freight = BuyerTestUtil.child(publish, SelLogisticsActivity.class);
        BuyerTestUtil.tapText((PullToRefreshListView) freight.findViewById(R.id.fare_manager_listview), "水果按件");
        BuyerTestUtil.back(freight);
        assertEquals("蔬菜>根茎", text(publish, R.id.good_category_textview));

        publish.findViewById(R.id.btn_publish).performClick();
        toast("请填写商品名称");
        type(publish, R.id.write_name_content, "冬笋");
        publish.findViewById(R.id.btn_publish).performClick();
        toast("商品发布成功");
        JSONObject g = server.where("goods", x -> "冬笋".equals(x.getString("name"))).get(0);
        assertEquals("100002", g.getString("categoryCode"));
        assertEquals(1, g.getIntValue("logisTempId"));
        assertEquals(3, g.getJSONArray("galleryList").size());
        assertTrue(g.getJSONArray("galleryList").getJSONObject(0).getString("imgpath").startsWith(server.url() + "/image/files/up"));
        assertEquals(20, g.getJSONArray("standardList").getJSONObject(0).getIntValue("currentsalenum"));

        GoodDetailActivity detail = BrowseTestUtil.searchGoods(BrowseTestUtil.home(), "冬笋");
        TestUtil.waitFor(() -> BuyerTestUtil.find(detail.getWindow().getDecorView(), "冬笋") != null);

        BuyerTestUtil.resume(manager);
        ListView list = rows(manager.findViewById(R.id.good_manager_listview), 3);
        setting(list, 0, R.id.publish_good_setting, R.id.fare_temp_down);
        TestUtil.waitFor(() -> list.getAdapter().getCount() == 3 && row(list, 0).findViewById(R.id.publish_good_shelves).getVisibility() == View.VISIBLE);
        setting(list, 0, R.id.publish_good_setting, R.id.fare_temp_edit);
        GoodPublishActivity edit = BuyerTestUtil.open(manager, GoodPublishActivity.class);
        TestUtil.waitFor(() -> "冬笋".equals(text(edit, R.id.write_name_content)) && "88.0".equals(text(edit, R.id.write_reserve_edittext)));
        type(edit, R.id.write_reserve_edittext, "76");
        edit.findViewById(R.id.btn_publish).performClick();
        toast("商品修改成功");
        assertEquals(76.0, g.getJSONArray("standardList").getJSONObject(0).getDoubleValue("price"), 0);
        assertEquals(3, g.getJSONArray("galleryList").size());
    }
}
