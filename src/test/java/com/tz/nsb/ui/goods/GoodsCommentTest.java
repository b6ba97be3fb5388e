/*
 * Checks the comment list of goods 1. Fifteen comments are added to one the server already holds.
 * The list opened from the goods detail first shows fifteen rows. A pull up loads one more, a
 * further pull up finds no more, and a pull down reloads the first fifteen.
 */
package com.tz.nsb.ui.goods;

import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.app.pullfresh.library.PullToRefreshScrollView;
import com.tz.nsb.R;
import com.tz.nsb.TestUtil;
import com.tz.nsb.http.resp.goods.GoodsCommentQueryResp.CommentData;
import com.tz.nsb.ui.local.GoodDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.tz.nsb.ui.BrowseTestUtil.home;
import static com.tz.nsb.ui.BrowseTestUtil.searchGoods;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class GoodsCommentTest extends TestUtil {
    @Test
    public void goodsCommentsShowWithTheirRepliesAndPageByPull() throws Exception {
        // Fifteen added comments plus the server's existing one make sixteen, one more than the
        // first page of fifteen.
        for (int i = 1; i <= 15; i++) {
            JSONObject c = new JSONObject();
            c.put("goodsId", 1);
            c.put("userId", 2);
            // The date is a millisecond timestamp kept as a string.
            c.put("date", "1784599200000");
            c.put("content", "评价" + i);
            c.put("imgs", new JSONArray());
            c.put("commentList", new JSONArray());
            server.insert("comments", c);
        }
        GoodDetailActivity detail = searchGoods(home(), "大白菜");
        click(detail, R.id.good_detail_comment);
        GoodsListCommentActivity comments = open(GoodsListCommentActivity.class);
        ListView list = rows((ListView) comments.findViewById(R.id.bill_list), 15);
        CommentData first = (CommentData) list.getAdapter().getItem(0);
        // Row 0 is the server's existing comment, shown with the buyer's name and its reply.
        assertEquals("很新鲜，下次还买 张三 谢谢惠顾", first.getContent() + " " + first.getName() + " " + first.getCommentList().get(0).getContent());

        PullToRefreshScrollView scroll = (PullToRefreshScrollView) comments.findViewById(R.id.bill_scrollView);
        // A pull up loads the next page, which holds only the one remaining comment.
        pull(scroll, false);
        rows(list, 16);
        pull(scroll, false);
        toast("没有更多了哦！");
        // A pull down reloads from the first page, back to fifteen rows.
        pull(scroll, true);
        rows(list, 15);
    }
}
