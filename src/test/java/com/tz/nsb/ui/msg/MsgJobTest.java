/*
 * Checks the message-type list reached from the account page, and the message list of one type.
 * User 1 has an unread type and user 2 has no messages. types opens the screen by its title
 * through fromAcct. marker finds the unread mark of a type row.
 */
package com.tz.nsb.ui.msg;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;

import com.tz.nsb.R;
import com.tz.nsb.TestUtil;
import com.tz.nsb.ui.im.ImTestUtil;
import com.tz.nsb.ui.local.GoodDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MsgJobTest extends TestUtil {
    static MsgTypeListActivity types(FragmentActivity main) throws Exception {
        return fromAcct(main, "我的消息", MsgTypeListActivity.class);
    }

    static View marker(ListView list, int i) {
        // Type i is at row i + 1 because the list has one row before the types.
        return row(list, i + 1).findViewById(R.id.msg_type_notes);
    }

    /** 我的 → 我的消息: the types with their unread marks; a type opens its messages and is read; a message opens its goods. */
    @Test
    public void messagesOfATypeFromTheStart() throws Exception {
        login(server, 1);
        FragmentActivity main = launch();
        MsgTypeListActivity types = types(main);
        // rows waits until the list has 3 rows before the text of each type is compared.
        ListView list = rows(first(types.getWindow().getDecorView(), ListView.class), 3);
        assertEquals("活动\n2026-07-30 08:00:00\n本地大白菜今日特价，快来抢购\n订单\n2026-07-29 15:00:00\n您购买的红富士苹果已发货\n", ImTestUtil.text(list));
        assertEquals(View.VISIBLE, marker(list, 0).getVisibility());
        assertEquals(View.GONE, marker(list, 1).getVisibility());
        // msg_bot is shown while any type has unread messages, and it hides once they are read.
        assertEquals(View.VISIBLE, types.findViewById(R.id.msg_bot).getVisibility());

        tapRow(list, 1);
        MsgListActivity messages = open(MsgListActivity.class);
        ListView shown = rows(first(messages.getWindow().getDecorView(), ListView.class), 3);
        assertTrue(ImTestUtil.text(messages.getWindow().getDecorView()).startsWith("活动\n"));
        assertEquals("2026-07-30 08:00:00\n大白菜特价\n本地大白菜今日特价，快来抢购\n2026-07-28 08:00:00\n夏季大促\n全场果蔬满50减10\n", ImTestUtil.text(shown));
        // After opening the type, no message of user 1 is left unseen; the query covers all of
        // user 1's messages, not only this type.
        assertEquals(0, server.where("messages", m -> m.getIntValue("userId") == 1 && !"1".equals(m.getString("seen"))).size());
        tapRow(shown, 1);
        // Message row 1 carries goods id 1 to the goods detail screen.
        assertEquals(1, open(GoodDetailActivity.class).getIntent().getIntExtra("goodsId", 0));

        // back in 我的消息 nothing is unread
        MsgTypeListActivity again = types(main);
        // A new list is built from a fresh screen, so the marks reflect the server state after
        // reading.
        ListView list2 = rows(first(again.getWindow().getDecorView(), ListView.class), 3);
        assertEquals(View.GONE, marker(list2, 0).getVisibility());
        assertEquals(View.GONE, again.findViewById(R.id.msg_bot).getVisibility());
    }

    /** Without messages 我的消息 says so. */
    @Test
    public void noMessages() throws Exception {
        login(server, 2);
        MsgTypeListActivity types = types(launch());
        // back_rl becomes visible as the empty state; the content text and a "no more" toast
        // follow.
        waitFor(() -> types.findViewById(R.id.back_rl).getVisibility() == View.VISIBLE);
        assertEquals("亲，您还没有消息内容哦...", text(types, R.id.tv_content));
        assertEquals("没有更多了哦！", ShadowToast.getTextOfLatestToast());
    }
}
