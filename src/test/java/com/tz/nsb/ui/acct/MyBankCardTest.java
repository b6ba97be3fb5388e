/*
 * Covers the bank card screen under "我的": a seller's card is listed and unbound, and buyer 1 binds
 * a card with an SMS code. It also checks the bind form's own rules, hand-picking a bank, a wrong
 * code and resending. Card numbers are shown masked to their last four digits. The bind fields are
 * filled one key at a time, and the bank picker's result is passed back by hand.
 */
package com.tz.nsb.ui.acct;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.app.pullfresh.library.PullToRefreshListView;
import com.tz.nsb.R;
import com.tz.nsb.TestUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static com.tz.nsb.ui.pos.FinanceTestUtil.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyBankCardTest extends TestUtil {
    /** 我的 -> 我的银行卡 */
    private MyBankCardActivity openCards(int userId) throws Exception {
        login(server, userId);
        MyBankCardActivity cards = fromAcct(launch(), "我的银行卡", MyBankCardActivity.class);
        settle();
        return cards;
    }

    private static ListView list(Activity screen) {
        // This list puts one extra entry before the cards, so the first card is at position 1 and
        // the count is one above the number of cards.
        return ((PullToRefreshListView) screen.findViewById(R.id.bank_card_refresh_listview)).getRefreshableView();
    }

    /** Types the text one key at a time, as a person does. */
    private static void keys(Activity screen, int id, String text) {
        EditText edit = (EditText) screen.findViewById(id);
        edit.setText("");
        // Appending character by character makes per-key text listeners run as they would for a
        // person; the bank name check after the number depends on that.
        for (char c : text.toCharArray()) edit.append(String.valueOf(c));
    }

    @Test
    public void sellerSeesHisCardAndUnbindsIt() throws Exception {
        MyBankCardActivity cards = openCards(2);
        assertEquals("[中国工商银行, **** **** **** 2345]", texts(list(cards)).toString());

        // Tapping position 1, the only card, asks for confirmation; the positive button unbinds
        // it.
        list(cards).performItemClick(null, 1, 1);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals("银行卡解绑成功", ShadowToast.getTextOfLatestToast());
        // Taking away the extra entry leaves 0 cards, and the empty-state text takes their place.
        assertEquals(0, list(cards).getAdapter().getCount() - 1);
        assertEquals("亲，您还没有绑定银行卡哦，快点去绑定吧...", text(cards, R.id.tv_content));
        assertTrue(server.where("bankCards", c -> c.getIntValue("userId") == 2).isEmpty());
    }

    @Test
    public void buyerBindsACardWithTheSmsCode() throws Exception {
        MyBankCardActivity cards = openCards(1);
        click(cards, R.id.bind_new_bank_card);
        OrderBankBindActivity bind = open(OrderBankBindActivity.class);
        settle();
        keys(bind, R.id.order_pay_bind_numscontent, "6217000010001234567");
        // The bank is recognized from the number alone, before the other fields are filled.
        assertEquals("中国建设银行", text(bind, R.id.order_pay_bind_bank_name));
        keys(bind, R.id.order_pay_bind_namecontent, "张三");
        keys(bind, R.id.order_pay_bind_bodycontent, "11010119900307002X");
        keys(bind, R.id.order_pay_bind_phonecontent, "13800000001");
        click(bind, R.id.order_pay_bind_send);
        settle();
        // Right after the code is sent, the button shows the 60-second countdown's start.
        assertEquals("60", ((Button) bind.findViewById(R.id.order_pay_bind_send)).getText().toString());
        // The SMS code is read from the test server for that phone.
        keys(bind, R.id.order_pay_bind_codecontent, code(server, "13800000001"));
        click(bind, R.id.order_pay_bind_btn);
        settle();
        assertEquals("成功绑定银行卡", ShadowToast.getTextOfLatestToast());
        assertTrue(bind.isFinishing());
        // Binding also records the identity number for user 1.
        assertEquals("11010119900307002X", server.find("idAuths", "userId", 1).getString("cardNo"));

        // Resuming the card screen reloads it with the new card, masked to its last four digits
        // 4567.
        resume(cards);
        settle();
        assertEquals("[中国建设银行, **** **** **** 4567]", texts(list(cards)).toString());
    }

    @Test
    public void bindRulesAndErrors() throws Exception {
        // 已实名的卖家：姓名与身份证号由服务器带出，不可改
        MyBankCardActivity cards = openCards(2);
        click(cards, R.id.bind_new_bank_card);
        OrderBankBindActivity bind = open(OrderBankBindActivity.class);
        settle();
        // For user 2 the name comes prefilled and the identity field is disabled.
        assertEquals("李记", text(bind, R.id.order_pay_bind_namecontent));
        assertFalse(bind.findViewById(R.id.order_pay_bind_bodycontent).isEnabled());

        // 应用自己的检查：卡号为空；识别不出的卡号要手选银行
        click(bind, R.id.order_pay_bind_send);
        assertEquals("银行卡号不能为空", ShadowToast.getTextOfLatestToast());
        keys(bind, R.id.order_pay_bind_numscontent, "9999990000111122");
        keys(bind, R.id.order_pay_bind_phonecontent, "13800000002");
        click(bind, R.id.order_pay_bind_send);
        assertEquals("不能识别银行卡号", ShadowToast.getTextOfLatestToast());
        click(bind, R.id.choose_bank);
        // The bank picker was started for a result; it is built by hand from the captured intent,
        // and its result code and intent are handed back with receiveResult.
        Intent pick = shadowOf(bind).getNextStartedActivityForResult().intent;
        BankSelActivity banks = Robolectric.buildActivity(BankSelActivity.class, pick).setup().get();
        settle();
        ListView bankList = ((PullToRefreshListView) banks.findViewById(R.id.bank_list)).getRefreshableView();
        assertEquals("[中国工商银行, 中国建设银行, 中国农业银行, 中国银行]", texts(bankList).toString());
        // Position 4 is the fourth listed bank because position 0 is not a bank; that bank then
        // shows on the bind form and is saved with bank code BOC.
        bankList.performItemClick(null, 4, 4);
        shadowOf(bind).receiveResult(pick, shadowOf(banks).getResultCode(), shadowOf(banks).getResultIntent());
        assertEquals("中国银行", text(bind, R.id.order_pay_bind_bank_name));

        // 验证码错误；倒计时结束后重发，旧码作废，新码可用
        click(bind, R.id.order_pay_bind_send);
        settle();
        String first = code(server, "13800000002");
        // Types a code sure to differ from the real one: 222222 if the sent code is 111111,
        // otherwise 111111.
        keys(bind, R.id.order_pay_bind_codecontent, first.equals("111111") ? "222222" : "111111");
        click(bind, R.id.order_pay_bind_btn);
        settle();
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        // Idling 61 seconds runs the 60-second countdown out, so the button offers to resend.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        Button send = (Button) bind.findViewById(R.id.order_pay_bind_send);
        assertEquals("重新发送", send.getText().toString());
        // The server log is cleared so it holds only the resend's traffic; the code read after it
        // is the one that must bind.
        server.log.clear();
        send.performClick();
        settle();
        String second = code(server, "13800000002");
        keys(bind, R.id.order_pay_bind_codecontent, second);
        click(bind, R.id.order_pay_bind_btn);
        settle();
        assertEquals("成功绑定银行卡", ShadowToast.getTextOfLatestToast());
        assertEquals("BOC", server.find("bankCards", "bankcardNo", "9999990000111122").getString("bankCode"));
    }
}
