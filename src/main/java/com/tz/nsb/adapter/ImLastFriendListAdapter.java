/*
 * Reuses the friend list rows unchanged for recent contacts.
 */
package com.tz.nsb.adapter;

import android.content.Context;

/**
 * 最近联系人列表：头像、昵称，与好友列表相同
 */
public class ImLastFriendListAdapter extends ImMyFriendListAdapter {

    public ImLastFriendListAdapter(Context context) {
        super(context);
    }
}
