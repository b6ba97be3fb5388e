/*
 * Stores a LoginResp and reads its token back. It stores the same object again with only the
 * nickname changed and sees the new nickname with the same userId. Then it deletes the user and
 * expects getUser to return null.
 */
package com.tz.nsb.db;

import com.tz.nsb.http.resp.uc.LoginResp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class UserDaoUtilTest {
    @Test
    public void savesReadsBackAndDeletesTheUser() {
        LoginResp user = new LoginResp();
        user.setUserId(7);
        user.setAccessToken("t-7");
        user.setNickname("小王");
        UserDaoUtil.saveUser(user);
        assertEquals("t-7", UserDaoUtil.getUser().getAccessToken());

        user.setNickname("老王");
        UserDaoUtil.saveUser(user);
        assertEquals("老王", UserDaoUtil.getUser().getNickname());
        assertEquals(7, UserDaoUtil.getUser().getUserId());

        UserDaoUtil.delUser();
        assertNull(UserDaoUtil.getUser());
    }
}
