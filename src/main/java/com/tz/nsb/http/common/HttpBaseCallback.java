/*
 * Base for plain request callbacks that logs errors and cancellations, leaving subclasses to
 * implement the success and finished handlers.
 */
package com.tz.nsb.http.common;

import com.app.xutils.common.Callback;
import com.tz.nsb.utils.LogUtils;

public abstract class HttpBaseCallback<ResultType> implements Callback.CommonCallback<ResultType> {
    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
        LogUtils.I("NSB02", "+++++HttpBaseCallback:onError " + ex.toString());
    }

    @Override
    public void onCancelled(Callback.CancelledException cex) {
        LogUtils.I("NSB02", "+++++HttpBaseCallback:onCancelled");
    }
}
