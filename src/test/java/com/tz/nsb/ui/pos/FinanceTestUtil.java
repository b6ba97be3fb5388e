package com.tz.nsb.ui.pos;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.app.xutils.http.HttpManager;
import com.tz.nsb.db.UserDaoUtil;
import com.tz.nsb.http.resp.uc.LoginResp;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import server.NsbServer;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the finance and POS job tests. */
public class FinanceTestUtil {
    /** The seeded user logged in as the app keeps a login: the user's data with a token the server gave. */
    public static void login(NsbServer server, int userId) {
        UserDaoUtil.delUser();
        LoginResp user = JSON.parseObject(server.find("users", "userId", userId).toJSONString(), LoginResp.class);
        user.setAccessToken(server.newToken(userId));
        UserDaoUtil.saveUser(user);
    }

    /** Runs the main looper until the app's requests have all been answered. */
    public static void settle() {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) HttpManager.EXECUTOR;
        for (int quiet = 0; quiet < 5; ) {
            shadowOf(Looper.getMainLooper()).idle();
            quiet = pool.getActiveCount() == 0 && pool.getQueue().isEmpty() ? quiet + 1 : 0;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** The screen of the given class the app started last, built from the Intent the app made. */
    public static <T extends Activity> T next(Class<T> screen) {
        return started(screen).get();
    }

    /** As next(), with the controller that moves the screen through its life (back to it: pause().resume()). */
    public static <T extends Activity> ActivityController<T> started(Class<T> screen) {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        Intent intent;
        do {
            intent = app.getNextStartedActivity();
        } while (intent != null && (intent.getComponent() == null || !screen.getName().equals(intent.getComponent().getClassName())));
        assertNotNull("not started: " + screen.getSimpleName(), intent);
        return Robolectric.buildActivity(screen, intent).setup();
    }

    /** Whether the app started the screen since the last look (the started screens are used up). */
    public static boolean wasStarted(Class<? extends Activity> screen) {
        boolean found = false;
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            found |= i.getComponent() != null && screen.getName().equals(i.getComponent().getClassName());
        }
        return found;
    }

    /** Clicks the nearest clickable view around the visible text. */
    public static void click(View root, String text) {
        View view = find(root, text);
        assertNotNull("no view shows " + text, view);
        while (!view.isClickable() && !view.hasOnClickListeners()) view = (View) view.getParent();
        view.performClick();
    }

    public static TextView find(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) return null;
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return (TextView) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Types the text one key at a time, as a person does. */
    public static void type(EditText edit, String text) {
        edit.setText("");
        for (char c : text.toCharArray()) edit.append(String.valueOf(c));
    }

    /** The last verification code the server wrote to its log for the phone. */
    public static String code(NsbServer server, String phone) {
        String code = null;
        for (String line : new ArrayList<String>(server.log)) {
            Matcher m = Pattern.compile("验证码 " + phone + ": (\\d+)").matcher(line);
            if (m.find()) code = m.group(1);
        }
        assertNotNull("no code for " + phone, code);
        return code;
    }

    /** A drag on the pull-to-refresh view: down from its top, or up at its end. */
    public static void pull(View view, boolean up) {
        long t = SystemClock.uptimeMillis();
        float from = up ? 400 : 50, to = up ? 50 : 400;
        for (int[] step : new int[][]{{MotionEvent.ACTION_DOWN, 0}, {MotionEvent.ACTION_MOVE, 1}, {MotionEvent.ACTION_UP, 1}}) {
            MotionEvent event = MotionEvent.obtain(t, t, step[0], 100, step[1] == 0 ? from : to, 0);
            view.dispatchTouchEvent(event);
            event.recycle();
        }
    }

    /** Every visible text under the view, in order. */
    public static List<String> texts(View root) {
        List<String> texts = new ArrayList<String>();
        if (root.getVisibility() != View.VISIBLE) return texts;
        if (root instanceof TextView && ((TextView) root).getText().length() > 0) texts.add(((TextView) root).getText().toString());
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) texts.addAll(texts(((ViewGroup) root).getChildAt(i)));
        }
        return texts;
    }
}
