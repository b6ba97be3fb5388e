/*
 * Receives JPush broadcasts and passes the JSON payload string to MsgProcessUtil.process.
 */
package com.tz.nsb.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;

/**
 * 极光推送接收器：自定义消息及用户点开的通知交给 MsgProcessUtil 处理
 *
 */
public class PushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Custom messages carry their payload in EXTRA_MESSAGE; any other action is read from
        // EXTRA_EXTRA, and getStringExtra gives null if that extra is absent.
        String extra = JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())
                ? JPushInterface.EXTRA_MESSAGE : JPushInterface.EXTRA_EXTRA;
        MsgProcessUtil.process(context, intent.getStringExtra(extra), false, true);
    }
}
