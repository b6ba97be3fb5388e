/*
 * Asks the server for the latest app version and reacts in one of two ways. In background mode it
 * acts only when isnew is "1", posting a what-3 message with version, url, remark and isup to the
 * top activity's _Handler. In foreground mode it shows the update dialog or, when the app is
 * already current, a toast.
 */
package com.tz.nsb.utils;

import android.app.Activity;
import android.content.Context;

import com.tz.nsb.app.AppManager;
import com.tz.nsb.base.BaseActivity;
import com.tz.nsb.base.BaseFragmentActivity;
import com.tz.nsb.http.common.HttpBaseCallback;
import com.tz.nsb.http.common.HttpUtil;
import com.tz.nsb.http.error.HttpErrorUtil;
import com.tz.nsb.http.req.base.VersionQueryReq;
import com.tz.nsb.http.resp.base.VersionQueryResp;
import com.tz.nsb.view.DialogManager;

/**
 * 版本识别
 */
public class ApkVersionUpdateUtil {
	/**
	 * 检查版本
	 */
	// isBackRun: 是否后台执行
	public static void checkAppVersion(final Context context, final boolean isBackRun) {
		VersionQueryReq req = new VersionQueryReq();
		HttpUtil.post(req, new HttpBaseCallback<VersionQueryResp>() {
			@Override
			public void onSuccess(VersionQueryResp response) {
				if (HttpErrorUtil.processHttpError(response)) {
					if (isBackRun) {
						if ("1".equals(response.getIsnew())) {
							// If the top activity is null or neither a BaseActivity nor a
							// BaseFragmentActivity, the background check shows nothing.
							Activity currentActivity = AppManager.getInstance().getTopActivity();
							if (currentActivity != null) {
								if (currentActivity instanceof BaseActivity) {
									((BaseActivity) currentActivity)._Handler
											.sendMessage(BundleUtil.getVersionMessage(response.getVersion(),
													response.getUrl(), response.getRemark(), response.getIsup()));
								} else if (currentActivity instanceof BaseFragmentActivity) {
									((BaseFragmentActivity) currentActivity)._Handler
											.sendMessage(BundleUtil.getVersionMessage(response.getVersion(),
													response.getUrl(), response.getRemark(), response.getIsup()));
								}
							}
						}
					} else {
						if ("1".equals(response.getIsnew())) {
							DialogManager.getInstall().showVersion(context, response.getVersion(), response.getUrl(), response.getRemark(),
									response.getIsup());
						} else {
							// Only user-started checks report that no update exists; background
							// checks stay silent.
							ToastUtils.show(context, "当前已经是最新版本");
						}
					}
				}
			}

			@Override
			public void onFinished() {
			}
		});

	}
}
