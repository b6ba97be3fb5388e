package com.tz.nsb.ui.msg;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.tz.nsb.R;
import com.tz.nsb.TestUtil;
import com.tz.nsb.ui.im.ImTestUtil;
import com.tz.nsb.ui.local.GoodDetailActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.NsbServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MsgJobTest {
    private NsbServer server;

    @After
    public void stop() {
        server.stop();
    }

    static MsgTypeListActivity types(FragmentActivity main) throws Exception {
        ImTestUtil.find(main.getWindow().getDecorView(), "我的消息").performClick();
        return ImTestUtil.open(main, MsgTypeListActivity.class);
    }

    static View marker(ListView list, int i) {
        return list.getAdapter().getView(i + 1, null, list).findViewById(R.id.msg_type_notes);
    }

    /** 我的 → 我的消息: the types with their unread marks; a type opens its messages and is read; a message opens its goods. */
    @Test
    public void messagesOfATypeFromTheStart() throws Exception {
        server = ImTestUtil.server(1);
        FragmentActivity main = TestUtil.launch();
        main.findViewById(R.id.acct).performClick();
        main.getSupportFragmentManager().executePendingTransactions();
        MsgTypeListActivity types = types(main);
        ListView list = ImTestUtil.first(types.getWindow().getDecorView(), ListView.class);
        TestUtil.waitFor(() -> list.getAdapter().getCount() == 3);
        assertEquals("活动\n2026-07-30 08:00:00\n本地大白菜今日特价，快来抢购\n订单\n2026-07-29 15:00:00\n您购买的红富士苹果已发货\n", ImTestUtil.text(list));
        assertEquals(View.VISIBLE, marker(list, 0).getVisibility());
        assertEquals(View.GONE, marker(list, 1).getVisibility());
        assertEquals(View.VISIBLE, types.findViewById(R.id.msg_bot).getVisibility());

        ImTestUtil.tap(list, 0);
        MsgListActivity messages = ImTestUtil.open(types, MsgListActivity.class);
        ListView rows = ImTestUtil.first(messages.getWindow().getDecorView(), ListView.class);
        TestUtil.waitFor(() -> rows.getAdapter().getCount() == 3);
        assertTrue(ImTestUtil.text(messages.getWindow().getDecorView()).startsWith("活动\n"));
        assertEquals("2026-07-30 08:00:00\n大白菜特价\n本地大白菜今日特价，快来抢购\n2026-07-28 08:00:00\n夏季大促\n全场果蔬满50减10\n", ImTestUtil.text(rows));
        assertEquals(0, server.where("messages", m -> m.getIntValue("userId") == 1 && !"1".equals(m.getString("seen"))).size());
        ImTestUtil.tap(rows, 0);
        assertEquals(1, ImTestUtil.open(messages, GoodDetailActivity.class).getIntent().getIntExtra("goodsId", 0));

        // back in 我的消息 nothing is unread
        MsgTypeListActivity again = types(main);
        ListView list2 = ImTestUtil.first(again.getWindow().getDecorView(), ListView.class);
        TestUtil.waitFor(() -> list2.getAdapter().getCount() == 3);
        assertEquals(View.GONE, marker(list2, 0).getVisibility());
        assertEquals(View.GONE, again.findViewById(R.id.msg_bot).getVisibility());
    }

    /** Without messages 我的消息 says so. */
    @Test
    public void noMessages() throws Exception {
        server = ImTestUtil.server(2);
        FragmentActivity main = TestUtil.launch();
        main.findViewById(R.id.acct).performClick();
        main.getSupportFragmentManager().executePendingTransactions();
        MsgTypeListActivity types = types(main);
        TestUtil.waitFor(() -> types.findViewById(R.id.back_rl).getVisibility() == View.VISIBLE);
        assertEquals("亲，您还没有消息内容哦...", ((TextView) types.findViewById(R.id.tv_content)).getText().toString());
        assertEquals("没有更多了哦！", ShadowToast.getTextOfLatestToast());
    }
}
