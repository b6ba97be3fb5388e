/*
 * Tests adding friends from the phone's contacts. Before each test, a fake contacts provider is
 * registered under the contacts authority and the read permission is granted, so the contact
 * screen's queries see three fixed people. The test checks each contact's button state, sends one
 * request, invites a number that is not a user, then logs in as the asked user to agree from the
 * messages screen. The friendship state on the server is checked for both sides.
 */
package com.tz.nsb.ui.im;

import android.Manifest;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.widget.ListView;

import com.tz.nsb.R;
import com.tz.nsb.TestUtil;
import com.tz.nsb.ui.msg.MsgListActivity;
import com.tz.nsb.ui.msg.MsgTypeListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AddFriendJobTest extends TestUtil {
    /** The phone's contacts: id, name, number as typed into the phone book. */
    public static class Contacts extends Provider {
        /**
         * Numbers are kept in mixed forms (dashes, spaces, plain digits), and the list must show
         * them as bare digits, as the text assertion in the test expects.
         */
        static final String[][] PEOPLE = {{"1", "李记", "138-0000-0002"}, {"2", "小农", "13800000003"}, {"3", "王五", "139 0000 0009"}};

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Two kinds of query are answered: the phone URI returns one number column for the
            // contact named in the selection, and any other URI lists id and name for every
            // person.
            boolean phones = uri.equals(ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
            MatrixCursor cursor = new MatrixCursor(phones ? new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER}
                    : new String[]{ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME});
            for (String[] p : PEOPLE) {
                // Phone queries match only a selection of the exact form CONTACT_ID=id; for
                // example CONTACT_ID=1 yields the single row 138-0000-0002, and any other form
                // yields no rows.
                if (!phones) cursor.addRow(new Object[]{p[0], p[1]});
                else if (selection.equals(ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=" + p[0])) cursor.addRow(new Object[]{p[2]});
            }
            return cursor;
        }
    }

    @Before
    public void contacts() {
        // Must be in place before the contact screen opens, since its list is built from these
        // queries.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
    }

    /** 农脉 → 添加好友: the contacts that are users show their state; one is added and agrees in his messages; an unknown number is invited. */
    @Test
    public void addAContactWhoAgrees() throws Exception {
        login(server, 1);
        IMActivity im = ImTestUtil.imScreen();
        click(im, R.id.title_right_imageview);
        AddContactsFriendActivity add = open(AddContactsFriendActivity.class);
        ListView list = rows((ListView) add.findViewById(R.id.friend_listview), 3);
        // Expected states in order: an existing friend, a user who can be added, and a non-user
        // who can only be invited.
        assertEquals("李记(李记)\n13800000002\n已添加\n小农(客服小农)\n13800000003\n添加\n王五\n13900000009\n邀请\n", ImTestUtil.text(list));

        click(row(list, 0), R.id.btn_deal);
        assertEquals("对方已经是你的好友", ShadowToast.getTextOfLatestToast());
        click(row(list, 1), R.id.btn_deal);
        waitFor(() -> ImTestUtil.text(list).contains("小农(客服小农)\n13800000003\n待验证"));
        assertEquals("成功发送添加好友请求", ShadowToast.getTextOfLatestToast());
        // State 0 means a pending request in friendState's terms, and it is stored from user 1 to
        // user 3.
        assertEquals("0", ImTestUtil.friendState(server, 1, 3));

        // the unknown number is invited with the user's share code
        click(row(list, 2), R.id.btn_deal);
        // Only checks that some popup window appears; its contents are not asserted.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);

        // 客服小农 agrees in 我的消息 → 其它
        login(server, 3);
        // Switches to user 3, the asked user, and reaches the request list through the second
        // message type.
        MsgTypeListActivity types = fromAcct(launch(), "我的消息", MsgTypeListActivity.class);
        ListView typeList = first(types.getWindow().getDecorView(), ListView.class);
        tapRow(typeList, 1);
        MsgListActivity asks = open(MsgListActivity.class);
        ListView askList = rows(first(asks.getWindow().getDecorView(), ListView.class), 2);
        assertTrue(ImTestUtil.text(askList).startsWith("张三请求添加您为好友\n同意\n"));
        click(row(askList, 1), R.id.agree_btn);
        // Waits for both effects of agreeing: user 3's friendship state becomes 3 and user 3's
        // request message is marked read as 1.
        waitFor(() -> "3".equals(ImTestUtil.friendState(server, 3, 1)) && "1".equals(server.where("messages", m -> m.getIntValue("userId") == 3).get(0).getString("isread")));
        // Agreeing also updates the requester's side to state 3.
        assertEquals("3", ImTestUtil.friendState(server, 1, 3));
        // Reopening the list from the server shows the request's agree button replaced by the
        // added label.
        tapRow(typeList, 1);
        ListView again = first(open(MsgListActivity.class).getWindow().getDecorView(), ListView.class);
        waitFor(() -> ImTestUtil.text(again).equals("张三请求添加您为好友\n已添加\n"));
    }
}
