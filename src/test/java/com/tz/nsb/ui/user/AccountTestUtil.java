package com.tz.nsb.ui.user;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tz.nsb.R;
import com.tz.nsb.TestUtil;
import com.tz.nsb.db.UserDaoUtil;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import server.NsbServer;

import static org.robolectric.Shadows.shadowOf;

/** Steps the account tests share: screens the app starts, rows, typing, the server's log. */
class AccountTestUtil {
    /** Stops the server and forgets the login, which UserDaoUtil keeps beyond the test. */
    static void stop(NsbServer server) {
        server.stop();
        UserDaoUtil.delUser();
    }

    /** The screen of this class that the app started last, built from the app's own Intent. */
    static <T extends Activity> T open(Class<T> cls) {
        Intent[] started = new Intent[1];
        TestUtil.waitFor(() -> {
            for (Intent intent; (intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                if (intent.getComponent() != null && cls.getName().equals(intent.getComponent().getClassName())) started[0] = intent;
            }
            return started[0] != null;
        });
        return Robolectric.buildActivity(cls, started[0]).setup().get();
    }

    /** The row of the account tab with this text, once the tab shows it. */
    static TextView row(FragmentActivity main, String text) {
        TextView[] row = new TextView[1];
        TestUtil.waitFor(() -> {
            ViewGroup items = (ViewGroup) main.findViewById(R.id.acct_items);
            for (int i = 0; items != null && i < items.getChildCount(); i++) {
                if (text.equals(((TextView) items.getChildAt(i)).getText().toString())) row[0] = (TextView) items.getChildAt(i);
            }
            return row[0] != null;
        });
        return row[0];
    }

    /** From the app's start: the account tab, then the screen its row opens. */
    static <T extends Activity> T fromAccountTab(FragmentActivity main, String rowText, Class<T> screen) {
        main.findViewById(R.id.acct).performClick();
        row(main, rowText).performClick();
        return open(screen);
    }

    static LoginActivity loginScreen() throws Exception {
        UserDaoUtil.delUser();
        return fromAccountTab(TestUtil.launch(), "登录", LoginActivity.class);
    }

    /** Logs in through the login screen and gives the app started again, logged in. */
    static FragmentActivity login(String phone, String password) throws Exception {
        LoginActivity login = loginScreen();
        type(login, R.id.login_phone_et, phone);
        type(login, R.id.login_password_et, password);
        click(login, R.id.login_btn);
        TestUtil.waitFor(() -> UserDaoUtil.getUser() != null);
        return TestUtil.launch();
    }

    static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
    }

    static void click(View view) {
        view.performClick();
    }

    /** Waits for the toast with this text. */
    static void toast(String text) {
        try {
            TestUtil.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        } catch (AssertionError e) {
            throw new AssertionError("toast \"" + text + "\" not shown, last: " + ShadowToast.getTextOfLatestToast());
        }
    }

    /** What the server's log gives after the prefix (e.g. "验证码 <phone>: "), once it is there. */
    static String fromLog(NsbServer server, String prefix) {
        String[] found = new String[1];
        TestUtil.waitFor(() -> {
            List<String> log = server.log;
            synchronized (log) {
                for (String line : log) if (line.startsWith(prefix)) found[0] = line.substring(prefix.length());
            }
            return found[0] != null;
        });
        return found[0];
    }
}
