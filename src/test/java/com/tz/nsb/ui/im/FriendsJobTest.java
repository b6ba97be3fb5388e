/*
 * Tests of the IM screen's two tabs, recent talks and friends, and of friend pages. User 1 sees
 * recent talks and one friend, deletes a recent talk, and opens the customer service talk with its
 * greeting. User 3 starts with empty tabs, then opens friend pages through the chat portrait
 * callback: a stranger is asked, an unknown id is reported, and one's own id opens settings. The
 * main menu's customer service entry must record the talk on the server.
 */
package com.tz.nsb.ui.im;

import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.tz.nsb.R;
import com.tz.nsb.TestUtil;
import com.tz.nsb.im.ImUtil;
import com.tz.nsb.im.RongCloudEvent;
import com.tz.nsb.ui.user.UserSettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FriendsJobTest extends TestUtil {
    /** From the start: 我的 → 农脉 shows recent talks and friends; a recent talk is deleted; the customer service opens. */
    @Test
    public void recentTalksAndFriendsFromTheStart() throws Exception {
        login(server, 1);
        IMActivity im = ImTestUtil.imScreen();
        assertTrue(ImTestUtil.text(im.findViewById(R.id.indicator)).contains("最近联系\n我的农友"));
        // ImTestUtil.tab waits for more than one row, and row counts here include one row with no
        // text, so 3 rows hold the two names.
        ListView recent = ImTestUtil.tab(im, 0), friends = ImTestUtil.tab(im, 1);
        rows(recent, 3);
        assertEquals("李记\n客服小农\n", ImTestUtil.text(recent));
        assertEquals("李记\n", ImTestUtil.text(friends));

        // long press 李记 → 删除联系人
        recent.getOnItemLongClickListener().onItemLongClick(recent, null, 1, 1);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        rows(recent, 2);
        assertEquals("客服小农\n", ImTestUtil.text(recent));
        // Deleting also removes the pair's lastFriends row on the server.
        assertTrue(server.where("lastFriends", f -> f.getIntValue("userId") == 1 && f.getIntValue("friendId") == 2).isEmpty());

        // the customer service opens with its greeting
        tapRow(recent, 1);
        ConversationActivity talk = open(ConversationActivity.class);
        waitFor(() -> ImTestUtil.text(talk.getWindow().getDecorView()).contains(ImUtil.NSB_MSG));
        assertTrue(ImTestUtil.text(talk.getWindow().getDecorView()).contains("客服小农"));
    }

    /** Without talks or friends each tab says so; a friend's page by the chat's portrait tap: invite a stranger, wait, an unknown id, one's own picture. */
    @Test
    public void emptyTabsAndFriendPages() throws Exception {
        // User 3 has no recent talks or friends in the seeded data.
        login(server, 3);
        IMActivity im = ImTestUtil.imScreen();
        ViewPager pager = (ViewPager) im.findViewById(R.id.dealer_slide_viewpager);
        // Waits on each tab fragment's back_rl view, the empty-state block, before reading the
        // pager's text.
        for (int tab = 0; tab < 2; tab++) {
            View page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(tab).getView();
            waitFor(() -> page.findViewById(R.id.back_rl).getVisibility() == View.VISIBLE);
        }
        assertEquals("亲，您最近没有联系的朋友哦...\n亲，您的人缘有点差哦,赶紧去加好友吧...\n", ImTestUtil.text(pager));
        assertEquals("没有更多了哦！", ShadowToast.getTextOfLatestToast());

        // Simulates a tap on user 1's portrait in a chat; to user 3 that user is a stranger, so
        // the page offers adding.
        RongCloudEvent.getInstance().onUserPortraitClick(im, Conversation.ConversationType.PRIVATE, new UserInfo("1", "张三", null));
        FriendInfoActivity stranger = open(FriendInfoActivity.class);
        Button add = (Button) stranger.findViewById(R.id.friend_add);
        waitFor(() -> "加好友".equals(add.getText().toString()));
        assertTrue(ImTestUtil.text(stranger.getWindow().getDecorView()).contains("张三\n发起聊天\n加好友"));
        add.performClick();
        toast("已发送请求，请耐心等待");
        // Right after the tap the label has surrounding spaces; when the page is reopened from
        // server state it reads without them, as checked below.
        assertEquals(" 待对方验证 ", add.getText().toString());
        assertFalse(add.isEnabled());
        assertEquals("0", ImTestUtil.friendState(server, 3, 1));
        // Asking also stores a type 9 message for the asked user holding the request text.
        assertEquals("客服小农请求添加您为好友", server.where("messages", m -> m.getIntValue("userId") == 1 && "9".equals(m.getString("type"))).get(0).getString("content"));

        RongCloudEvent.getInstance().onUserPortraitClick(im, Conversation.ConversationType.PRIVATE, new UserInfo("1", "张三", null));
        Button again = (Button) open(FriendInfoActivity.class).findViewById(R.id.friend_add);
        waitFor(() -> "待对方验证".equals(again.getText().toString()));
        assertFalse(again.isEnabled());

        // Id 99 is not a user, so the page reports it missing; user 3's own id opens the settings
        // screen instead of a friend page.
        RongCloudEvent.getInstance().onUserPortraitClick(im, Conversation.ConversationType.PRIVATE, new UserInfo("99", "", null));
        open(FriendInfoActivity.class);
        toast("用户不存在");
        RongCloudEvent.getInstance().onUserPortraitClick(im, Conversation.ConversationType.PRIVATE, new UserInfo("3", "客服小农", null));
        open(UserSettingActivity.class);
    }

    /** The main screen's menu → 联系客服: the talk with the customer service is recorded and opens with its greeting. */
    @Test
    public void customerServiceFromTheMenu() throws Exception {
        login(server, 1);
        FragmentActivity main = launch();
        click(main, R.id.xing);
        click(main.getWindow().getDecorView(), "联系客服");
        ConversationActivity talk = open(ConversationActivity.class);
        waitFor(() -> ImTestUtil.text(talk.getWindow().getDecorView()).contains(ImUtil.NSB_MSG));
        assertTrue(ImTestUtil.text(talk.getWindow().getDecorView()).startsWith("客服小农\n"));
        // Exactly one recorded row for user 3 toward user 1 must exist after the talk opens.
        assertEquals(1, server.where("lastFriends", f -> f.getIntValue("userId") == 3 && f.getIntValue("friendId") == 1).size());
    }
}
