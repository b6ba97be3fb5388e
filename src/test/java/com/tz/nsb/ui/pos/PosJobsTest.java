/*
 * Covers a seller's POS jobs as user 2: querying trades, filtering them, opening one, and paying a
 * due fee bill from the balance. It also covers the refusals: no login, a buyer who is not a POS
 * merchant, too low a balance, and a request whose signature does not match its body. Screens are
 * reached through the floating menu or the account page, and settle is called after each step so
 * that asynchronous work finishes. wasStarted empties Robolectric's queue of started activities,
 * so each check sees only the starts since the last one.
 */
package com.tz.nsb.ui.pos;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.app.pullfresh.library.PullToRefreshListView;
import com.app.xutils.common.Callback;
import com.app.xutils.http.RequestParams;
import com.app.xutils.x;
import com.tz.nsb.R;
import com.tz.nsb.TestUtil;
import com.tz.nsb.http.resp.pos.PosTradeResp;
import com.tz.nsb.ui.user.LoginActivity;
import com.tz.nsb.utils.DESMD5Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import static com.tz.nsb.ui.pos.FinanceTestUtil.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PosJobsTest extends TestUtil {
    /** The main screen's floating menu, its "POS查询" entry. */
    private FragmentActivity tapPosQuery() throws Exception {
        FragmentActivity main = launch();
        // Each click is followed by settle so that the menu and its answers arrive before the next
        // tap.
        settle();
        click(main, R.id.xing);
        settle();
        click(main.getWindow().getDecorView(), "POS查询");
        settle();
        return main;
    }

    /** 我的 -> 手续费账单 */
    private FeeBillActivity openFeeBills() throws Exception {
        FeeBillActivity bills = fromAcct(launch(), "手续费账单", FeeBillActivity.class);
        settle();
        return bills;
    }

    /** Whether the app started the screen since the last look (the started screens are used up). */
    private static boolean wasStarted(Class<? extends Activity> screen) {
        boolean found = false;
        // getNextStartedActivity removes each intent it returns, and the loop runs until the queue
        // is empty. The match uses |=, so the queue is still emptied after a hit.
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            found |= i.getComponent() != null && screen.getName().equals(i.getComponent().getClassName());
        }
        return found;
    }

    private static List<String> lines(Activity screen, int list) {
        // Every visible text of the inner ListView, flattened in order; a row with several texts
        // gives several lines.
        return texts(((PullToRefreshListView) screen.findViewById(list)).getRefreshableView());
    }

    private static String now(long offsetMillis) {
        // Trade dates are set relative to the current clock, so they fall inside the recent-months
        // filter whenever the test runs.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() + offsetMillis));
    }

    @Test
    public void sellerQueriesTradesFiltersThemAndOpensOne() throws Exception {
        login(server, 2);
        tapPosQuery();
        TransactionInquireActivity trades = open(TransactionInquireActivity.class);
        settle();
        List<String> shown = lines(trades, R.id.transaction_list);
        // Seven visible texts; the first starts with the trade time and 收款 and includes 300.00.
        assertEquals(7, shown.size());
        assertTrue(shown.get(0), shown.get(0).startsWith("2024-02-02 08:30:00  收款") && shown.get(0).contains("300.00"));

        // 一笔交易的详情：提现1000，手续费2，实际到账998
        ListView list = ((PullToRefreshListView) trades.findViewById(R.id.transaction_list)).getRefreshableView();
        // Position 2 is clicked with a null view; the detail then shows the withdrawal of 1000
        // with a fee of 2, so 998 arrives.
        list.performItemClick(null, 2, 2);
        TransactionInfoActivity info = open(TransactionInfoActivity.class);
        String detail = lines(info, R.id.transaction_list).get(0);
        assertTrue(detail, detail.contains("交易单号：P2024013101") && detail.contains("交易类型：提现") && detail.contains("998.00"));

        // 筛选：收款、近三个月 (终端今天报来的两笔，一笔收款一笔撤销)
        server.insert("posTrades", new JSONObject().fluentPut("userName", "13800000002").fluentPut("ordersn", "P-NEW-1")
                .fluentPut("ordertype", "0").fluentPut("tradedate", now(-60000)).fluentPut("orderfund", 88).fluentPut("fee", 0.5).fluentPut("supportFee", 0.5));
        server.insert("posTrades", new JSONObject().fluentPut("userName", "13800000002").fluentPut("ordersn", "P-NEW-2")
                .fluentPut("ordertype", "1").fluentPut("tradedate", now(-30000)).fluentPut("orderfund", 20).fluentPut("fee", 0).fluentPut("supportFee", 0));
        click(trades, R.id.title_right_textview);
        FilterInquireActivity filter = open(FilterInquireActivity.class);
        // Receipts within three months: the new ordertype "1" trade is left out, so only the 88
        // trade is shown.
        click(filter, R.id.filter_type_receivables);
        click(filter, R.id.filter_date_third_month);
        click(filter, R.id.inquire_textView);
        assertTrue(filter.isFinishing());
        TransactionInfoActivity result = open(TransactionInfoActivity.class);
        settle();
        shown = lines(result, R.id.transaction_list);
        assertEquals(1, shown.size());
        assertTrue(shown.get(0), shown.get(0).contains("交易单号：P-NEW-1") && shown.get(0).contains("88.00"));
    }

    @Test
    public void sellerPaysTheFeeBillDue() throws Exception {
        login(server, 2);
        FeeBillActivity bills = openFeeBills();
        ListView list = ((PullToRefreshListView) bills.findViewById(R.id.fee_bill_listView)).getRefreshableView();
        // The adapter has one row more than the three bills.
        assertEquals(3, list.getAdapter().getCount() - 1);
        // 第2张: 2024年1月，补贴10.20，实际补贴6.00，待补缴4.20
        View due = row(list, 2);
        String shown = texts(due).toString();
        // The second bill was subsidised 10.20 against an actual 6.00, so 10.20 - 6.00 = 4.20 is
        // due.
        assertTrue(shown, shown.contains("2024.01.01-2024.01.31") && shown.contains("待补缴") && shown.contains("1,700.00")
                && shown.contains("10.20") && shown.contains("4.20"));
        // Bill row 1 has nothing due, so its pay layout is gone.
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.pay_fee_layout).getVisibility());

        click(due, R.id.pay_fee_tv);
        GetCashActivity pay = open(GetCashActivity.class);
        assertTrue(texts(pay.getWindow().getDecorView()).toString().contains("4.20"));
        click(pay, R.id.get_cash_btn);
        settle();
        assertEquals("补缴成功", ShadowToast.getTextOfLatestToast());
        assertTrue(pay.isFinishing());
        assertEquals(2, server.find("posFeeBills", "id", 2).getIntValue("state"));
        // Paying 4.20 leaves 995.80, from 1000; the bill's state goes from 1 (due) to 2 (paid).
        assertEquals(995.80, server.find("accounts", "userId", 2).getDoubleValue("generalfund"), 0.001);
        assertEquals("补缴手续费", ((JSONObject) server.table("billFlows").get(server.table("billFlows").size() - 1)).getString("name"));

        // Resuming the bill screen reloads the list, and the paid bill then shows 已补缴.
        resume(bills);
        settle();
        assertTrue(texts(row(list, 2)).contains("已补缴"));
    }

    @Test
    public void posRulesAndErrors() throws Exception {
        // 未登录：应用自己的检查，先去登录
        tapPosQuery();
        // Without a login the app checks locally, shows a toast and starts the login screen.
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertTrue(wasStarted(LoginActivity.class));

        // 买家不是POS商户：显示服务器的提示，不进交易查询
        login(server, 1);
        tapPosQuery();
        assertEquals("您还不是POS商户", ShadowToast.getTextOfLatestToast());
        // User 1 gets the server's message and no trade query screen.
        assertFalse(wasStarted(TransactionInquireActivity.class));

        // 余额不足时补缴被拒，账单不变
        login(server, 2);
        // A balance of 1 is below the 4.20 due, so the bill stays in state 1.
        server.find("accounts", "userId", 2).put("generalfund", 1);
        ListView list = ((PullToRefreshListView) openFeeBills().findViewById(R.id.fee_bill_listView)).getRefreshableView();
        click(row(list, 2), R.id.pay_fee_tv);
        GetCashActivity pay = open(GetCashActivity.class);
        click(pay, R.id.get_cash_btn);
        settle();
        assertEquals("账户余额不足", ShadowToast.getTextOfLatestToast());
        assertEquals(1, server.find("posFeeBills", "id", 2).getIntValue("state"));

        // 服务器按DESMD5Utils的签名校验：参数被改过的请求不受理
        HashMap<String, String> map = new HashMap<String, String>();
        // The signature is computed over one user name while the body carries another, so the
        // server answers 签名错误 with no data.
        map.put("data.userName", DESMD5Utils.doDESEncode("13800000002", "YOUR_DES_KEY"));
        RequestParams params = new RequestParams("https://www.shop.example/appuser/feeSettleList_TradeMoney.action");
        params.addBodyParameter("data.userName", DESMD5Utils.doDESEncode("13800000001", "YOUR_DES_KEY"));
        params.addBodyParameter("sign", DESMD5Utils.dsigndispost(map));
        // A one-element array lets the anonymous callback hand back its result, which waitFor then
        // polls for.
        final PosTradeResp[] answer = new PosTradeResp[1];
        x.http().post(params, new Callback.CommonCallback<PosTradeResp>() {
            public void onSuccess(PosTradeResp result) {
                answer[0] = result;
            }

            // Errors are ignored here, so a request that fails leaves the answer null.
            public void onError(Throwable ex, boolean isOnCallback) {
            }

            public void onCancelled(Callback.CancelledException cex) {
            }

            public void onFinished() {
            }
        });
        waitFor(() -> answer[0] != null);
        assertEquals("签名错误", answer[0].getMsg().getText());
        assertNull(answer[0].getData());
    }
}
