package com.tz.nsb.ui.goods;

import android.support.v4.app.FragmentActivity;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.app.pullfresh.library.PullToRefreshListView;
import com.tz.nsb.R;
import com.tz.nsb.TestUtil;
import com.tz.nsb.http.resp.goods.GoodsQueryByGoodsTypeResp;
import com.tz.nsb.http.resp.shop.ShopSearchResp;
import com.tz.nsb.ui.local.GoodDetailActivity;
import com.tz.nsb.ui.local.ShopDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.NsbServer;

import static com.tz.nsb.ui.BrowseTestUtil.home;
import static com.tz.nsb.ui.BrowseTestUtil.open;
import static com.tz.nsb.ui.BrowseTestUtil.pull;
import static com.tz.nsb.ui.BrowseTestUtil.started;
import static com.tz.nsb.ui.BrowseTestUtil.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class SearchJobsTest {
    private NsbServer server;

    @Before
    public void start() throws Exception {
        server = com.tz.nsb.ui.BrowseTestUtil.server();
    }

    @After
    public void stop() {
        server.stop();
    }

    private static SearchActivity search() throws Exception {
        FragmentActivity main = home();
        main.findViewById(R.id.rl_search).performClick();
        return open(main, SearchActivity.class);
    }

    private static void type(SearchActivity search, String key) {
        EditText input = (EditText) search.findViewById(R.id.searchedittext);
        input.setText(key);
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    private static ListView list(android.app.Activity screen) {
        return ((PullToRefreshListView) screen.findViewById(R.id.goods_list)).getRefreshableView();
    }

    @Test
    public void searchFindsGoodsByNameWithTheAdRowAndShopsByName() throws Exception {
        SearchActivity search = search();
        type(search, "苹果");
        SearchGoodsListActivity goods = open(search, SearchGoodsListActivity.class);
        ListView rows = list(goods);
        TestUtil.waitFor(() -> rows.getAdapter().getCount() == 3);
        assertNull(rows.getAdapter().getItem(1));
        assertEquals("红富士苹果", ((GoodsQueryByGoodsTypeResp.GoodsTypeData) rows.getAdapter().getItem(2)).getName());
        tapRow(rows, 2);
        assertEquals(2, started(goods, GoodDetailActivity.class).getIntExtra("goodsId", 0));

        search.findViewById(R.id.search_type_change).performClick();
        type(search, "李记");
        SearchShopsListActivity shops = open(search, SearchShopsListActivity.class);
        ListView shopRows = list(shops);
        TestUtil.waitFor(() -> shopRows.getAdapter().getCount() == 2);
        assertEquals("李记果蔬", ((ShopSearchResp.ShopItem) shopRows.getAdapter().getItem(1)).getShopname());
        tapRow(shopRows, 1);
        assertEquals(1, started(shops, ShopDetailActivity.class).getIntExtra("id", 0));
    }

    @Test
    public void emptyKeyUnknownNameAndTheLastPageAreTold() throws Exception {
        for (int i = 1; i <= 20; i++) {
            JSONObject g = (JSONObject) server.find("goods", "goodsId", 1).clone();
            g.put("goodsId", 100 + i);
            g.put("name", "小白菜" + i);
            server.insert("goods", g);
        }
        SearchActivity search = search();
        type(search, "");
        assertEquals("搜索商品", ShadowToast.getTextOfLatestToast());

        type(search, "榴莲");
        SearchGoodsListActivity none = open(search, SearchGoodsListActivity.class);
        assertEquals("榴莲", none.getIntent().getStringExtra("key"));
        TestUtil.waitFor(() -> ShadowToast.showedToast("亲，没有找到哦！"));

        type(search, "白菜");
        SearchGoodsListActivity goods = open(search, SearchGoodsListActivity.class);
        ListView rows = list(goods);
        TestUtil.waitFor(() -> rows.getAdapter().getCount() == 22);
        pull((PullToRefreshListView) goods.findViewById(R.id.goods_list), false);
        TestUtil.waitFor(() -> rows.getAdapter().getCount() == 23);
        pull((PullToRefreshListView) goods.findViewById(R.id.goods_list), false);
        TestUtil.waitFor(() -> ShadowToast.showedToast("亲，没有更多了哦！"));
        assertEquals(23, rows.getAdapter().getCount());
    }
}
