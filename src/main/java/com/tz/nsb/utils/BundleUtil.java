/*
 * Packs data into android.os.Message objects for activity handlers, tagging each with a what code:
 * 3 for version updates, 2 for push messages, 7 for notifications and 1 for IM messages.
 * getBundle2Version and getVersion2Bundle form a pair that round-trips a VersionQueryResp through
 * JSON under the "content" key. The IM builder also starts a user lookup whose reply fills the
 * message's Bundle later.
 */
package com.tz.nsb.utils;

import android.os.Bundle;
import android.os.Message;

import com.tz.nsb.http.common.HttpBaseCallback;
import com.tz.nsb.http.common.HttpUtil;
import com.tz.nsb.http.error.HttpErrorUtil;
import com.tz.nsb.http.req.uc.GetUserByIdReq;
import com.tz.nsb.http.resp.base.VersionQueryResp;
import com.tz.nsb.http.resp.uc.GetUserByIdResp;
import com.tz.nsb.push.MessagePushModel;

/**
 * 消息处理工具类
 */
public class BundleUtil {

    /**
     * 更新版本信息
     *
     * @param info 版信息
     */
    public static Message getBundle2Version(VersionQueryResp info) {
        Message msg = Message.obtain();
        msg.what = 3;
        Bundle bd = new Bundle();
        bd.putString("content", JsonUtil.objectToJson(info));
        msg.setData(bd);
        return msg;
    }

    /**
     * Returns null when "content" is absent or empty, as in a Bundle built by getVersionMessage.
     */
    public static VersionQueryResp getVersion2Bundle(Bundle bd) {
        String content = bd.getString("content");
        if (content != null && !"".equals(content)) {
            VersionQueryResp info = JsonUtil.jsonToBean(content, VersionQueryResp.class);
            return info;
        }
        return null;
    }

    /**
     * Uses the same what code 3 as getBundle2Version but separate keys, so the handler must read
     * version, url, remark and isup rather than "content".
     */
    public static Message getVersionMessage(String version, String url, String remark,String isup) {
        Message msg = Message.obtain();
        msg.what = 3;
        Bundle bd = new Bundle();
        bd.putString("version",version);
        bd.putString("url",url);
        bd.putString("remark",remark);
        bd.putString("isup",isup);
        msg.setData(bd);
        return msg;
    }

    /**
     * 推送消息
     *
     * @param content 推送内容
     */
    public static Message getPushMessage(MessagePushModel content) {
        Message msg = Message.obtain();
        msg.what = 2;
        Bundle bd = new Bundle();
        // The model is stored as Serializable under "Msg", while getNotifyMessage uses "Notify".
        bd.putSerializable("Msg", content);
        msg.setData(bd);
        return msg;
    }

    public static Message getNotifyMessage(MessagePushModel content) {
        Message msg = Message.obtain();
        msg.what = 7;
        Bundle bd = new Bundle();
        bd.putSerializable("Notify", content);
        msg.setData(bd);
        return msg;
    }

    /**
     * 接收IM的Message消息
     */
    public static Message getMessage2IM(io.rong.imlib.model.Message message) {

        LogUtils.I("BundleUtil", "getMessage2IM getSenderUserId==" + message.getSenderUserId());
        LogUtils.I("BundleUtil", "getMessage2IM getObjectName==" + message.getObjectName());
        LogUtils.I("BundleUtil", "getMessage2IM getUId==" + message.getUId());

        // The message's own Bundle: the lookup reply fills in its sender, which the notice reads
        // when it is tapped.
        final Bundle bd = new Bundle();
        GetUserByIdReq req = new GetUserByIdReq();
        // The target id must be a decimal integer string, or parseInt throws before any request is
        // sent.
        req.setUserId(Integer.parseInt(message.getTargetId()));
        HttpUtil.postByUser(req, new HttpBaseCallback<GetUserByIdResp>() {
            @Override
            public void onSuccess(GetUserByIdResp response) {
                if (HttpErrorUtil.processHttpError(response)) {
                    bd.putString("username", response.getNickname());
                    bd.putString("targetId", String.valueOf(response.getUserId()));
                }
            }

            @Override
            public void onFinished() {
            }
        });
        // The message is built and returned without waiting for the lookup, so "username" and
        // "targetId" are absent until the reply arrives, and are never set if the lookup fails.
        Message msg = Message.obtain();
        msg.what = 1;
        msg.setData(bd);

        return msg;
    }

}
