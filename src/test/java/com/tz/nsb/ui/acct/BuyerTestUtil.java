package com.tz.nsb.ui.acct;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.app.pullfresh.library.PullToRefreshListView;
import com.tz.nsb.R;
import com.tz.nsb.http.req.order.OrderAddNewReq;
import com.tz.nsb.http.req.order.OrderConfirmPayReq;
import com.tz.nsb.http.req.order.OrderConfirmReceiveReq;
import com.tz.nsb.http.req.order.UserAddrAddReq;
import com.tz.nsb.http.resp.uc.LoginResp;
import com.tz.nsb.ui.shop.SelSendCompanyActivity;
import com.tz.nsb.view.gridpasswordview.GridPasswordView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;

import javax.imageio.ImageIO;

import server.NsbServer;

import static com.tz.nsb.TestUtil.back;
import static com.tz.nsb.TestUtil.child;
import static com.tz.nsb.TestUtil.click;
import static com.tz.nsb.TestUtil.find;
import static com.tz.nsb.TestUtil.fromAcct;
import static com.tz.nsb.TestUtil.login;
import static com.tz.nsb.TestUtil.page;
import static com.tz.nsb.TestUtil.popup;
import static com.tz.nsb.TestUtil.row;
import static com.tz.nsb.TestUtil.rows;
import static com.tz.nsb.TestUtil.tapRow;
import static com.tz.nsb.TestUtil.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the buyer job tests. */
public class BuyerTestUtil {
    /** Buyer 1 of the server data with the pay password 112233, logged in. */
    public static LoginResp payer(NsbServer server) {
        server.find("users", "userId", 1).fluentPut("payPassword", "112233").fluentPut("isSecurityPwd", "1").put("isSetSecretQuestion", "1");
        return login(server, 1);
    }

    /** Taps the row of the pull-to-refresh list that shows the text, once the rows have come. */
    public static void tapText(PullToRefreshListView view, String text) {
        ListView list = view.getRefreshableView();
        waitFor(() -> list.getAdapter() != null && position(list, text) > 0);
        tapRow(list, position(list, text));
    }

    private static int position(ListView list, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (find(row(list, i), text) != null) return i;
        }
        return -1;
    }

    /** The screen's express company (sel_send_company) is chosen in the picker: 顺丰速运. */
    public static void chooseSF(Activity screen) {
        click(screen, R.id.sel_send_company);
        SelSendCompanyActivity company = child(screen, SelSendCompanyActivity.class);
        tapText((PullToRefreshListView) company.findViewById(R.id.bank_list), "顺丰速运");
        back(company);
    }

    /** Taps "确定" (or the view of the id) of the dialog shown last. */
    public static void confirm(int buttonId) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog shown", dialog);
        dialog.findViewById(buttonId).performClick();
    }

    /** My orders, from the account tab of the main screen. */
    public static OrderPageActivity myOrders(FragmentActivity main) {
        return fromAcct(main, "我的订单", OrderPageActivity.class);
    }

    /** The order list of the tab (0 全部 … 4 待评价), once it holds rows orders. */
    public static ListView orders(Activity page, int tab, int rows) {
        return rows(page(page, R.id.order_slid_viewpager, tab, R.id.order_page_listview), rows + 1);
    }

    /** Types the pay password into the password pop-up (an empty one closes it untyped). */
    public static void typePassword(String password) {
        View popup = popup();
        if (password.isEmpty()) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss();
        else ((GridPasswordView) popup.findViewById(R.id.gpv_normal)).setPassword(password);
    }

    /** The picture picker the screen started (request 272) answers one picture of the phone. */
    public static void pickPicture(Activity screen) throws Exception {
        waitFor(() -> shadowOf(screen).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult picker = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(ImagesGridActivity.class.getName(), picker.intent.getComponent().getClassName());
        File file = File.createTempFile("pic", ".png");
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", file);
        shadowOf(screen).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("images", new ArrayList<String>(Arrays.asList(file.getPath()))));
    }

    /** Sends a request of the class to the server as the user does, for the data a test starts from; answers the reply. */
    public static JSONObject post(NsbServer server, int userId, Class<?> request, Object... params) throws Exception {
        JSONObject answer = postAnyway(server, userId, request, params);
        assertEquals(answer.getString("retMsg"), "0", answer.getString("retCode"));
        return answer;
    }

    public static JSONObject postAnyway(NsbServer server, int userId, Class<?> request, Object... params) throws Exception {
        StringBuilder form = new StringBuilder("token=" + server.newToken(userId));
        for (int i = 0; i < params.length; i += 2) {
            Object value = params[i + 1] instanceof String || params[i + 1] instanceof Number ? params[i + 1] : JSON.toJSONString(params[i + 1]);
            form.append('&').append(params[i]).append('=').append(URLEncoder.encode(String.valueOf(value), "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(server.url() + NsbServer.pathOf(request)).openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(form.toString().getBytes(StandardCharsets.UTF_8));
        return JSON.parseObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
    }

    /** An address of the user in Hangzhou (浙江省 杭州市 西湖区); answers its id. */
    public static int address(NsbServer server, int userId, String name) throws Exception {
        return post(server, userId, UserAddrAddReq.class, "linkmanname", name, "linkmantel", "13900000001",
                "province", 330000, "city", 330100, "area", 330106, "addr", "北山街道1号", "isdef", "1").getIntValue("id");
    }

    /** An unpaid order of the user (goodsId, standardId, num of each goods of shop 1), sent to a new address; answers its number. */
    public static String order(NsbServer server, int userId, int... goods) throws Exception {
        JSONArray lines = new JSONArray();
        for (int i = 0; i < goods.length; i += 3) {
            lines.add(new JSONObject().fluentPut("goodsId", goods[i]).fluentPut("standardId", goods[i + 1]).fluentPut("buyNum", goods[i + 2]));
        }
        JSONObject shopOrder = new JSONObject().fluentPut("shopId", 1).fluentPut("sendType", "1").fluentPut("goodsItemList", lines);
        return post(server, userId, OrderAddNewReq.class, "addrId", address(server, userId, "张三"), "isUseGiftcard", "0",
                "orderItemList", new Object[]{shopOrder}).getString("orderSn");
    }

    /** The order paid from the user's balance. */
    public static JSONObject pay(NsbServer server, int userId, String orderSn) throws Exception {
        JSONObject order = server.find("orders", "orderSN", orderSn);
        post(server, userId, OrderConfirmPayReq.class, "orderSn", orderSn, "payAcctList",
                new Object[]{new JSONObject().fluentPut("payFund", order.get("ackFund")).fluentPut("acctType", "2")});
        return order;
    }

    /** The sent order, received by the user (to comment on). */
    public static JSONObject received(NsbServer server, int userId, String orderSn) throws Exception {
        sent(server, userId, orderSn);
        post(server, userId, OrderConfirmReceiveReq.class, "orderSn", orderSn);
        return server.find("orders", "orderSN", orderSn);
    }

    /** The paid order as the shop sends it by SF express (the seller's side of the server data). */
    public static JSONObject sent(NsbServer server, int userId, String orderSn) throws Exception {
        return pay(server, userId, orderSn).fluentPut("tradeState", "2").fluentPut("sendComCode", "SF")
                .fluentPut("sendOrderNo", "SF" + orderSn).fluentPut("sendTime", System.currentTimeMillis() / 1000 - 3600);
    }
}
