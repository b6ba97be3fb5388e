/*
 * Tests of the chat screen that use the IM library's own calls. shown flattens all visible text of
 * a ConversationActivity into lines through ImTestUtil.text, and incoming messages are simulated
 * with RongIM insertMessage. The tests cover a talk with a friend, talks opened from a goods page
 * and from a purchase request, and the notice bar when a message arrives while another screen
 * shows. Times in the server's lastFriends rows are compared before and after, to prove that
 * opening or using a talk records it.
 */
package com.tz.nsb.ui.im;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.tz.nsb.R;
import com.tz.nsb.TestUtil;
import com.tz.nsb.ui.BrowseTestUtil;
import com.tz.nsb.ui.local.GoodDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.message.TextMessage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ChatJobTest extends TestUtil {
    /**
     * The first line of this text is the screen title, which the startsWith checks rely on.
     */
    static String shown(ConversationActivity talk) {
        return ImTestUtil.text(talk.getWindow().getDecorView());
    }

    /** 农脉 → 我的农友 → 李记: a text is sent (an empty one is not), the talk is recorded; the friend's answer shows his name and picture, which opens his page. */
    @Test
    public void talkWithAFriend() throws Exception {
        login(server, 1);
        // The recorded time for the row with userId 2 and friendId 1 before sending; the test
        // later waits until it differs.
        String before = server.where("lastFriends", f -> f.getIntValue("userId") == 2 && f.getIntValue("friendId") == 1).get(0).getString("time");
        IMActivity im = ImTestUtil.imScreen();
        tapRow(ImTestUtil.tab(im, 1), 1);
        ConversationActivity talk = open(ConversationActivity.class);
        assertTrue(shown(talk).startsWith("李记\n"));
        EditText input = first(talk.getWindow().getDecorView(), EditText.class);
        View send = find(talk.getWindow().getDecorView(), "发送");
        // Sending with the input empty must add nothing, which the single-message count further
        // down proves.
        send.performClick();
        input.setText("你好，白菜还有吗");
        send.performClick();
        waitFor(() -> shown(talk).contains("：你好，白菜还有吗"));
        // The input must be cleared once a text is sent.
        assertEquals("", input.getText().toString());
        ListView messages = first(talk.getWindow().getDecorView(), ListView.class);
        assertEquals(1, messages.getAdapter().getCount());
        waitFor(() -> !before.equals(server.where("lastFriends", f -> f.getIntValue("userId") == 2 && f.getIntValue("friendId") == 1).get(0).getString("time")));

        // Inserted as sent by user 2 into the private talk with 2, so it shows as the friend's
        // answer under his name.
        RongIM.getInstance().insertMessage(Conversation.ConversationType.PRIVATE, "2", "2", TextMessage.obtain("有的，今天刚到"), null);
        waitFor(() -> shown(talk).contains("李记：有的，今天刚到"));
        // The first child of the answer's row is the sender's picture; the test waits for its
        // drawable because the picture loads after the row.
        ImageView picture = (ImageView) ((ViewGroup) row(messages, 1)).getChildAt(0);
        waitFor(() -> picture.getDrawable() != null);
        picture.performClick();
        FriendInfoActivity friend = open(FriendInfoActivity.class);
        waitFor(() -> ImTestUtil.text(friend.getWindow().getDecorView()).contains("李记"));
        assertTrue(ImTestUtil.text(friend.getWindow().getDecorView()).contains("开始聊天\n您们已是好友"));
    }

    /** A goods page's 联系卖家 opens the talk with the goods card; its link, sent and tapped, opens the goods page again. */
    @Test
    public void goodsAndPurchaseRequestTalks() throws Exception {
        login(server, 1);
        FragmentActivity main = launch();
        GoodDetailActivity.startActivity(main, 1, false);
        GoodDetailActivity goods = open(GoodDetailActivity.class);
        waitFor(() -> ImTestUtil.text(goods.getWindow().getDecorView()).contains("大白菜"));
        click(goods, R.id.good_detail_chat);
        ConversationActivity talk = open(ConversationActivity.class);
        // Waits for the goods card's price, which appears only once the goods have loaded.
        waitFor(() -> shown(talk).contains("¥1.5元"));
        assertTrue(shown(talk).startsWith("李记果蔬\n"));
        assertTrue(shown(talk).contains("快速向商家告诉你想买的商品\n大白菜\n¥1.5元"));
        ListView messages = first(talk.getWindow().getDecorView(), ListView.class);
        // Row 1 is the goods card; its button sends the goods as a message, growing the list to 3
        // rows, and tapping row 2, the sent link, opens goods 1 again.
        ViewGroup card = (ViewGroup) row(messages, 1);
        click(card, R.id.im_goods_temp_but);
        rows(messages, 3);
        assertTrue(shown(talk).contains("大白菜\n价格 ¥1.5元"));
        tapRow(messages, 2);
        assertEquals(1, open(GoodDetailActivity.class).getIntent().getIntExtra("goodsId", 0));

        // 供销, as 李记: 张三's purchase request opens a talk with him, recorded on the server, with the request's card
        login(server, 2);
        ListView requests = BrowseTestUtil.supplyTab(launch()).getRefreshableView();
        // All of user 1's recorded times are set to a fixed marker, so the later check can tell
        // that tapping the request wrote a new time.
        server.where("lastFriends", f -> f.getIntValue("userId") == 1).forEach(f -> f.put("time", "2026-01-01 00:00:00"));
        tapRow(requests, 1);
        ConversationActivity buyer = open(ConversationActivity.class);
        waitFor(() -> shown(buyer).contains("采购价：¥1.0 - ¥1.5"));
        assertTrue(shown(buyer).startsWith("求购大白菜\n"));
        assertTrue(shown(buyer).contains("长期收购，要求新鲜"));
        // Assumes the lastFriends row with id 1 is one of user 1's rows changed above.
        assertNotEquals("2026-01-01 00:00:00", server.find("lastFriends", "id", 1).getString("time"));
    }

    /** A friend's message while another screen is open shows the notice bar there; tapping it opens the talk with its sender. */
    @Test
    public void aFriendsMessageElsewhere() throws Exception {
        login(server, 1);
        FragmentActivity main = launch();
        TextView notice = (TextView) main.findViewById(R.id.base_notifyTitle);
        // A message from user 3 while the main screen shows must make the notice bar visible with
        // the unread text.
        RongIM.getInstance().insertMessage(Conversation.ConversationType.PRIVATE, "3", "3", TextMessage.obtain("有新货"), null);
        waitFor(() -> notice.getVisibility() == View.VISIBLE);
        assertEquals("你有一条来自好友的未读消息，请点击查收！", notice.getText().toString());
        settle();
        // Two more messages, now from user 2, arrive after the first notice; tapping the notice
        // opens the talk with user 2, showing that it follows the newest sender.
        RongIM.getInstance().insertMessage(Conversation.ConversationType.PRIVATE, "2", "2", TextMessage.obtain("在吗"), null);
        RongIM.getInstance().insertMessage(Conversation.ConversationType.PRIVATE, "2", "2", TextMessage.obtain("白菜到了"), null);
        settle();
        notice.performClick();
        ConversationActivity talk = open(ConversationActivity.class);
        waitFor(() -> shown(talk).contains("李记：白菜到了"));
        assertTrue(shown(talk).startsWith("李记\n") && shown(talk).contains("李记：在吗"));
    }
}
