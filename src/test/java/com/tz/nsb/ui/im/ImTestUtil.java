package com.tz.nsb.ui.im;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.tz.nsb.R;

import java.util.List;

import server.NsbServer;

import static com.tz.nsb.TestUtil.fromAcct;
import static com.tz.nsb.TestUtil.launch;
import static com.tz.nsb.TestUtil.page;
import static com.tz.nsb.TestUtil.waitFor;

/** Shared steps of the IM, message and push job tests. */
public class ImTestUtil {
    /** Whether the server has userId asking (0) or a friend of (3) friendId, else -1. */
    public static String friendState(NsbServer server, int userId, int friendId) {
        List<JSONObject> rows = server.where("friends", f -> f.getIntValue("userId") == userId && f.getIntValue("friendId") == friendId);
        return rows.isEmpty() ? "-1" : rows.get(0).getString("state");
    }

    /** From the launcher: 我的 → 农脉. */
    public static IMActivity imScreen() throws Exception {
        return fromAcct(launch(), "农脉", IMActivity.class);
    }

    /** The list of a tab of the IM screen, once it has rows. */
    public static ListView tab(IMActivity im, int tab) {
        ListView list = page(im, R.id.dealer_slide_viewpager, tab, R.id.listview);
        waitFor(() -> list.getAdapter().getCount() > 1);
        return list;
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
}
