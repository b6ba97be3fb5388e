package com.tz.nsb.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.support.v4.app.FragmentActivity;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.ScrollView;

import com.alibaba.fastjson.JSON;
import com.app.pullfresh.library.PullToRefreshBase;
import com.app.pullfresh.library.PullToRefreshListView;
import com.app.xutils.http.HttpManager;
import com.tz.nsb.R;
import com.tz.nsb.TestUtil;
import com.tz.nsb.db.UserDaoUtil;
import com.tz.nsb.http.resp.uc.LoginResp;
import com.tz.nsb.ui.goods.SearchActivity;
import com.tz.nsb.ui.goods.SearchGoodsListActivity;
import com.tz.nsb.ui.local.GoodDetailActivity;

import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import server.NsbServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the browse job tests (issue 10). */
public class BrowseTestUtil {
    /** A fresh server, nobody logged in and no answers kept from an earlier test. */
    @SuppressWarnings("unchecked")
    public static NsbServer server() throws Exception {
        Field cache = HttpManager.class.getDeclaredField("CACHE");
        cache.setAccessible(true);
        ((Map<String, Object[]>) cache.get(null)).clear();
        UserDaoUtil.delUser();
        return TestUtil.server();
    }

    /** The main screen as the launcher starts it, once the home menu has come from the server. */
    public static FragmentActivity home() throws Exception {
        FragmentActivity main = TestUtil.launch();
        GridView menu = (GridView) main.findViewById(R.id.market_menu);
        TestUtil.waitFor(() -> menu.getAdapter() != null && menu.getAdapter().getCount() == 7);
        return main;
    }

    /** The seeded user as the login screen stores it, with a token the server knows. */
    public static LoginResp login(NsbServer server, int userId) {
        UserDaoUtil.delUser();
        LoginResp user = JSON.toJavaObject(server.find("users", "userId", userId), LoginResp.class);
        user.setAccessToken(server.newToken(userId));
        UserDaoUtil.saveUser(user);
        return user;
    }

    /** The goods detail of the first goods the home search finds by the name. */
    public static GoodDetailActivity searchGoods(FragmentActivity main, String name) {
        main.findViewById(R.id.rl_search).performClick();
        SearchActivity search = open(main, SearchActivity.class);
        EditText input = (EditText) search.findViewById(R.id.searchedittext);
        input.setText(name);
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        SearchGoodsListActivity found = open(search, SearchGoodsListActivity.class);
        ListView rows = ((PullToRefreshListView) found.findViewById(R.id.goods_list)).getRefreshableView();
        TestUtil.waitFor(() -> rows.getAdapter().getCount() > 2);
        tapRow(rows, 2);
        return open(found, GoodDetailActivity.class);
    }

    /** The next intent the activity starts that matches, those before it passed over. */
    public static Intent next(Activity from, Predicate<Intent> match) {
        Intent[] found = new Intent[1];
        TestUtil.waitFor(() -> {
            for (Intent i; (i = shadowOf(from).getNextStartedActivity()) != null; ) {
                if (match.test(i)) {
                    found[0] = i;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** The intent of the next screen the activity starts (permission requests passed over), checked to name the class. */
    public static Intent started(Activity from, Class<?> expected) {
        Intent intent = next(from, i -> i.getComponent() != null);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The IM chat the activity opens: its target user id. */
    public static String chat(Activity from) {
        return next(from, i -> i.getData() != null && "rong".equals(i.getData().getScheme())).getData().getQueryParameter("targetId");
    }

    /** That screen, built from the intent the app made. */
    public static <T extends Activity> T open(Activity from, Class<T> expected) {
        return Robolectric.buildActivity(expected, started(from, expected)).setup().get();
    }

    /** A drag down at the list's top (refresh) or up at its end (load more) on the pull-to-refresh view. */
    public static void pull(PullToRefreshBase<?> view, boolean down) {
        if (view.getRefreshableView() instanceof AbsListView) {
            AbsListView list = (AbsListView) view.getRefreshableView();
            list.setSelection(down ? 0 : list.getCount() - 1);
            shadowOf(Looper.getMainLooper()).idle();
            for (int i = 0; i < 50 && list.canScrollVertically(down ? -1 : 1); i++) list.scrollListBy(down ? -500 : 500);
        } else if (view.getRefreshableView() instanceof ScrollView) {
            ScrollView scroll = (ScrollView) view.getRefreshableView();
            shadowOf(Looper.getMainLooper()).idle();
            scroll.scrollTo(0, down ? 0 : scroll.getChildAt(0).getHeight());
        }
        long t = SystemClock.uptimeMillis();
        float from = down ? 100 : 600, to = down ? 600 : 100;
        view.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, from, 0));
        view.onTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 50, to, 0));
        view.onTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 50, to, 0));
    }

    /** Taps the row at the list position as a person does. */
    public static void tapRow(AdapterView<?> list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /** The views of the type under root, in layout order. */
    public static <T extends View> List<T> views(View root, Class<T> type) {
        List<T> found = new ArrayList<T>();
        if (type.isInstance(root)) found.add(type.cast(root));
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) found.addAll(views(((ViewGroup) root).getChildAt(i), type));
        }
        return found;
    }
}
