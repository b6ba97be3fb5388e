package com.tz.nsb.ui.goods;

import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.app.pullfresh.library.PullToRefreshScrollView;
import com.tz.nsb.R;
import com.tz.nsb.TestUtil;
import com.tz.nsb.http.resp.goods.GoodsCommentQueryResp.CommentData;
import com.tz.nsb.ui.local.GoodDetailActivity;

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
import static com.tz.nsb.ui.BrowseTestUtil.searchGoods;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class GoodsCommentTest {
    private NsbServer server;

    @Before
    public void start() throws Exception {
        server = com.tz.nsb.ui.BrowseTestUtil.server();
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void goodsCommentsShowWithTheirRepliesAndPageByPull() throws Exception {
        for (int i = 1; i <= 15; i++) {
            JSONObject c = new JSONObject();
            c.put("goodsId", 1);
            c.put("userId", 2);
            c.put("date", "1784599200000");
            c.put("content", "评价" + i);
            c.put("imgs", new JSONArray());
            c.put("commentList", new JSONArray());
            server.insert("comments", c);
        }
        GoodDetailActivity detail = searchGoods(home(), "大白菜");
        detail.findViewById(R.id.good_detail_comment).performClick();
        GoodsListCommentActivity comments = open(detail, GoodsListCommentActivity.class);
        ListView list = (ListView) comments.findViewById(R.id.bill_list);
        TestUtil.waitFor(() -> list.getAdapter().getCount() == 15);
        CommentData first = (CommentData) list.getAdapter().getItem(0);
        assertEquals("很新鲜，下次还买 张三 谢谢惠顾", first.getContent() + " " + first.getName() + " " + first.getCommentList().get(0).getContent());

        PullToRefreshScrollView scroll = (PullToRefreshScrollView) comments.findViewById(R.id.bill_scrollView);
        pull(scroll, false);
        TestUtil.waitFor(() -> list.getAdapter().getCount() == 16);
        pull(scroll, false);
        TestUtil.waitFor(() -> ShadowToast.showedToast("没有更多了哦！"));
        pull(scroll, true);
        TestUtil.waitFor(() -> list.getAdapter().getCount() == 15);
    }
}
