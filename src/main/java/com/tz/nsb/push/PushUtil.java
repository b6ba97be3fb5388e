/*
 * Registers a JPush alias for a user and binds it to the account on the server. setAlias reuses an
 * alias cached in preferences when one exists. Otherwise it derives an alias from the user name
 * and the JPush UDID and posts it to mHandler, which calls JPushInterface.setAlias. The callback
 * caches the alias on success, retries after a minute on code 6002, and then binds through
 * setUser2Alias. The single instance keeps the last Context passed to setAlias, and getAlias, the
 * handler and the callback all read it, so setAlias must run first.
 */
package com.tz.nsb.push;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.tz.nsb.config.Constants;
import com.tz.nsb.http.common.HttpBaseCallback;
import com.tz.nsb.http.common.HttpUtil;
import com.tz.nsb.http.req.uc.UserBindInfoReq;
import com.tz.nsb.http.resp.uc.UserBindInfoResp;
import com.tz.nsb.security.MD5Util;
import com.tz.nsb.utils.LogUtils;
import com.tz.nsb.utils.PreferencesUtils;

import java.util.Set;

/**
 * 极光通知工具类
 *
 */
public class PushUtil {

    private static final String TAG = "JPush_Util";

    /**
     * Created eagerly when the class loads, and returned by getInsatll.
     */
    private static PushUtil _PushUtil = new PushUtil();

    /**
     * Assigned only in setAlias.
     */
    private Context context;
    private static final int JPush_What = 100;

    private PushUtil(){

    }

    public static PushUtil getInsatll(){
        return _PushUtil;
    }

    /**
     * 别名获取
     * @return
     */
    public String getAlias(String userName){
        String uuid = JPushInterface.getUdid(context);
        // For a given user and device the alias is stable: "android_nsb_" followed by the absolute
        // hashCode of the MD5 of userName+udid.
        int hash = Math.abs(MD5Util.MD5(userName + uuid).hashCode());
        return "android_nsb_" + hash;

    }

    /**
     * 极光别名设置
     *
     * @param context
     * @param userName
     */
    public void setAlias(Context context,String userName){
        if (userName == null || "".equals(userName)){
            return;
        }
        this.context = context;

        // A cached alias skips JPush registration, but it is still bound on the server on every
        // call.
        String localAlias = PreferencesUtils.getString(context, "P_JPush_Alias_Key");

        if (localAlias != null && !"".equals(localAlias) ) {
            setUser2Alias(localAlias);
        }else{
            // Registration goes through the handler so that the 6002 retry can reuse the same
            // message code.
            mHandler.sendMessage(mHandler.obtainMessage(JPush_What,getAlias(userName)));
        }

    }

    /**
     * 回调执行
     */
    private TagAliasCallback callback = new TagAliasCallback() {

        @Override
        public void gotResult(int code, String alias, Set<String> tags) {

            LogUtils.D(TAG, "返回码：" + code + ",alias:" + alias);

            switch (code ){
                case 0 :
                    //设置别名成功，缓存别名
                    PreferencesUtils.putString(context, "P_JPush_Alias_Key",alias);
                    setUser2Alias(alias);
                    break;
                // 6002 is retried after 60,000 ms with the same alias. Other non-zero codes are
                // only logged.
                case 6002:
                    mHandler.sendMessageDelayed(mHandler.obtainMessage(JPush_What,alias), 1000*60);
                    break;
                default:

                    break;

            }
        }
    };

    /**
     * 消息事件处理
     */
    private Handler mHandler = new Handler(){
        public void handleMessage(Message msg){
            switch (msg.what){
                case JPush_What:
                    LogUtils.D(TAG,"极光推送，注册别名:"+msg.obj);
                    JPushInterface.setAlias(context, (String) msg.obj,callback);
                    break;
            }
        }
    };


    /**
     * 帐户与别名进行服务端绑定
     * @param alias
     */
    private void setUser2Alias(String  alias){
        LogUtils.D(TAG,"+++ 绑定第三方:"+alias);
        UserBindInfoReq req = new UserBindInfoReq();
        req.setChannel(Constants.UC_BindInfo_Channel_JG);
        req.setClientid(alias);
        // The alias is sent as clientid under the JPush channel constant. Success is only logged.
        HttpUtil.postByUser(req,new HttpBaseCallback<UserBindInfoResp>() {
            @Override
            public void onSuccess(UserBindInfoResp result) {
                LogUtils.D(TAG,"返回结果 code : "+result.getRetCode()+" ,msg : "+result.getRetMsg());
            }

            @Override
            public void onFinished() {

            }


        });
    }

}
