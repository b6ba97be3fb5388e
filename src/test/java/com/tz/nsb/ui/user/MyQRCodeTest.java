/*
 * Robolectric tests of the user's QR code screen and of a saved login that the server does not
 * accept. The first test logs in as user 1 and opens the code screen. It then decodes, with ZXing,
 * the single qr_ picture in the screen's cache, and compares the text with the share code the
 * server holds. The second test saves a login by hand, launches the app, and expects the login
 * screen with the saved user removed.
 */
package com.tz.nsb.ui.user;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.tz.nsb.R;
import com.tz.nsb.TestUtil;
import com.tz.nsb.db.UserDaoUtil;
import com.tz.nsb.http.resp.uc.LoginResp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * NATIVE graphics gives Robolectric bitmaps real pixels, which the decode below needs in order to
 * read what the app drew.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MyQRCodeTest extends TestUtil {
    @Test
    public void drawsTheUsersCodeAsAQrPicture() throws Exception {
        click(AccountTestUtil.settings("13800000001", "123456"), R.id.user_qrcode);
        MyQRCodeAvtivity qr = open(MyQRCodeAvtivity.class);
        waitFor(() -> "张三".equals(text(qr, R.id.shop_name)));

        // 读回应用画出的二维码图片
        File[] drawn = qr.getCacheDir().listFiles((dir, file) -> file.startsWith("qr_"));
        assertEquals(1, drawn.length);
        BufferedImage image = ImageIO.read(drawn[0]);
        // With offset 0 and scansize equal to the width, getRGB packs the ARGB pixels row after
        // row, the layout RGBLuminanceSource reads.
        int[] pixels = image.getRGB(0, 0, image.getWidth(), image.getHeight(), null, 0, image.getWidth());
        String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(image.getWidth(), image.getHeight(), pixels)))).getText();
        assertEquals("IM_" + server.find("users", "userId", 1).getString("shareCode"), text);
        // Together with the line above, this also fixes user 1's share code at 1.
        assertEquals("IM_1", text);
    }

    @Test
    public void aLoginTheServerNoLongerKnowsSendsTheUserToLogIn() throws Exception {
        LoginResp stale = new LoginResp();
        stale.setUserId(1);
        stale.setAccessToken("tk-1-gone");
        UserDaoUtil.saveUser(stale);
        launch();
        open(LoginActivity.class);
        assertNull(UserDaoUtil.getUser());
    }
}
