package com.tz.nsb.ui.acct;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.app.pullfresh.library.PullToRefreshListView;
import com.app.xutils.http.HttpManager;
import com.tz.nsb.R;
import com.tz.nsb.TestUtil;
import com.tz.nsb.db.UserDaoUtil;
import com.tz.nsb.http.req.order.OrderAddNewReq;
import com.tz.nsb.http.req.order.OrderConfirmPayReq;
import com.tz.nsb.http.req.order.OrderConfirmReceiveReq;
import com.tz.nsb.http.req.order.UserAddrAddReq;
import com.tz.nsb.http.resp.uc.LoginResp;
import com.tz.nsb.view.gridpasswordview.GridPasswordView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

import server.NsbServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the buyer job tests. */
public class BuyerTestUtil {
    private static final Map<Activity, Object[]> CALLERS = new HashMap<Activity, Object[]>();
    private static final Map<Activity, ActivityController<?>> SCREENS = new HashMap<Activity, ActivityController<?>>();

    /** A fresh server, nobody logged in and no cached answers of an earlier test. */
    @SuppressWarnings("unchecked")
    public static NsbServer server() throws Exception {
        Field cache = HttpManager.class.getDeclaredField("CACHE");
        cache.setAccessible(true);
        ((Map<String, Object[]>) cache.get(null)).clear();
        UserDaoUtil.delUser();
        CALLERS.clear();
        SCREENS.clear();
        return TestUtil.server();
    }

    /** The user of the server data, logged in as the login screen keeps him; buyer 1 gets the pay password 112233. */
    public static LoginResp login(NsbServer server, int userId) {
        JSONObject row = server.find("users", "userId", userId);
        if (userId == 1) row.fluentPut("payPassword", "112233").fluentPut("isSecurityPwd", "1").put("isSetSecretQuestion", "1");
        LoginResp user = JSON.toJavaObject(row, LoginResp.class);
        user.setAccessToken(server.newToken(userId));
        UserDaoUtil.saveUser(user);
        return user;
    }

    /** The screen the app started last (by any activity), built from the app's intent. */
    public static <T extends Activity> T open(Activity from, Class<T> type) {
        return build(type, started(from, type));
    }

    /** The intent of the screen of the type, once the app has started it. */
    public static Intent started(Activity from, Class<?> type) {
        TestUtil.waitFor(() -> shadowOf(from).peekNextStartedActivity() != null
                && String.valueOf(shadowOf(from).peekNextStartedActivity().getComponent()).contains(type.getName() + "}"));
        return shadowOf(from).getNextStartedActivity();
    }

    private static <T extends Activity> T build(Class<T> type, Intent intent) {
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        SCREENS.put(screen.get(), screen);
        return screen.get();
    }

    /** The person comes back to the screen (onResume runs again). */
    public static void resume(Activity screen) {
        ActivityController<?> c = SCREENS.get(screen);
        if (c != null && !screen.isFinishing()) c.pause().stop().restart().resume();
    }

    /** The screen the caller started for a result; back(child) hands its result to the caller. */
    public static <T extends Activity> T child(Activity caller, Class<T> type) {
        TestUtil.waitFor(() -> shadowOf(caller).peekNextStartedActivityForResult() != null
                && String.valueOf(shadowOf(caller).peekNextStartedActivityForResult().intent.getComponent()).contains(type.getName() + "}"));
        ShadowActivity.IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
        T child = build(type, started.intent);
        CALLERS.put(child, new Object[]{caller, started.intent});
        return child;
    }

    public static void back(Activity child) {
        Object[] caller = CALLERS.remove(child);
        TestUtil.waitFor(child::isFinishing);
        shadowOf((Activity) caller[0]).receiveResult((Intent) caller[1], shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        resume((Activity) caller[0]);
    }

    /** Taps the row of the pull-to-refresh list that shows the text, once the rows have come. */
    public static void tapText(PullToRefreshListView view, String text) {
        ListView list = view.getRefreshableView();
        TestUtil.waitFor(() -> list.getAdapter() != null && position(list, text) > 0);
        tapRow(list, position(list, text));
    }

    private static int position(ListView list, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (find(row(list, i), text) != null) return i;
        }
        return -1;
    }

    /** Taps the row at the list position as a person does (pull-to-refresh lists count their header as row 0). */
    public static void tapRow(AdapterView<?> list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /** The row's view of the adapter, with its listeners, as the list shows it. */
    public static View row(AdapterView<?> list, int index) {
        return list.getAdapter().getView(index, null, list);
    }

    /** Clicks the first view under root that shows the text. */
    public static void click(View root, String text) {
        View view = find(root, text);
        assertNotNull("nothing shows " + text, view);
        view.performClick();
    }

    public static View find(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString()) && root.getVisibility() == View.VISIBLE) return root;
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = find(((ViewGroup) root).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** The first view of the type under root. */
    public static <T extends View> T first(View root, Class<T> type) {
        if (type.isInstance(root)) return type.cast(root);
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T found = first(((ViewGroup) root).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }

    /** The content of the pop-up window shown last. */
    public static View popup() {
        PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull("no pop-up shown", window);
        return window.getContentView();
    }

    public static void dismissPopup() {
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss();
    }

    /** Taps "确定" (or the view of the id) of the dialog shown last. */
    public static void confirm(int buttonId) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog shown", dialog);
        dialog.findViewById(buttonId).performClick();
    }

    /** Waits for the app's toast of the text (later toasts may follow it). */
    public static void toast(String expected) {
        TestUtil.waitFor(() -> ShadowToast.showedToast(expected));
        ShadowToast.reset();
    }

    /** My orders, from the account tab of the main screen. */
    public static OrderPageActivity myOrders(FragmentActivity main) {
        main.findViewById(R.id.acct).performClick();
        main.getSupportFragmentManager().executePendingTransactions();
        click(main.getSupportFragmentManager().findFragmentById(R.id.main_content_layout).getView(), "我的订单");
        return open(main, OrderPageActivity.class);
    }

    /** The order list of the tab (0 全部 … 4 待评价), once it holds rows orders. */
    public static ListView orders(OrderPageActivity page, int tab, int rows) {
        ViewPager pager = (ViewPager) page.findViewById(R.id.order_slid_viewpager);
        pager.setCurrentItem(tab);
        TestUtil.waitFor(() -> ((FragmentPagerAdapter) pager.getAdapter()).getItem(tab).getView() != null);
        ListView list = ((PullToRefreshListView) ((FragmentPagerAdapter) pager.getAdapter()).getItem(tab).getView()
                .findViewById(R.id.order_page_listview)).getRefreshableView();
        TestUtil.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == rows + 1);
        return list;
    }

    /** Types the pay password into the password pop-up (an empty one closes it untyped). */
    public static void typePassword(String password) {
        View popup = popup();
        if (password.isEmpty()) dismissPopup();
        else ((GridPasswordView) popup.findViewById(R.id.gpv_normal)).setPassword(password);
    }

    /** The picture picker the screen started (request 272) answers one picture of the phone. */
    public static void pickPicture(Activity screen) throws Exception {
        TestUtil.waitFor(() -> shadowOf(screen).peekNextStartedActivityForResult() != null);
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
