/*
 * Tests of the search screen. searchScreen opens it from the home screen's search bar, search
 * submits a key, and list unwraps the refreshable list of whichever result screen opened. The
 * first test checks goods and shop results and the detail screen each row starts. The second seeds
 * twenty extra goods to check the empty-key toast, the no-result toast and paging until nothing is
 * left.
 */
package com.tz.nsb.ui.goods;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.app.pullfresh.library.PullToRefreshListView;
import com.tz.nsb.R;
import com.tz.nsb.TestUtil;
import com.tz.nsb.http.resp.goods.GoodsQueryByGoodsTypeResp;
import com.tz.nsb.http.resp.shop.ShopSearchResp;
import com.tz.nsb.ui.local.GoodDetailActivity;
import com.tz.nsb.ui.local.ShopDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.tz.nsb.ui.BrowseTestUtil.home;
import static com.tz.nsb.ui.BrowseTestUtil.search;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class SearchJobsTest extends TestUtil {
    private static SearchActivity searchScreen() throws Exception {
        FragmentActivity main = home();
        click(main, R.id.rl_search);
        return open(SearchActivity.class);
    }

    /**
     * Both result screens use the goods_list id for their PullToRefreshListView; the plain
     * ListView inside holds the adapter and rows the assertions read.
     */
    private static ListView list(Activity screen) {
        return ((PullToRefreshListView) screen.findViewById(R.id.goods_list)).getRefreshableView();
    }

    @Test
    public void searchFindsGoodsByNameWithTheAdRowAndShopsByName() throws Exception {
        SearchActivity search = searchScreen();
        search(search, "苹果");
        ListView rows = rows(list(open(SearchGoodsListActivity.class)), 3);
        // Adapter item 1 of the goods results is null, the ad row, so the first goods sits at
        // index 2.
        assertNull(rows.getAdapter().getItem(1));
        assertEquals("红富士苹果", ((GoodsQueryByGoodsTypeResp.GoodsTypeData) rows.getAdapter().getItem(2)).getName());
        tapRow(rows, 2);
        assertEquals(2, started(GoodDetailActivity.class).getIntExtra("goodsId", 0));

        // Switches the search from goods to shops; in the shop list the first shop is at index 1.
        click(search, R.id.search_type_change);
        search(search, "李记");
        ListView shopRows = rows(list(open(SearchShopsListActivity.class)), 2);
        assertEquals("李记果蔬", ((ShopSearchResp.ShopItem) shopRows.getAdapter().getItem(1)).getShopname());
        tapRow(shopRows, 1);
        assertEquals(1, started(ShopDetailActivity.class).getIntExtra("id", 0));
    }

    @Test
    public void emptyKeyUnknownNameAndTheLastPageAreTold() throws Exception {
        // Twenty clones of goods 1 with ids 101 to 120 and names containing the key searched
        // below, so the results span more than one page.
        for (int i = 1; i <= 20; i++) {
            JSONObject g = (JSONObject) server.find("goods", "goodsId", 1).clone();
            g.put("goodsId", 100 + i);
            g.put("name", "小白菜" + i);
            server.insert("goods", g);
        }
        SearchActivity search = searchScreen();
        search(search, "");
        assertEquals("搜索商品", ShadowToast.getTextOfLatestToast());

        search(search, "榴莲");
        SearchGoodsListActivity none = open(SearchGoodsListActivity.class);
        assertEquals("榴莲", none.getIntent().getStringExtra("key"));
        toast("亲，没有找到哦！");

        search(search, "白菜");
        SearchGoodsListActivity goods = open(SearchGoodsListActivity.class);
        // First load gives 22 rows, one pull adds one more (23), and a second pull adds nothing
        // and only shows the no-more toast, so the count stays at 23.
        ListView rows = rows(list(goods), 22);
        pull((PullToRefreshListView) goods.findViewById(R.id.goods_list), false);
        rows(rows, 23);
        pull((PullToRefreshListView) goods.findViewById(R.id.goods_list), false);
        toast("亲，没有更多了哦！");
        assertEquals(23, rows.getAdapter().getCount());
    }
}
