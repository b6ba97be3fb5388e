/*
 * Holds the process-wide IM connection state and starts the RongIM connection once. When IsConnect
 * is already true, connect calls the caller's callback at once. Otherwise it connects in the main
 * process only and calls the callback after the asynchronous success. That success handler also
 * re-registers RongCloudEvent's listeners and installs a user info provider backed by the
 * IMDaoUtil cache. resetConnect clears the flag, so the next connect call connects again.
 */
package com.tz.nsb.im;

import android.content.Context;
import android.net.Uri;

import com.tz.nsb.app.NSBApplication;
import com.tz.nsb.db.IMDaoUtil;
import com.tz.nsb.http.resp.uc.GetUserByIdResp;
import com.tz.nsb.utils.LogUtils;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.UserInfo;

/**
 * 融云帮助工具类
 */
public class RongIMUtil {
    private static final String TAG = "Im_Util";

    private RongIMUtil() {
    }

    /**
     * Set to true only in the connect success handler, and back to false only by resetConnect;
     * failed connects leave it false.
     */
    public static boolean IsConnect = false;


    public static Uri getResourceUri(int resId, String packageName) {
        return Uri.parse("android.resource://" + packageName + "/" + resId);
    }

    public static void connect(Context context, String token, final String packageName, final RongCallback rongCallback) {
        LogUtils.I("NSB02-im", "++++ connect: IsConnect1 = " + IsConnect);
        // The unsynchronized check serves the connected case quickly; the check inside the lock
        // sees a flag that another thread set in between.
        if (!IsConnect) {
            synchronized (RongIMUtil.class) {
                if (IsConnect) {
                    LogUtils.I("NSB02-im", "++++ connect: IsConnect2 = " + IsConnect);
                    if (rongCallback != null) {
                        rongCallback.callback();
                    }
                } else {

                    LogUtils.D(TAG, "IM Connect init");

                    // 只在主进程中连接
                    if (packageName.equals(NSBApplication.getCurProcessName(context))) {

                    } else {
                        return;
                    }

                    LogUtils.D(TAG, "IM Connect ......");
                    // The lock is released as soon as connect is issued, before any result
                    // arrives, so IsConnect stays false until onSuccess runs.
                    RongIM.connect(token, new RongIMClient.ConnectCallback() {
                                @Override
                                public void onTokenIncorrect() {
                                }

                                @Override
                                public void onSuccess(String userid) {
                                    LogUtils.D(TAG, "IM Connect Success . UserID = " + userid);
                                    IsConnect = true;
                                    // Requires RongCloudEvent.init to have run, since getInstance
                                    // returns null before that.
                                    RongCloudEvent.getInstance().setOtherListener();
                                    LogUtils.I("NSB02-im", "++++ connect: IsConnect3 = " + IsConnect);

                                    RongIM.setUserInfoProvider(new RongIM.UserInfoProvider() {

                                        @Override
                                        public UserInfo getUserInfo(String userId) {
                                            LogUtils.I("NSB02-im", "++++ setUserInfoProvider: userId = " + userId);
                                            GetUserByIdResp temp = IMDaoUtil.getIMUser2Cache(userId);
                                            // The cached nickname and head image are used only
                                            // when the entry has a positive user id and a
                                            // non-empty head image; otherwise a fixed name and
                                            // default image are returned for that id.
                                            if (temp != null && temp.getUserId() > 0 && temp.getHeadImg() != null && !"".equals(temp.getHeadImg())) {
                                                return new UserInfo(userId, temp.getNickname(), Uri.parse(temp.getHeadImg()));
                                            } else {
                                                return new UserInfo(userId, "农商宝", Uri.parse("http://img.shop.example:9091/icon_default1.png"));
                                            }
                                        }

                                    }, false);

                                    if (rongCallback != null) {
                                        rongCallback.callback();
                                    }
                                }

                                @Override
                                public void onError(RongIMClient.ErrorCode errorCode) {
                                    LogUtils.D(TAG, "IM Connect Error . errorCode = " + errorCode);
                                }

                            }
                    );
                }
            }
        } else {
            if (rongCallback != null) {
                rongCallback.callback();
            }
        }

    }

    public interface RongCallback {
        void callback();

    }

    public static void resetConnect() {
        IsConnect = false;
    }

}
