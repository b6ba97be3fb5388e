package com.tz.nsb.ui.im;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.app.pullfresh.library.PullToRefreshListView;
import com.tz.nsb.R;
import com.tz.nsb.TestUtil;
import com.tz.nsb.db.UserDaoUtil;
import com.tz.nsb.http.resp.uc.LoginResp;
import com.tz.nsb.im.RongCloudEvent;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import server.NsbServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the IM, message and push job tests (issue 13). */
public class ImTestUtil {
    /** A fresh server with the seeded user logged in (0: nobody), and no talks left on this device from an earlier test. */
    public static NsbServer server(int userId) throws Exception {
        NsbServer server = TestUtil.server();
        for (String target : new String[]{"1", "2", "3"}) {
            RongIMClient.getInstance().clearMessages(Conversation.ConversationType.PRIVATE, target);
        }
        // the IM listener and the IM kit's user cache live as long as the process: made anew for this test's app
        Field event = RongCloudEvent.class.getDeclaredField("mRongCloudInstance"), users = RongIM.class.getDeclaredField("userInfoCache");
        event.setAccessible(true);
        event.set(null, null);
        RongCloudEvent.init(RuntimeEnvironment.getApplication());
        users.setAccessible(true);
        ((Map<?, ?>) users.get(null)).clear();
        if (userId > 0) login(server, userId);
        return server;
    }

    /** The seeded user as the login screen stores it, with a token the server knows. */
    public static void login(NsbServer server, int userId) {
        UserDaoUtil.delUser();
        LoginResp user = JSON.toJavaObject(server.find("users", "userId", userId), LoginResp.class);
        user.setAccessToken(server.newToken(userId));
        UserDaoUtil.saveUser(user);
    }

    /** Whether the server has userId asking (0) or a friend of (3) friendId, else -1. */
    public static String friendState(NsbServer server, int userId, int friendId) {
        List<JSONObject> rows = server.where("friends", f -> f.getIntValue("userId") == userId && f.getIntValue("friendId") == friendId);
        return rows.isEmpty() ? "-1" : rows.get(0).getString("state");
    }

    /** From the launcher: 我的 → 农脉. */
    public static IMActivity imScreen() throws Exception {
        FragmentActivity main = TestUtil.launch();
        main.findViewById(R.id.acct).performClick();
        main.getSupportFragmentManager().executePendingTransactions();
        find(main.getWindow().getDecorView(), "农脉").performClick();
        return open(main, IMActivity.class);
    }

    /** The list of a tab of the IM screen. */
    public static ListView tab(IMActivity im, int tab) {
        ViewPager pager = (ViewPager) im.findViewById(R.id.dealer_slide_viewpager);
        Fragment page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(tab);
        ListView list = ((PullToRefreshListView) page.getView().findViewById(R.id.listview)).getRefreshableView();
        TestUtil.waitFor(() -> list.getAdapter().getCount() > 1);
        return list;
    }

    /** The first view of the type under root. */
    public static <T extends View> T first(View root, Class<T> type) {
        if (type.isInstance(root)) return type.cast(root);
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T found = first(((ViewGroup) root).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }

    /** The next screen the app starts (by class or, for the IM kit's links, as the manifest routes it), built from its intent. */
    public static <T extends Activity> T open(Context from, Class<T> expected) throws Exception {
        Intent[] next = new Intent[1];
        TestUtil.waitFor(() -> {
            Intent intent = from instanceof Activity ? shadowOf((Activity) from).getNextStartedActivity() : shadowOf((Application) from).getNextStartedActivity();
            // the runtime permission prompts nobody answers here
            if (intent != null && !PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction())) next[0] = intent;
            return next[0] != null;
        });
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(next[0], 0);
        assertEquals(expected.getName(), info.activityInfo.name);
        return Robolectric.buildActivity(expected, next[0]).setup().get();
    }

    /** Taps data row i of a list with a header row (the pull-to-refresh lists). */
    public static void tap(AdapterView<?> list, int i) {
        TestUtil.waitFor(() -> list.getAdapter().getCount() > i + 1);
        list.performItemClick(list.getAdapter().getView(i + 1, null, (ViewGroup) list), i + 1, i + 1);
    }

    /** All the text the view shows, row after row. */
    public static String text(View view) {
        if (view.getVisibility() != View.VISIBLE) return "";
        if (view instanceof TextView) return ((TextView) view).getText() + "\n";
        StringBuilder all = new StringBuilder();
        if (view instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) view;
            for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
                all.append(text(list.getAdapter().getView(i, null, (ViewGroup) list)));
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) all.append(text(((ViewGroup) view).getChildAt(i)));
        }
        return all.toString();
    }

    /** The view under root showing exactly this text. */
    public static View find(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
        if (root instanceof ViewGroup && !(root instanceof AdapterView)) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
