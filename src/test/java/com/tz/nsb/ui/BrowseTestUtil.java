package com.tz.nsb.ui;

import android.support.v4.app.FragmentActivity;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.app.pullfresh.library.PullToRefreshListView;
import com.tz.nsb.R;
import com.tz.nsb.ui.goods.SearchActivity;
import com.tz.nsb.ui.goods.SearchGoodsListActivity;
import com.tz.nsb.ui.im.ConversationActivity;
import com.tz.nsb.ui.local.GoodDetailActivity;

import static com.tz.nsb.TestUtil.launch;
import static com.tz.nsb.TestUtil.open;
import static com.tz.nsb.TestUtil.started;
import static com.tz.nsb.TestUtil.tab;
import static com.tz.nsb.TestUtil.tapRow;
import static com.tz.nsb.TestUtil.text;
import static com.tz.nsb.TestUtil.waitFor;

/** Shared steps of the browse job tests. */
public class BrowseTestUtil {
    /** The main screen as the launcher starts it, once the home menu has come from the server. */
    public static FragmentActivity home() throws Exception {
        FragmentActivity main = launch();
        GridView menu = (GridView) main.findViewById(R.id.market_menu);
        waitFor(() -> menu.getAdapter() != null && menu.getAdapter().getCount() == 7);
        return main;
    }

    /** The purchase requests of the supply tab (供销) of the main screen. */
    public static PullToRefreshListView supplyTab(FragmentActivity main) {
        return (PullToRefreshListView) tab(main, R.id.local).findViewById(R.id.goods_listview);
    }

    /** Types the key into the search screen and searches. */
    public static void search(SearchActivity search, String key) {
        EditText input = (EditText) search.findViewById(R.id.searchedittext);
        input.setText(key);
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /** The goods detail of the first goods the home search finds by the name, once it has loaded. */
    public static GoodDetailActivity searchGoods(FragmentActivity main, String name) {
        main.findViewById(R.id.rl_search).performClick();
        SearchActivity search = open(SearchActivity.class);
        search(search, name);
        SearchGoodsListActivity found = open(SearchGoodsListActivity.class);
        ListView rows = ((PullToRefreshListView) found.findViewById(R.id.goods_list)).getRefreshableView();
        waitFor(() -> rows.getAdapter().getCount() > 2);
        tapRow(rows, 2);
        return detail();
    }

    /** The goods detail screen the app started, once it shows the goods. */
    public static GoodDetailActivity detail() {
        GoodDetailActivity detail = open(GoodDetailActivity.class);
        waitFor(() -> text(detail, R.id.good_detail_name).length() > 0);
        return detail;
    }

    /** The IM chat the app opens: its target user id. */
    public static String chat() {
        return started(ConversationActivity.class).getData().getQueryParameter("targetId");
    }
}
