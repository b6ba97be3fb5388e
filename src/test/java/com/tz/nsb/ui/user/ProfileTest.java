/*
 * Robolectric tests of editing the profile. Nickname and email are changed from the settings
 * screen. The head picture is changed from the account tab, through a picture pick and a crop
 * whose results the test supplies itself. The first test relaunches the app and checks that the
 * account tab, the settings screen and the server all show the new values. The second checks the
 * messages for empty or malformed input and that nothing changed.
 */
package com.tz.nsb.ui.user;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.tz.nsb.R;
import com.tz.nsb.TestUtil;
import com.tz.nsb.db.UserDaoUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest extends TestUtil {
    /**
     * Opens the edit screen behind a settings row, replaces its text and presses the title bar's
     * right button. The screen is returned so a caller can retype and press again.
     */
    private <T extends Activity> T edit(UserSettingActivity settings, int row, Class<T> screen, String text) {
        click(settings, row);
        T edit = open(screen);
        type(edit, R.id.edit_text, text);
        click(edit, R.id.title_right_textview);
        return edit;
    }

    @Test
    public void changesNicknameEmailAndHeadPictureAndTheAccountTabShowsThem() throws Exception {
        UserSettingActivity settings = AccountTestUtil.settings("13800000001", "123456");
        edit(settings, R.id.set_user_nickname, EditNickNameActivity.class, "小张");
        toast("用户信息修改成功");
        edit(settings, R.id.set_user_email, EditUserEmailActivity.class, "zhang@example.com");
        // The email edit is checked by polling the locally saved user until the new address
        // appears, rather than by a message.
        waitFor(() -> "zhang@example.com".equals(UserDaoUtil.getUser().getEmail()));

        // 头像(我的页面): 相册选图 -> 裁剪 -> 上传
        FragmentActivity main = launch();
        View acct = tab(main, R.id.acct);
        waitFor(() -> find(acct, "用户设置") != null);
        click(main, R.id.acct_head);
        click(popup(), R.id.sel_photo);
        // An 8 by 8 black JPEG is written where the pick result will point; mkdirs is called
        // because the folder may not exist yet.
        File picture = new File(Environment.getExternalStorageDirectory(), "temp.jpg");
        picture.getParentFile().mkdirs();
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "jpg", picture);
        ShadowActivity shadow = shadowOf(main);
        // The app's pending starts for a result are answered in the order it made them. The first
        // gets the picture's file Uri, and the next gets RESULT_OK with no data.
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        toast("成功修改头像");
        String head = server.find("users", "userId", 1).getString("headImg");
        // The upload must give an image address on the server, and that same address must be saved
        // locally.
        assertTrue(head.startsWith(server.url() + "/image/files/up"));
        assertEquals(head, UserDaoUtil.getUser().getHeadImg());

        // A fresh launch shows that the values come from what was saved, not from the screens used
        // to edit them.
        main = launch();
        UserSettingActivity shown = fromAcct(main, "用户设置", UserSettingActivity.class);
        assertEquals("小张", text(main, R.id.acct_nickname));
        assertEquals("小张", text(shown, R.id.user_name));
        assertEquals("zhang@example.com", text(shown, R.id.user_email));
        assertEquals("小张", server.find("users", "userId", 1).getString("nickname"));
    }

    @Test
    public void emptyOrWrongValuesGetTheAppsMessages() throws Exception {
        UserSettingActivity settings = AccountTestUtil.settings("13800000001", "123456");
        edit(settings, R.id.set_user_nickname, EditNickNameActivity.class, "");
        toast("请输入昵称");
        EditUserEmailActivity email = edit(settings, R.id.set_user_email, EditUserEmailActivity.class, "");
        toast("邮箱不能为空");
        type(email, R.id.edit_text, "zhang@");
        click(email, R.id.title_right_textview);
        toast("邮箱不合法");
        // After the refused edits, the local nickname is still the account's own and the server's
        // email is still empty.
        assertEquals("张三", UserDaoUtil.getUser().getNickname());
        assertEquals("", server.find("users", "userId", 1).getString("email"));
    }
}
