/*
 * Looks up chat user profiles (id, nickname, head image), first from the logged-in user's own
 * data, then from BaseDao rows of the IM user type stored as JSON, and fetches missing ones from
 * the server. Fetched profiles go through setIMUser, which stores the JSON and refreshes RongIM's
 * user info cache, so later cache reads find them. The int and String lookups build the same key,
 * and a caller that needs the result of a fetch must wait for the callback or ask again later.
 */
package com.tz.nsb.db;

import android.net.Uri;

import com.tz.nsb.db.base.BaseDao;
import com.tz.nsb.db.constant.BizTypeConstant;
import com.tz.nsb.db.models.BizEntity;
import com.tz.nsb.http.common.HttpBaseCallback;
import com.tz.nsb.http.common.HttpUtil;
import com.tz.nsb.http.error.HttpErrorUtil;
import com.tz.nsb.http.req.uc.GetUserByIdReq;
import com.tz.nsb.http.resp.uc.GetUserByIdResp;
import com.tz.nsb.http.resp.uc.LoginResp;
import com.tz.nsb.utils.JsonUtil;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

public class IMDaoUtil {

    public static void getIMUser2RunHttp(int userId,IMDaoUtil.IMCallback callback) {
        // Does nothing, and never calls back, when callback is null or userId is not positive. On
        // a cache hit the callback runs at once on the calling thread; on a miss it runs from the
        // request's onFinished. It carries no data, so the caller reads the cache again, where the
        // profile may still be absent if processHttpError rejected the response.
        if(callback!=null && userId>0){
            GetUserByIdResp item = IMDaoUtil.getIMUser2Cache(userId);
            if(item==null){
                GetUserByIdReq req = new GetUserByIdReq();
                req.setUserId(userId);
                HttpUtil.postByUser(req, new HttpBaseCallback<GetUserByIdResp>() {
                    @Override
                    public void onSuccess(GetUserByIdResp result) {
                        if (HttpErrorUtil.processHttpError(result)) {
                            IMDaoUtil.setIMUser(result);
                        }
                    }

                    @Override
                    public void onFinished() {
                        callback.callback();

                    }
                });
            }else{
                callback.callback();
            }
        }
    }

    //----------------------------------------------------
    //工具:2 首先从缓存中取，没有的话异步到后台取并写入缓存，本次返回null
    public static GetUserByIdResp getIMUser2Http(String userId) {
        GetUserByIdResp result = null;
        if (userId != null && !"".equals(userId)) {
            result = IMDaoUtil.getIMUser2Cache(userId);
            // On a miss the request is only started and null is returned now; a later call finds
            // the profile once a response has passed processHttpError. A non-numeric userId makes
            // Integer.valueOf throw NumberFormatException.
            if (result == null) {
                GetUserByIdReq req = new GetUserByIdReq();
                req.setUserId(Integer.valueOf(userId));
                HttpUtil.postByUser(req, new HttpBaseCallback<GetUserByIdResp>() {
                    @Override
                    public void onSuccess(GetUserByIdResp result) {
                        if (HttpErrorUtil.processHttpError(result)) {
                            IMDaoUtil.setIMUser(result);
                        }
                    }

                    @Override
                    public void onFinished() {
                    }
                });
            }
        }
        return result;
    }
    //工具:1 只从缓存中取
    public static GetUserByIdResp getIMUser2Cache(int userId) {
        GetUserByIdResp result = null;
        if (userId > 0) {
            result = IMDaoUtil.getIMUser2Cache(String.valueOf(userId));
        }
        return result;
    }
    //工具:0 只从缓存中取，自己取登录信息，其它人取30分钟内的缓存
    public static GetUserByIdResp getIMUser2Cache(String userId) {
        GetUserByIdResp result = null;
        if (userId != null && !"".equals(userId)) {
            //取自己
            LoginResp bean = UserDaoUtil.getUser();
            // Matching the logged-in user builds the profile from login data without reading
            // storage; with user 12 logged in, "12" returns that login's nickname and image, while
            // "15" reads the stored row, passing the extra argument 30.
            if (bean != null && bean.getUserId() == Integer.valueOf(userId).intValue()) { //取自己
                result = new GetUserByIdResp();
                result.setHeadImg(bean.getHeadImg());
                result.setUserId(bean.getUserId());
                result.setNickname(bean.getNickname());
            } else { //取其它人
                BizEntity bizEntity = BaseDao.getBizEntity(BizTypeConstant.Biz_Type_IM_User, BizTypeConstant.getImUserId(userId),30);
                //Json处理
                if (bizEntity != null) {
                    result = JsonUtil.jsonToBean(bizEntity.getValue(), GetUserByIdResp.class);
                }
            }
        }
        return result;
    }
    //----------------------------------------------------

    public static GetUserByIdResp getIMUser(String userId) {
        GetUserByIdResp result = null;
        if (userId != null && !"".equals(userId)) {
            // Unlike getIMUser2Cache, this does not special-case the logged-in user and calls
            // getBizEntity without the 30 argument.
            BizEntity bizEntity = BaseDao.getBizEntity(BizTypeConstant.Biz_Type_IM_User, BizTypeConstant.getImUserId(userId));
            //Json处理
            if (bizEntity != null) {
                result = JsonUtil.jsonToBean(bizEntity.getValue(), GetUserByIdResp.class);
            }
        }
        return result;
    }

    /**
     * Saves first, then updates the RongIM cache. A null headImg gives the user no portrait.
     */
    public static void setIMUser(GetUserByIdResp bean) {
        if (bean != null) {
            BaseDao.saveBizEntity(BizTypeConstant.Biz_Type_IM_User, BizTypeConstant.getImUserId(bean.getUserId()), JsonUtil.objectToJson(bean));

            //刷新缓存用户信息
            RongIM.getInstance().refreshUserInfoCache(new UserInfo(String.valueOf(bean.getUserId()), bean.getNickname(), bean.getHeadImg() == null ? null : Uri.parse(bean.getHeadImg())));

        }
    }


    public static void setIMUser(int userId,String nickName,String imgUrl) {
        // A positive id, a non-empty nickname and a non-empty image URL are all required; if any
        // is missing, nothing is saved and RongIM is not refreshed.
        if(userId>0 && nickName!=null&&imgUrl!=null && !"".equals(nickName) && !"".equals(imgUrl)){
            GetUserByIdResp bean = new GetUserByIdResp();
            bean.setUserId(userId);
            bean.setNickname(nickName);
            bean.setHeadImg(imgUrl);
            BaseDao.saveBizEntity(BizTypeConstant.Biz_Type_IM_User, BizTypeConstant.getImUserId(bean.getUserId()), JsonUtil.objectToJson(bean));

            //刷新缓存用户信息
            RongIM.getInstance().refreshUserInfoCache(new UserInfo(String.valueOf(userId), nickName, Uri.parse(imgUrl)));

        }
    }

    public static void delIMUser(GetUserByIdResp bean) {
        if (bean != null) {
            BaseDao.delBizEntity(BizTypeConstant.Biz_Type_IM_User, BizTypeConstant.getImUserId(bean.getUserId()));
        }
    }

    public static void delIMUser(String userId) {
        if (userId != null && !"".equals(userId)) {
            BaseDao.delBizEntity(BizTypeConstant.Biz_Type_IM_User, BizTypeConstant.getImUserId(userId));
        }
    }
    //--------------------------------------------
    public interface IMCallback{
        /**
         * Signals completion only; no profile or error is passed.
         */
        public void callback();
    }
}
