/*
 * Drives the buyer's order-review screen against the test server. Each test starts from one
 * received order of user 1 whose review screen is expected to list two goods. start() fills
 * orderSn, reviews and goods, and the tests and comments() read them. comments() filters the
 * server's comments down to this order, so comments on other orders never count. The tests cover a
 * full review with stars and a picture, a picture upload that fails with the network off, a second
 * comment the server refuses, and leaving the screen with goods still unreviewed.
 */
package com.tz.nsb.ui.acct;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.tz.nsb.R;
import com.tz.nsb.TestUtil;
import com.tz.nsb.http.req.goods.GoodsCommentAddReq;
import com.tz.nsb.ui.goods.GoodsListCommentActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ReviewBuyerTest extends TestUtil {
    /**
     * Serial of the order made in start; comments() matches it against each comment's orderSN
     * field.
     */
    private String orderSn;
    private OrderReviewsActivity reviews;
    private ListView goods;

    @Before
    public void start() throws Exception {
        login(server, 1);
        orderSn = BuyerTestUtil.order(server, 1, 2, 21, 1, 1, 11, 2);
        BuyerTestUtil.received(server, 1, orderSn);
        OrderPageActivity page = BuyerTestUtil.myOrders(launch());
        // Taps the review button on the order's row in the orders list, which starts
        // OrderReviewsActivity for open() to pick up.
        click(row(BuyerTestUtil.orders(page, 4, 1), 1), "评价");
        reviews = open(OrderReviewsActivity.class);
        // The review screen is expected to list two goods rows before any test runs.
        goods = rows((ListView) reviews.findViewById(R.id.order_reviews_listview), 2);
    }

    private List<JSONObject> comments(int goodsId) {
        // A comment is kept only when both goodsId and orderSN match, so a result list can be
        // empty and get(0) on it then fails the test.
        return server.where("comments", c -> c.getIntValue("goodsId") == goodsId && orderSn.equals(c.getString("orderSN")));
    }

    @Test
    public void eachGoodsGetsCommentStarsAndPictureAndItsCommentListShowsIt() throws Exception {
        View apples = row(goods, 0);
        type(apples, R.id.good_comment, "很甜，包装也好");
        click(apples, R.id.iv_comment_04);
        GridView pictures = (GridView) apples.findViewById(R.id.gridview);
        pictures.performItemClick(null, 0, 0);
        BuyerTestUtil.pickPicture(reviews);
        click(row(goods, 0), R.id.btn_upload);
        toast("成功添加评论");
        JSONObject comment = comments(2).get(0);
        assertEquals("很甜，包装也好", comment.getString("content"));
        // The fourth star is stored as the score string 40, ten points a star, which matches the
        // 50 of a five-star default comment in the last test.
        assertEquals("40", comment.getString("score"));
        assertTrue(comment.getJSONArray("imgs").getString(0).startsWith(server.url() + "/image/files/up"));
        // The reviewed row leaves the list, so one row remains and index 0 now holds the other
        // goods.
        assertEquals(1, goods.getAdapter().getCount());

        View cabbage = row(goods, 0);
        // Uploading a row with no comment text is refused with the prompt to enter content.
        click(cabbage, R.id.btn_upload);
        toast("请输入评价内容");
        ((EditText) row(goods, 0).findViewById(R.id.good_comment)).setText("新鲜");
        click(row(goods, 0), R.id.iv_comment_05);
        click(row(goods, 0), R.id.btn_upload);
        toast("成功添加评论");
        // The screen finishes once its last row is reviewed, and the server then holds the order's
        // tradeState as 5.
        waitFor(reviews::isFinishing);
        assertEquals("5", server.find("orders", "orderSN", orderSn).getString("tradeState"));

        // Opens the comment list of goods 2 as a buyer (isshoper false) to check that the new
        // comment is shown there.
        Intent list = new Intent(reviews, GoodsListCommentActivity.class).putExtra("goodid", 2).putExtra("isshoper", false);
        GoodsListCommentActivity shown = Robolectric.buildActivity(GoodsListCommentActivity.class, list).setup().get();
        ListView shownRows = rows((ListView) shown.findViewById(R.id.bill_list), 1);
        assertNotNull(find(row(shownRows, 0), "很甜，包装也好"));
    }

    @Test
    public void aFailedPictureUploadLeavesTheRowToSendAgainAndTwoRowsSentTogetherBothLeaveTheList() throws Exception {
        type(row(goods, 0), R.id.good_comment, "很甜");
        ((GridView) row(goods, 0).findViewById(R.id.gridview)).performItemClick(null, 0, 0);
        BuyerTestUtil.pickPicture(reviews);
        // The network goes off after the picture is picked, so the upload of this row fails.
        network(false);
        View apples = row(goods, 0);
        click(apples, R.id.btn_upload);
        settle();
        // After the failed upload the row's button is enabled again, so the same row can be sent
        // once more.
        assertTrue(apples.findViewById(R.id.btn_upload).isEnabled());

        network(true);
        type(row(goods, 1), R.id.good_comment, "新鲜");
        // Both rows are sent back to back without waiting, and both must reach the server before
        // the screen finishes.
        click(row(goods, 0), R.id.btn_upload);
        click(row(goods, 1), R.id.btn_upload);
        waitFor(reviews::isFinishing);
        // Row 0 was goods 2 and row 1 was goods 1, so each comment is matched to the text typed in
        // its own row.
        assertEquals("很甜", comments(2).get(0).getString("content"));
        assertEquals("新鲜", comments(1).get(0).getString("content"));
    }

    @Test
    public void leavingWithGoodsUncommentedGivesThemGoodCommentsAndNoGoodsIsCommentedTwice() throws Exception {
        ((EditText) row(goods, 0).findViewById(R.id.good_comment)).setText("不错");
        click(row(goods, 0), R.id.btn_upload);
        toast("成功添加评论");
        // Posts a second comment for goods 2 directly to the server, bypassing the screen, and the
        // server refuses it as already reviewed.
        JSONObject twice = BuyerTestUtil.postAnyway(server, 1, GoodsCommentAddReq.class, "goodsId", 2, "orderSN", orderSn, "content", "再评");
        assertEquals("该商品已评价", twice.getString("retMsg"));

        // Back with goods 1 still unreviewed asks for confirmation, because leaving gives the
        // remaining goods a default good comment.
        reviews.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("还有未完成的评价，退出后将默认好评。是否退出评价?", shadowOf(dialog).getMessage());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The default comment is posted asynchronously after confirming, so the test waits for it
        // on the server.
        waitFor(() -> comments(1).size() == 1);
        assertEquals("好评！", comments(1).get(0).getString("content"));
        assertEquals("50", comments(1).get(0).getString("score"));
        assertEquals("5", server.find("orders", "orderSN", orderSn).getString("tradeState"));
    }
}
