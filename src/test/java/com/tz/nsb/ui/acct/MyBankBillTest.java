package com.tz.nsb.ui.acct;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.ScrollView;

import com.alibaba.fastjson.JSONObject;
import com.app.pullfresh.library.PullToRefreshScrollView;
import com.tz.nsb.R;
import com.tz.nsb.TestUtil;
import com.tz.nsb.db.UserDaoUtil;
import com.tz.nsb.ui.pos.FinanceTestUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import server.NsbServer;

import static com.tz.nsb.ui.pos.FinanceTestUtil.click;
import static com.tz.nsb.ui.pos.FinanceTestUtil.next;
import static com.tz.nsb.ui.pos.FinanceTestUtil.settle;
import static com.tz.nsb.ui.pos.FinanceTestUtil.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyBankBillTest {
    private NsbServer server;

    @Before
    public void setUp() throws Exception {
        server = TestUtil.server();
        UserDaoUtil.delUser();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** 我的 -> 我的账单 */
    private MyBillListActivity openBills(int userId) throws Exception {
        FinanceTestUtil.login(server, userId);
        FragmentActivity main = TestUtil.launch();
        main.findViewById(R.id.acct).performClick();
        settle();
        click(main.getWindow().getDecorView(), "我的账单");
        MyBillListActivity bills = next(MyBillListActivity.class);
        settle();
        return bills;
    }

    /** A drag up at the end of the list: the next page. */
    private static void pullUp(MyBillListActivity bills) {
        PullToRefreshScrollView scroll = (PullToRefreshScrollView) bills.findViewById(R.id.bill_scrollView);
        ScrollView view = scroll.getRefreshableView();
        view.scrollTo(0, view.getChildAt(0).getHeight());
        FinanceTestUtil.pull(scroll, true);
        settle();
    }

    @Test
    public void sellerPagesThroughHisMoneyFlow() throws Exception {
        for (int day = 1; day <= 20; day++) {
            server.insert("billFlows", new JSONObject().fluentPut("userId", 2).fluentPut("sn", "BF202403" + day).fluentPut("name", "订单收入")
                    .fluentPut("tradedate", String.format("2024-03-%02d 12:00:00", day)).fluentPut("inorout", "in").fluentPut("fund", 10));
        }
        MyBillListActivity bills = openBills(2);
        ListView list = (ListView) bills.findViewById(R.id.bill_list);
        assertEquals(20, list.getAdapter().getCount());
        assertEquals("[订单收入, BF20240320, 2024-03-20 12:00:00, ￥  +10.00]", texts(list.getAdapter().getView(0, null, list)).toString());

        pullUp(bills);
        assertEquals(22, list.getAdapter().getCount());
        assertEquals("[提现, BF20240120001, 2024-01-20 09:00:00, ￥  -50.00]", texts(list.getAdapter().getView(20, null, list)).toString());
        assertEquals("[订单收入, BF20240105001, 2024-01-05 10:30:00, ￥  +75.00]", texts(list.getAdapter().getView(21, null, list)).toString());

        // 已到最后一页：应用提示没有更多，列表不变
        pullUp(bills);
        assertEquals("没有更多了哦！", ShadowToast.getTextOfLatestToast());
        assertEquals(22, list.getAdapter().getCount());
    }

    @Test
    public void anAccountWithoutFlowShowsThePlaceholder() throws Exception {
        MyBillListActivity bills = openBills(3);
        assertEquals(0, ((ListView) bills.findViewById(R.id.bill_list)).getAdapter().getCount());
        assertEquals(View.VISIBLE, bills.findViewById(R.id.back_rl).getVisibility());
        List<String> shown = texts(bills.findViewById(R.id.back_rl));
        assertTrue(shown.toString(), shown.contains("亲，您还没有账单流水哦..."));
    }
}
