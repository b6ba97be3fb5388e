/*
 * Robolectric tests of the update check at start. A newer version published on the server brings
 * up a dialog with its version and remark. Pressing update ends in an install intent whose file
 * holds exactly the published bytes. With nothing newer there is no dialog. A version marked isup
 * 1 hides the cancel button and keeps its dialog open through back.
 */
package com.tz.nsb.utils;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.tz.nsb.R;
import com.tz.nsb.TestUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static com.tz.nsb.ui.pos.FinanceTestUtil.texts;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ApkVersionUpdateTest extends TestUtil {
    /** The release a publisher puts on the server: its package and its entry in the version list. */
    private byte[] publish(String version, String isup) {
        // The bytes begin with the ZIP local header signature and include the version, so each
        // release's package differs and can be matched byte for byte.
        byte[] apk = ("PK\3\4 nsb " + version).getBytes(StandardCharsets.UTF_8);
        // saveImage stores the package on the server, and the address it gives goes in the url
        // field that the app downloads from.
        server.table("versions").add(new JSONObject().fluentPut("version", version).fluentPut("url", server.saveImage(apk, "apk"))
                .fluentPut("remark", "修复若干问题").fluentPut("isup", isup));
        return apk;
    }

    /** The update dialog the app shows at its start, or null. */
    private static Dialog startAndFindUpdateDialog() throws Exception {
        launch();
        settle();
        Dialog found = null;
        // Of all dialogs shown, the last one still showing that has an update button is kept; the
        // result is null if none has one.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(R.id.dialog_v_update_but) != null) found = dialog;
        }
        return found;
    }

    @Test
    public void aNewerVersionIsOfferedAtTheStartAndDownloaded() throws Exception {
        byte[] apk = publish("1.1.0", "0");
        Dialog dialog = startAndFindUpdateDialog();
        assertTrue(texts(dialog.getWindow().getDecorView()).containsAll(java.util.Arrays.asList("最新版本:1.1.0", "修复若干问题")));
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.dialog_v_cancle_but).getVisibility());

        dialog.findViewById(R.id.dialog_v_update_but).performClick();
        settle();
        Intent install;
        // Skips the other started activities until the one with ACTION_VIEW, the install request;
        // the result is null if none was started.
        do {
            install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (install != null && !Intent.ACTION_VIEW.equals(install.getAction()));
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The downloaded file must hold exactly the published bytes.
        assertArrayEquals(apk, Files.readAllBytes(new File(install.getData().getPath()).toPath()));
    }

    @Test
    public void theCurrentVersionAsksNothingAndAForcedUpdateCannotBeSkipped() throws Exception {
        // Nothing has been published yet, so no update dialog appears.
        assertNull(startAndFindUpdateDialog());

        publish("1.2.0", "1");
        Dialog dialog = startAndFindUpdateDialog();
        assertEquals(View.GONE, dialog.findViewById(R.id.dialog_v_cancle_but).getVisibility());
        // Back on a forced update dialog does not close it.
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
    }
}
