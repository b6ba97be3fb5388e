package com.tz.nsb.ui.acct;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.tz.nsb.TestUtil;
import com.tz.nsb.app.LoadRegionData;
import com.tz.nsb.db.RegionDaoUtil;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import server.NsbServer;

import static com.tz.nsb.TestUtil.fromAcct;
import static com.tz.nsb.TestUtil.launch;
import static com.tz.nsb.TestUtil.popup;
import static com.tz.nsb.TestUtil.row;
import static com.tz.nsb.TestUtil.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the seller job tests: seller 2 (shop 1) of the server data. */
public class SellerTestUtil {
    /**
     * The screen behind the row of the account tab, as the seller opens it from the app's start (whose
     * region load, made before the test's server was up, is made again).
     */
    public static <T extends Activity> T fromStart(String row, Class<T> type) throws Exception {
        new LoadRegionData(RuntimeEnvironment.getApplication());
        waitFor(() -> !RegionDaoUtil.getNameById(330000).isEmpty());
        return fromAcct(launch(), row, type);
    }

    /** Taps the button of the settings pop-up (edit, on/off shelf, delete) of the row's settings icon. */
    public static void setting(ListView list, int index, int settingId, int buttonId) {
        row(list, index).findViewById(settingId).performClick();
        popup().findViewById(buttonId).performClick();
    }

    /** The phone's pictures, as the media store lists them: two in the album "相机", one in "下载". */
    public static class Pictures extends TestUtil.Provider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor c = new MatrixCursor(projection);
            String[][] photos = {{"1", "a.jpg", "cam", "相机"}, {"2", "b.jpg", "cam", "相机"}, {"3", "c.jpg", "dl", "下载"}};
            for (String[] p : photos) c.addRow(new Object[]{p[0], picture(p[1]), p[2], p[3]});
            return c;
        }

        private static String picture(String name) {
            try {
                File file = new File(System.getProperty("java.io.tmpdir"), "nsb-" + name);
                ImageIO.write(new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB), "jpg", file);
                return file.getPath();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        public static void install() {
            Robolectric.setupContentProvider(Pictures.class, "media");
        }
    }

    /**
     * The platform's side: the coupon passes review and a ticket of it is handed to the user, who
     * is told by a coupon message (type 7, action 36) naming the ticket.
     */
    public static JSONObject handOut(NsbServer server, int couponId, int userId) {
        JSONObject coupon = server.find("coupons", "id", couponId).fluentPut("pubstate", "2");
        coupon.put("currentnum", coupon.getIntValue("currentnum") - 1);
        JSONObject ticket = server.insert("userCoupons", new JSONObject().fluentPut("discountId", couponId)
                .fluentPut("shopId", coupon.get("shopId")).fluentPut("userId", userId).fluentPut("state", "0"));
        ticket.put("ticketNo", "T" + ticket.get("id"));
        server.insert("messages", new JSONObject().fluentPut("userId", userId).fluentPut("type", "7").fluentPut("title", "您获得一张优惠券")
                .fluentPut("content", coupon.getString("discountname")).fluentPut("createTime", "2099-01-01 00:00:00").fluentPut("isread", "0")
                .fluentPut("msgActionType", "36").fluentPut("msgActionPara", new JSONObject().fluentPut("id", ticket.get("id"))
                        .fluentPut("discountId", couponId).fluentPut("discountNo", ticket.get("ticketNo")).toJSONString()));
        return ticket;
    }

    /** The area picker the screen started (request 260) answers 浙江省 杭州市 西湖区. */
    public static void pickArea(Activity caller) {
        answer(caller, 260, new Intent().putExtra("provinceid", 330000).putExtra("provincename", "浙江省")
                .putExtra("cityid", 330100).putExtra("cityname", "杭州市").putExtra("areaid", 330106).putExtra("areaname", "西湖区"));
    }

    /** The app's picker started for the request code answers with the intent. */
    public static void answer(Activity caller, int requestCode, Intent data) {
        waitFor(() -> shadowOf(caller).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
        assertEquals(requestCode, started.requestCode);
        shadowOf(caller).receiveResult(started.intent, Activity.RESULT_OK, data);
    }
}
