package com.tz.nsb;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.app.library.zxing.android.CaptureActivity;
import com.app.pullfresh.library.PullToRefreshBase;
import com.app.pullfresh.library.PullToRefreshListView;
import com.app.xutils.http.HttpManager;
import com.tz.nsb.app.AppManager;
import com.tz.nsb.db.UserDaoUtil;
import com.tz.nsb.http.resp.uc.LoginResp;
import com.tz.nsb.im.RongCloudEvent;
import com.tz.nsb.im.RongIMUtil;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import server.NsbServer;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the job tests; a job test extends it to get a fresh server (and app state) for each test. */
public class TestUtil {
    private static final Map<Activity, ActivityController<?>> SCREENS = new HashMap<Activity, ActivityController<?>>();
    private static final Map<Activity, Object[]> CALLERS = new HashMap<Activity, Object[]>();
    protected NsbServer server;

    @Before
    public void startServer() throws Exception {
        server = server();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** The app's requests fail as with no network (nothing listens at that port), or reach the server again. */
    public void network(boolean up) {
        System.setProperty("nsb.server", up ? server.url() : "http://127.0.0.1:9");
    }

    /**
     * A new server stand-in with the seeded data, which the app's requests now reach. The app's statics
     * are made as a new process has them (Robolectric keeps them from test to test): no answers of an
     * earlier test to come, nobody logged in, no screens of earlier tests, the IM listener bound to this
     * app, the IM not connected, no talks or cached IM users.
     */
    public static NsbServer server() throws Exception {
        NsbServer server = new NsbServer(0).start();
        System.setProperty("nsb.server", server.url());
        Application app = RuntimeEnvironment.getApplication();
        if (app == null) return server; // no app has run yet: the statics are new
        settle(); // answers on their way to the screens of an earlier test come now, not amid this one
        ShadowToast.reset();
        shadowOf(app).clearNextStartedActivities();
        UserDaoUtil.delUser();
        for (AppManager screens = AppManager.getInstance(); screens.getTopActivity() != null; ) screens.killActivity(screens.getTopActivity());
        SCREENS.clear();
        CALLERS.clear();
        Field event = RongCloudEvent.class.getDeclaredField("mRongCloudInstance"), users = RongIM.class.getDeclaredField("userInfoCache");
        event.setAccessible(true);
        event.set(null, null);
        RongCloudEvent.init(app);
        users.setAccessible(true);
        ((Map<?, ?>) users.get(null)).clear();
        RongIM.getInstance().disconnect();
        RongIMUtil.resetConnect();
        for (String user : new String[]{"1", "2", "3"}) RongIMClient.getInstance().clearMessages(Conversation.ConversationType.PRIVATE, user);
        return server;
    }

    /** The seeded user as the login screen stores it, with a token the server knows. */
    public static LoginResp login(NsbServer server, int userId) {
        UserDaoUtil.delUser();
        LoginResp user = JSON.toJavaObject(server.find("users", "userId", userId), LoginResp.class);
        user.setAccessToken(server.newToken(userId));
        UserDaoUtil.saveUser(user);
        return user;
    }

    /** The app as a person starts it: the activity its launcher Intent names. */
    @SuppressWarnings("unchecked")
    public static FragmentActivity launch() throws Exception {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.tz.nsb");
        Class<? extends Activity> main = (Class<? extends Activity>) Class.forName(launcher.getComponent().getClassName());
        return (FragmentActivity) Robolectric.buildActivity(main, launcher).setup().get();
    }

    /** Runs the main looper until the app's background answers have arrived. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            sleep(10);
        }
        assertTrue("condition not met in time", condition.getAsBoolean());
    }

    /** Runs the main looper until the app's requests have all been answered. */
    public static void settle() {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) HttpManager.EXECUTOR;
        for (int quiet = 0; quiet < 5; sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
            quiet = pool.getActiveCount() == 0 && pool.getQueue().isEmpty() ? quiet + 1 : 0;
        }
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * The intent of the screen the app started last (runtime permission prompts passed over), once it is
     * that screen: by its class or, for the IM kit's links, as the manifest routes it.
     */
    public static Intent started(Class<?> type) {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        waitFor(() -> {
            Intent last;
            while ((last = app.peekNextStartedActivity()) != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(last.getAction())) {
                app.getNextStartedActivity();
            }
            if (last == null || last.getComponent() != null) return last != null && type.getName().equals(last.getComponent().getClassName());
            ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(last, 0);
            return info != null && type.getName().equals(info.activityInfo.name);
        });
        return app.getNextStartedActivity();
    }

    /** That screen, built from the intent the app made. */
    public static <T extends Activity> T open(Class<T> type) {
        return build(type, started(type)).get();
    }

    /** The screen of the intent, with the controller that moves it through its life (see resume). */
    public static <T extends Activity> ActivityController<T> build(Class<T> type, Intent intent) {
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        SCREENS.put(screen.get(), screen);
        return screen;
    }

    /** The person comes back to the screen (onResume runs again). */
    public static void resume(Activity screen) {
        ActivityController<?> c = SCREENS.get(screen);
        if (c != null && !screen.isFinishing()) c.pause().stop().restart().resume();
    }

    /** The screen the caller started for a result; back(child) hands its result to the caller. */
    public static <T extends Activity> T child(Activity caller, Class<T> type) {
        waitFor(() -> shadowOf(caller).peekNextStartedActivityForResult() != null
                && String.valueOf(shadowOf(caller).peekNextStartedActivityForResult().intent.getComponent()).contains(type.getName() + "}"));
        ShadowActivity.IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
        T child = build(type, started.intent).get();
        CALLERS.put(child, new Object[]{caller, started.intent});
        return child;
    }

    public static void back(Activity child) {
        Object[] caller = CALLERS.remove(child);
        waitFor(child::isFinishing);
        shadowOf((Activity) caller[0]).receiveResult((Intent) caller[1], shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        resume((Activity) caller[0]);
    }

    /** The content of a tab of the main screen (R.id.market, local, im, acct), as a person taps it. */
    public static View tab(FragmentActivity main, int tab) {
        main.findViewById(tab).performClick();
        main.getSupportFragmentManager().executePendingTransactions();
        return main.getSupportFragmentManager().findFragmentById(R.id.main_content_layout).getView();
    }

    /** The screen behind the row of the account tab, once the tab shows the row. */
    public static <T extends Activity> T fromAcct(FragmentActivity main, String row, Class<T> screen) {
        View acct = tab(main, R.id.acct);
        waitFor(() -> find(acct, row) != null);
        click(acct, row);
        return open(screen);
    }

    /** The list of a page of the screen's view pager (a pull-to-refresh list), once the page is made. */
    public static ListView page(Activity screen, int pagerId, int page, int listId) {
        ViewPager pager = (ViewPager) screen.findViewById(pagerId);
        pager.setCurrentItem(page);
        FragmentPagerAdapter pages = (FragmentPagerAdapter) pager.getAdapter();
        waitFor(() -> pages.getItem(page).getView() != null);
        return ((PullToRefreshListView) pages.getItem(page).getView().findViewById(listId)).getRefreshableView();
    }

    /** The list once it shows the rows. */
    public static <T extends AdapterView<?>> T rows(T list, int count) {
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == count);
        return list;
    }

    /** The row's view of the adapter, with its listeners, as the list shows it. */
    public static View row(AdapterView<?> list, int index) {
        return list.getAdapter().getView(index, null, list);
    }

    /** Taps the row at the list position as a person does, once it is there (pull-to-refresh lists count their header as row 0). */
    public static void tapRow(AdapterView<?> list, int position) {
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > position);
        list.performItemClick(row(list, position), position, position);
    }

