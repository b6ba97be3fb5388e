package com.tz.nsb.ui.im;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;

import com.tz.nsb.R;
import com.tz.nsb.TestUtil;
import com.tz.nsb.ui.msg.MsgListActivity;
import com.tz.nsb.ui.msg.MsgTypeListActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.NsbServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AddFriendJobTest {
    private NsbServer server;

    /** The phone's contacts: id, name, number as typed into the phone book. */
    public static class Contacts extends ContentProvider {
        static final String[][] PEOPLE = {{"1", "李记", "138-0000-0002"}, {"2", "小农", "13800000003"}, {"3", "王五", "139 0000 0009"}};

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            boolean phones = uri.equals(ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
            MatrixCursor cursor = new MatrixCursor(phones ? new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER}
                    : new String[]{ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME});
            for (String[] p : PEOPLE) {
                if (!phones) cursor.addRow(new Object[]{p[0], p[1]});
                else if (selection.equals(ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=" + p[0])) cursor.addRow(new Object[]{p[2]});
            }
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void contacts() {
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
    }

    @After
    public void stop() {
        server.stop();
    }

    static View row(ListView list, int i) {
        return list.getAdapter().getView(i, null, list);
    }

    /** 农脉 → 添加好友: the contacts that are users show their state; one is added and agrees in his messages; an unknown number is invited. */
    @Test
    public void addAContactWhoAgrees() throws Exception {
        server = ImTestUtil.server(1);
        IMActivity im = ImTestUtil.imScreen();
        im.findViewById(R.id.title_right_imageview).performClick();
        AddContactsFriendActivity add = ImTestUtil.open(im, AddContactsFriendActivity.class);
        ListView list = (ListView) add.findViewById(R.id.friend_listview);
        TestUtil.waitFor(() -> list.getAdapter().getCount() == 3);
        assertEquals("李记(李记)\n13800000002\n已添加\n小农(客服小农)\n13800000003\n添加\n王五\n13900000009\n邀请\n", ImTestUtil.text(list));

        row(list, 0).findViewById(R.id.btn_deal).performClick();
        assertEquals("对方已经是你的好友", ShadowToast.getTextOfLatestToast());
        row(list, 1).findViewById(R.id.btn_deal).performClick();
        TestUtil.waitFor(() -> ImTestUtil.text(list).contains("小农(客服小农)\n13800000003\n待验证"));
        assertEquals("成功发送添加好友请求", ShadowToast.getTextOfLatestToast());
        assertEquals("0", ImTestUtil.friendState(server, 1, 3));

        // the unknown number is invited with the user's share code
        row(list, 2).findViewById(R.id.btn_deal).performClick();
        TestUtil.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);

        // 客服小农 agrees in 我的消息 → 其它
        ImTestUtil.login(server, 3);
        FragmentActivity main = TestUtil.launch();
        main.findViewById(R.id.acct).performClick();
        main.getSupportFragmentManager().executePendingTransactions();
        ImTestUtil.find(main.getWindow().getDecorView(), "我的消息").performClick();
        MsgTypeListActivity types = ImTestUtil.open(main, MsgTypeListActivity.class);
        ListView typeList = ImTestUtil.first(types.getWindow().getDecorView(), ListView.class);
        ImTestUtil.tap(typeList, 0);
        MsgListActivity asks = ImTestUtil.open(types, MsgListActivity.class);
        ListView askList = ImTestUtil.first(asks.getWindow().getDecorView(), ListView.class);
        TestUtil.waitFor(() -> askList.getAdapter().getCount() == 2);
        assertTrue(ImTestUtil.text(askList).startsWith("张三请求添加您为好友\n同意\n"));
        askList.getAdapter().getView(1, null, askList).findViewById(R.id.agree_btn).performClick();
        TestUtil.waitFor(() -> "3".equals(ImTestUtil.friendState(server, 3, 1)) && "1".equals(server.where("messages", m -> m.getIntValue("userId") == 3).get(0).getString("isread")));
        assertEquals("3", ImTestUtil.friendState(server, 1, 3));
        ImTestUtil.tap(typeList, 0);
        ListView again = ImTestUtil.first(ImTestUtil.open(types, MsgListActivity.class).getWindow().getDecorView(), ListView.class);
        TestUtil.waitFor(() -> ImTestUtil.text(again).equals("张三请求添加您为好友\n已添加\n"));
    }
}
