package com.tz.nsb.ui.acct;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.app.pullfresh.library.PullToRefreshListView;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import server.NsbServer;

import static com.tz.nsb.ui.pos.FinanceTestUtil.click;
import static com.tz.nsb.ui.pos.FinanceTestUtil.code;
import static com.tz.nsb.ui.pos.FinanceTestUtil.next;
import static com.tz.nsb.ui.pos.FinanceTestUtil.settle;
import static com.tz.nsb.ui.pos.FinanceTestUtil.started;
import static com.tz.nsb.ui.pos.FinanceTestUtil.texts;
import static com.tz.nsb.ui.pos.FinanceTestUtil.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyBankCardTest {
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

    /** 我的 -> 我的银行卡 */
    private ActivityController<MyBankCardActivity> openCards(int userId) throws Exception {
        FinanceTestUtil.login(server, userId);
        FragmentActivity main = TestUtil.launch();
        main.findViewById(R.id.acct).performClick();
        settle();
        click(main.getWindow().getDecorView(), "我的银行卡");
        ActivityController<MyBankCardActivity> cards = started(MyBankCardActivity.class);
        settle();
        return cards;
    }

    private static ListView list(Activity screen) {
        return ((PullToRefreshListView) screen.findViewById(R.id.bank_card_refresh_listview)).getRefreshableView();
    }

    private static EditText edit(Activity screen, int id) {
        return (EditText) screen.findViewById(id);
    }

    @Test
    public void sellerSeesHisCardAndUnbindsIt() throws Exception {
        MyBankCardActivity cards = openCards(2).get();
        assertEquals("[中国工商银行, **** **** **** 2345]", texts(list(cards)).toString());

        list(cards).performItemClick(null, 1, 1);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals("银行卡解绑成功", ShadowToast.getTextOfLatestToast());
        assertEquals(0, list(cards).getAdapter().getCount() - 1);
        assertEquals("亲，您还没有绑定银行卡哦，快点去绑定吧...", ((TextView) cards.findViewById(R.id.tv_content)).getText().toString());
        assertTrue(server.where("bankCards", c -> c.getIntValue("userId") == 2).isEmpty());
    }

    @Test
    public void buyerBindsACardWithTheSmsCode() throws Exception {
        ActivityController<MyBankCardActivity> cards = openCards(1);
        cards.get().findViewById(R.id.bind_new_bank_card).performClick();
        OrderBankBindActivity bind = next(OrderBankBindActivity.class);
        settle();
        type(edit(bind, R.id.order_pay_bind_numscontent), "6217000010001234567");
        assertEquals("中国建设银行", ((TextView) bind.findViewById(R.id.order_pay_bind_bank_name)).getText().toString());
        type(edit(bind, R.id.order_pay_bind_namecontent), "张三");
        type(edit(bind, R.id.order_pay_bind_bodycontent), "11010119900307002X");
        type(edit(bind, R.id.order_pay_bind_phonecontent), "13800000001");
        bind.findViewById(R.id.order_pay_bind_send).performClick();
        settle();
        assertEquals("60", ((Button) bind.findViewById(R.id.order_pay_bind_send)).getText().toString());
        type(edit(bind, R.id.order_pay_bind_codecontent), code(server, "13800000001"));
        bind.findViewById(R.id.order_pay_bind_btn).performClick();
        settle();
        assertEquals("成功绑定银行卡", ShadowToast.getTextOfLatestToast());
        assertTrue(bind.isFinishing());
        assertEquals("11010119900307002X", server.find("idAuths", "userId", 1).getString("cardNo"));

        cards.pause().resume();
        settle();
        assertEquals("[中国建设银行, **** **** **** 4567]", texts(list(cards.get())).toString());
    }

    @Test
    public void bindRulesAndErrors() throws Exception {
        // 已实名的卖家：姓名与身份证号由服务器带出，不可改
        MyBankCardActivity cards = openCards(2).get();
        cards.findViewById(R.id.bind_new_bank_card).performClick();
        OrderBankBindActivity bind = next(OrderBankBindActivity.class);
        settle();
        assertEquals("李记", edit(bind, R.id.order_pay_bind_namecontent).getText().toString());
        assertFalse(edit(bind, R.id.order_pay_bind_bodycontent).isEnabled());

        // 应用自己的检查：卡号为空；识别不出的卡号要手选银行
        bind.findViewById(R.id.order_pay_bind_send).performClick();
        assertEquals("银行卡号不能为空", ShadowToast.getTextOfLatestToast());
        type(edit(bind, R.id.order_pay_bind_numscontent), "9999990000111122");
        type(edit(bind, R.id.order_pay_bind_phonecontent), "13800000002");
        bind.findViewById(R.id.order_pay_bind_send).performClick();
        assertEquals("不能识别银行卡号", ShadowToast.getTextOfLatestToast());
        bind.findViewById(R.id.choose_bank).performClick();
        Intent pick = shadowOf(bind).getNextStartedActivityForResult().intent;
        BankSelActivity banks = org.robolectric.Robolectric.buildActivity(BankSelActivity.class, pick).setup().get();
        settle();
        ListView bankList = ((PullToRefreshListView) banks.findViewById(R.id.bank_list)).getRefreshableView();
        assertEquals("[中国工商银行, 中国建设银行, 中国农业银行, 中国银行]", texts(bankList).toString());
        bankList.performItemClick(null, 4, 4);
        shadowOf(bind).receiveResult(pick, shadowOf(banks).getResultCode(), shadowOf(banks).getResultIntent());
        assertEquals("中国银行", ((TextView) bind.findViewById(R.id.order_pay_bind_bank_name)).getText().toString());

        // 验证码错误；倒计时结束后重发，旧码作废，新码可用
        bind.findViewById(R.id.order_pay_bind_send).performClick();
        settle();
        String first = code(server, "13800000002");
        type(edit(bind, R.id.order_pay_bind_codecontent), first.equals("111111") ? "222222" : "111111");
        bind.findViewById(R.id.order_pay_bind_btn).performClick();
        settle();
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        Button send = (Button) bind.findViewById(R.id.order_pay_bind_send);
        assertEquals("重新发送", send.getText().toString());
        server.log.clear();
        send.performClick();
        settle();
        String second = code(server, "13800000002");
        type(edit(bind, R.id.order_pay_bind_codecontent), second);
        bind.findViewById(R.id.order_pay_bind_btn).performClick();
        settle();
        assertEquals("成功绑定银行卡", ShadowToast.getTextOfLatestToast());
        assertEquals("BOC", server.find("bankCards", "bankcardNo", "9999990000111122").getString("bankCode"));
    }
}