    /** The visible view under root that shows the text. */
    public static View find(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) return null;
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = find(((ViewGroup) root).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** Clicks the view that shows the text, or the nearest clickable view around it. */
    public static void click(View root, String text) {
        View view = find(root, text);
        assertNotNull("nothing shows " + text, view);
        while (!view.isClickable() && !view.hasOnClickListeners()) view = (View) view.getParent();
        view.performClick();
    }

    public static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
    }

    public static void click(View root, int id) {
        root.findViewById(id).performClick();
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

    public static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    public static void type(View root, int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
    }

    /** Waits for the app's toast of the text (later toasts may follow it). */
    public static void toast(String expected) {
        try {
            waitFor(() -> ShadowToast.showedToast(expected));
        } catch (AssertionError e) {
            throw new AssertionError("toast \"" + expected + "\" not shown, last: " + ShadowToast.getTextOfLatestToast());
        }
        ShadowToast.reset();
    }

    /** The content of the pop-up window shown last. */
    public static View popup() {
        PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull("no pop-up shown", window);
        return window.getContentView();
    }

    /** The scanner the screen started reads the code (typed into it, as the camera would read it). */
    public static void scan(Activity from, String code) {
        Intent intent = started(CaptureActivity.class);
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, intent).setup().get();
        first(capture.getWindow().getDecorView(), EditText.class).setText(code);
        first(capture.getWindow().getDecorView(), Button.class).performClick();
        shadowOf(from).receiveResult(intent, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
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

    /** A content provider of the phone that only answers queries (contacts, pictures). */
    public abstract static class Provider extends ContentProvider {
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

    /** What the server's log gives after the prefix (the last such line), once it is there. */
    public static String fromLog(NsbServer server, String prefix) {
        String[] found = new String[1];
        waitFor(() -> {
            for (String line : new ArrayList<String>(server.log)) if (line.startsWith(prefix)) found[0] = line.substring(prefix.length());
            return found[0] != null;
        });
        return found[0];
    }

    /** The last verification code the server wrote to its log for the phone. */
    public static String code(NsbServer server, String phone) {
        return fromLog(server, "验证码 " + phone + ": ");
    }
}
