package com.tz.nsb.push;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.tz.nsb.MainActivity;
import com.tz.nsb.R;
import com.tz.nsb.TestUtil;
import com.tz.nsb.ui.acct.OrderDeliveryActivity;
import com.tz.nsb.ui.html.WebHtmlActivity;
import com.tz.nsb.ui.im.ImTestUtil;
import com.tz.nsb.ui.im.NotificationActivity;
import com.tz.nsb.ui.local.GoodDetailActivity;
import com.tz.nsb.ui.msg.MsgListActivity;
import com.tz.nsb.ui.shop.OrderReFundDetailActivity;
import com.tz.nsb.ui.user.LoginActivity;
import com.tz.nsb.ui.user.UserSettingActivity;
import com.tz.nsb.utils.PreferencesUtils;
import com.tz.nsb.view.switchbutton.SwitchButton;

import cn.jpush.android.api.JPushInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PushJobTest extends TestUtil {
    /** A push as the push service hands it to the app: its data, a JSON text. */
    static String push(String isShow, String msgType, String title, String action, String para) {
        JSONObject data = new JSONObject();
        data.put("isShow", isShow);
        data.put("msgType", msgType);
        data.put("title", title);
        data.put("content", title + "，点击查看");
        data.put("msgActionType", action);
        data.put("msgActionPara", para);
        JSONObject push = new JSONObject();
        push.put("data", data.toJSONString());
        return push.toJSONString();
    }

    /** Hands a push to the app as the push service does: its broadcast, to the receiver the manifest declares (delivered as the next step waits). */
    static void deliver(String action, String extra, String push) {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(action).addCategory("com.tz.nsb").putExtra(extra, push));
    }

    static void received(String push) {
        deliver(JPushInterface.ACTION_MESSAGE_RECEIVED, JPushInterface.EXTRA_MESSAGE, push);
    }

    /** The push's dialog on the top screen: its title and content shown, then 查看详情 tapped. */
    static <T extends Activity> T viewPushed(String title, Class<T> screen) throws Exception {
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(title, text(dialog.getWindow().getDecorView(), R.id.msg_info_img_title));
        assertEquals(title + "，点击查看", text(dialog.getWindow().getDecorView(), R.id.msg_info_img_content));
        dialog.findViewById(R.id.shop_addr).performClick();
        assertFalse(dialog.isShowing());
        return open(screen);
    }

    /** Pushes while the app runs show their dialog, whose action opens goods, a web page, an order, a refund; an offline-message push opens its list. */
    @Test
    public void pushedMessagesOpenTheirScreens() throws Exception {
        login(server, 1);
        launch();
        received(push("0", "1", "大白菜到货", "31", "{\"goodid\":\"1\"}"));
        assertEquals(1, viewPushed("大白菜到货", GoodDetailActivity.class).getIntent().getIntExtra("goodsId", 0));

        String url = server.url() + "/h5/summer.html";
        received(push("0", "1", "夏季大促", "2", "{\"url\":\"" + url + "\",\"title\":\"夏季大促\"}"));
        assertEquals(url, viewPushed("夏季大促", WebHtmlActivity.class).getIntent().getStringExtra("httpurl"));

        received(push("0", "4", "订单已发货", "34", "{\"orderSN\":\"SN1001\",\"role\":\"0\"}"));
        assertEquals("SN1001", viewPushed("订单已发货", OrderDeliveryActivity.class).getIntent().getStringExtra("orderSN"));

        received(push("0", "4", "退款申请", "6",
                "{\"orderSN\":\"SN1001\",\"role\":\"1\",\"refundState\":\"1\",\"rightsState\":\"2\"}"));
        Intent refund = viewPushed("退款申请", OrderReFundDetailActivity.class).getIntent();
        assertEquals("SN1001|1|1|2", refund.getStringExtra("orderSN") + "|" + refund.getStringExtra("role") + "|"
                + refund.getStringExtra("refundstate") + "|" + refund.getStringExtra("rightstate"));

        // a push without isShow opens its action at once
        received(push(null, "1", "大白菜到货", "31", "{\"goodid\":\"1\"}"));
        assertEquals(1, open(GoodDetailActivity.class).getIntent().getIntExtra("goodsId", 0));

        // an offline-message push opens that list at once; nothing there yet
        received(push("1", "8", "离线消息", "5", "{}"));
        MsgListActivity offline = open(MsgListActivity.class);
        toast("没有更多了哦！");
        assertTrue(ImTestUtil.text(offline.getWindow().getDecorView()).contains("离线消息\n亲，您还没有发布模板哦,快去吧..."));
    }

    /** A notification opened while the app is not running starts it with the push as its "notity" extra; the dialog shows there. */
    @Test
    public void pushStartsTheApp() throws Exception {
        login(server, 1);
        deliver(JPushInterface.ACTION_NOTIFICATION_OPENED, JPushInterface.EXTRA_EXTRA, push("0", "1", "大白菜到货", "31", "{\"goodid\":\"1\"}"));
        open(MainActivity.class);
        assertEquals(1, viewPushed("大白菜到货", GoodDetailActivity.class).getIntent().getIntExtra("goodsId", 0));
    }

    /** Logging in binds the push alias to the user on the server; 用户设置 → 新消息通知 switches. */
    @Test
    public void pushAliasAndNotificationSettings() throws Exception {
        LoginActivity login = fromAcct(launch(), "登录", LoginActivity.class);
        type(login, R.id.login_phone_et, "13800000001");
        type(login, R.id.login_password_et, "123456");
        click(login, R.id.login_btn);
        waitFor(() -> !server.where("bindInfos", b -> b.getIntValue("userId") == 1).isEmpty());
        JSONObject bind = server.where("bindInfos", b -> b.getIntValue("userId") == 1).get(0);
        assertEquals("3", bind.getString("channel"));
        assertEquals(PreferencesUtils.getString(login, "P_JPush_Alias_Key"), bind.getString("clientid"));
        assertTrue(bind.getString("clientid").startsWith("android_nsb_"));

        UserSettingActivity setting = fromAcct(launch(), "用户设置", UserSettingActivity.class);
        click(setting, R.id.message_set);
        NotificationActivity notification = open(NotificationActivity.class);
        SwitchButton all = (SwitchButton) notification.findViewById(R.id.notification_checked1);
        SwitchButton two = (SwitchButton) notification.findViewById(R.id.notification_checked2);
        SwitchButton three = (SwitchButton) notification.findViewById(R.id.notification_checked3);
        two.performClick();
        all.performClick();
        assertTrue(all.isChecked() && two.isChecked());
        assertFalse(two.isClickable() || three.isClickable());
        all.performClick();
        assertTrue(two.isClickable() && three.isClickable());
        assertFalse(all.isChecked() || two.isChecked() || three.isChecked());
    }
}
