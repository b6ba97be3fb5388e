/*
 * Robolectric tests fill in the merchant application reached from the account tab and check what
 * the server stores. The first test sends an application, reopens the screen and finds it read
 * back, locked and refused a second time. The second test shows a send that fails with the network
 * off leaves the screen open to send again. The third test goes through the form's checks in order
 * and shows none of them stores anything.
 */
package com.tz.nsb.ui.user;

import android.support.v4.app.FragmentActivity;

import com.tz.nsb.R;
import com.tz.nsb.TestUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class ApplyBusinessTest extends TestUtil {
    /** The application screen from the account tab, once it has read what is on record. */
    private static ApplyBusinessActivity applyScreen(FragmentActivity main) {
        ApplyBusinessActivity apply = fromAcct(main, "申请开通商户", ApplyBusinessActivity.class);
        waitFor(() -> text(apply, R.id.apply_business_phone).length() > 0);
        return apply;
    }

    @Test
    public void sendsTheApplicationAndReadsItBack() throws Exception {
        FragmentActivity main = AccountTestUtil.login("13800000001", "123456");
        ApplyBusinessActivity apply = applyScreen(main);
        assertEquals("13800000001", text(apply, R.id.apply_business_phone));
        type(apply, R.id.apply_business_name, "张三农场");
        type(apply, R.id.apply_business_limit, "蔬菜种植");
        click(apply, R.id.btn_applybusiness);
        toast("提交成功!我们的客服将于2个工作日内联系您！请保持电话畅通");
        // The server stores the typed scope as bizScope for user 1.
        assertEquals("蔬菜种植", server.find("applies", "userId", 1).getString("bizScope"));

        apply = applyScreen(main);
        assertEquals("张三农场", text(apply, R.id.apply_business_name));
        assertEquals("蔬菜种植", text(apply, R.id.apply_business_limit));
        // A saved application locks the name field, and sending again only gives the already-sent
        // message.
        assertFalse(apply.findViewById(R.id.apply_business_name).isEnabled());
        click(apply, R.id.btn_applybusiness);
        toast("亲，您的申请已经提交过，请耐心等候我们客服的联系...");
    }

    @Test
    public void requestsThatFailLeaveTheApplicationToSendAgain() throws Exception {
        FragmentActivity main = AccountTestUtil.login("13800000001", "123456");
        // With the network off the screen is opened without waiting for its record. The phone is
        // typed by hand, since the screen has not filled it.
        network(false);
        ApplyBusinessActivity apply = fromAcct(main, "申请开通商户", ApplyBusinessActivity.class);
        settle();
        type(apply, R.id.apply_business_name, "张三农场");
        type(apply, R.id.apply_business_phone, "13800000001");
        type(apply, R.id.apply_business_limit, "蔬菜种植");
        click(apply, R.id.btn_applybusiness);
        settle();
        // The failed send must leave the screen open with its input, so the same click succeeds
        // once the network is back.
        assertFalse(apply.isFinishing());
        network(true);
        click(apply, R.id.btn_applybusiness);
        toast("提交成功!我们的客服将于2个工作日内联系您！请保持电话畅通");
        assertEquals("张三农场", server.find("applies", "userId", 1).getString("companyName"));
    }

    @Test
    public void emptyOrWrongFieldsGetTheAppsMessages() throws Exception {
        ApplyBusinessActivity apply = applyScreen(AccountTestUtil.login("13800000001", "123456"));
        // The checks run name, then phone, then scope; a seven-digit phone fails the phone check.
        click(apply, R.id.btn_applybusiness);
        toast("商户名称不能为空");
        type(apply, R.id.apply_business_name, "张三农场");
        type(apply, R.id.apply_business_phone, "1380000");
        click(apply, R.id.btn_applybusiness);
        toast("电话号码输入不正确");
        type(apply, R.id.apply_business_phone, "13800000001");
        click(apply, R.id.btn_applybusiness);
        toast("商户经营范围不为空");
        assertNull(server.find("applies", "userId", 1));
    }
}
