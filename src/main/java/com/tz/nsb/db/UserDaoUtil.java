/*
 * Keeps the logged-in user's login response in memory and stores it as JSON in the local BizEntity
 * table through BaseDao, under the user type and login-info key. getUser returns the memory copy
 * first and reads the table only when that copy is null.
 */
package com.tz.nsb.db;

import com.tz.nsb.db.base.BaseDao;
import com.tz.nsb.db.constant.BizTypeConstant;
import com.tz.nsb.db.models.BizEntity;
import com.tz.nsb.http.resp.uc.LoginResp;
import com.tz.nsb.utils.JsonUtil;

/**
 * 用户
 *
 */
public class UserDaoUtil {

    /**
     * In-memory copy of the stored login; null makes the next getUser read the table.
     */
    private static LoginResp UserInfo = null;

    public static void saveUser(LoginResp user) {
        if (user != null) {
            // Clearing the copy makes the next getUser parse the newly saved JSON instead of
            // returning the old value.
            if (UserInfo != null)
                UserInfo = null;
            BaseDao.saveBizEntity(BizTypeConstant.Biz_Type_User, BizTypeConstant.Key_UserLoginInfo, JsonUtil.objectToJson(user));
        }
    }

    public static LoginResp getUser() {
        if (UserInfo != null)
            return UserInfo;
        BizEntity bizEntity = BaseDao.getBizEntity(BizTypeConstant.Biz_Type_User, BizTypeConstant.Key_UserLoginInfo);
        if (bizEntity == null)
            return null;
        UserInfo = JsonUtil.jsonToBean(bizEntity.getValue(), LoginResp.class);
        return UserInfo;
    }

    public static void delUser() {

        BaseDao.delBizEntity(BizTypeConstant.Biz_Type_User, BizTypeConstant.Key_UserLoginInfo);
        UserInfo = null;
    }
}
