/*
 * Holds the Context given to its constructor and hands it back from getContext.
 */
package com.tz.nsb.view.swipemenu;

import android.content.Context;

/**
 * 侧滑菜单模型，由SwipeMenuCreator / SwipeMenuExpandableCreator在create时填充
 */
public class SwipeMenu {

    private final Context mContext;

    public SwipeMenu(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }
}
