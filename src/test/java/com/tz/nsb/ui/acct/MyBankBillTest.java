/*
 * Checks the bill flow list under "我的" for a seller with more than one page of flows and for an
 * account with none. Each test logs in, opens the list from the account tab and lets pending work
 * settle.
 */
package com.tz.nsb.ui.acct;

import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.app.pullfresh.library.PullToRefreshScrollView;
import com.tz.nsb.R;
import com.tz.nsb.TestUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static com.tz.nsb.ui.pos.FinanceTestUtil.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MyBankBillTest extends TestUtil {
    /** 我的 -> 我的账单 */
    private MyBillListActivity openBills(int userId) throws Exception {
        login(server, userId);
        MyBillListActivity bills = fromAcct(launch(), "我的账单", MyBillListActivity.class);
        settle();
        return bills;
    }

    /** A drag up at the end of the list: the next page. */
    private static void pullUp(MyBillListActivity bills) {
        pull((PullToRefreshScrollView) bills.findViewById(R.id.bill_scrollView), false);
        settle();
    }

    @Test
    public void sellerPagesThroughHisMoneyFlow() throws Exception {
        // Inserts twenty flows for user 2, one per day of March 2024. The sn is not zero padded,
        // so day 5 gives BF2024035 while tradedate gives 2024-03-05.
        for (int day = 1; day <= 20; day++) {
            server.insert("billFlows", new JSONObject().fluentPut("userId", 2).fluentPut("sn", "BF202403" + day).fluentPut("name", "订单收入")
                    .fluentPut("tradedate", String.format("2024-03-%02d 12:00:00", day)).fluentPut("inorout", "in").fluentPut("fund", 10));
        }
        MyBillListActivity bills = openBills(2);
        ListView list = (ListView) bills.findViewById(R.id.bill_list);
        // The first page holds exactly the 20 inserted flows, newest first, so row 0 is day 20.
        assertEquals(20, list.getAdapter().getCount());
        assertEquals("[订单收入, BF20240320, 2024-03-20 12:00:00, ￥  +10.00]", texts(row(list, 0)).toString());

        pullUp(bills);
        // The next page adds the two older flows the server already had for this user, after row
        // 19.
        assertEquals(22, list.getAdapter().getCount());
        assertEquals("[提现, BF20240120001, 2024-01-20 09:00:00, ￥  -50.00]", texts(row(list, 20)).toString());
        assertEquals("[订单收入, BF20240105001, 2024-01-05 10:30:00, ￥  +75.00]", texts(row(list, 21)).toString());

        // 已到最后一页：应用提示没有更多，列表不变
        pullUp(bills);
        assertEquals("没有更多了哦！", ShadowToast.getTextOfLatestToast());
        assertEquals(22, list.getAdapter().getCount());
    }

    @Test
    public void anAccountWithoutFlowShowsThePlaceholder() throws Exception {
        // User 3 has no flows, so the list is empty and the placeholder block is visible with its
        // text.
        MyBillListActivity bills = openBills(3);
        assertEquals(0, ((ListView) bills.findViewById(R.id.bill_list)).getAdapter().getCount());
        assertEquals(View.VISIBLE, bills.findViewById(R.id.back_rl).getVisibility());
        List<String> shown = texts(bills.findViewById(R.id.back_rl));
        assertTrue(shown.toString(), shown.contains("亲，您还没有账单流水哦..."));
    }
}
