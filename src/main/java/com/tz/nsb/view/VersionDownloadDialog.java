/*
 * Shows a non-cancelable horizontal progress dialog as soon as it is constructed, then downloads a
 * file with xUtils and installs it as an APK. startDownload wraps dpCallback in a DownloadCallback
 * and stores the returned Cancelable on it, so the dialog's cancel button can stop the request.
 * Progress, success, error and finish events arrive through dpCallback, which updates or closes
 * the dialog.
 */
package com.tz.nsb.view;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.app.xutils.common.Callback;
import com.app.xutils.http.RequestParams;
import com.app.xutils.x;
import com.tz.nsb.http.callback.DownloadCallback;
import com.tz.nsb.utils.AppUtil;
import com.tz.nsb.utils.ToastUtils;

import java.io.File;

public class VersionDownloadDialog {
	private Context context;

	private ProgressDialog progressDialog;
	private DownloadCallback callback;

	private String url;
	private String filePath;
	/**
	 * Receives events relayed by DownloadCallback; success passes the saved file straight to
	 * installApk.
	 */
	private DownloadCallback.DownloadCallback2 dpCallback = new DownloadCallback.DownloadCallback2() {

		@Override
		public void callbackProgress(int value) {
			progressDialog.setProgress(value);
		}

		@Override
		public void callbackFileSuccess(File file) {
			AppUtil.installApk(context, file);
		}

		@Override
		public void callbackFileFinished() {
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
		}

		@Override
		public void callbackFileError() {
			ToastUtils.show(context, "下载错误");
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
		}

		@Override
		public void callbackFileCancelled() {
		}
	};

	public VersionDownloadDialog(Context context, String url, String filePath) {
		this.context = context;
		this.url = url;
		this.filePath = filePath;

		progressDialog = new ProgressDialog(context,AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
		progressDialog.setTitle("下载安装包");
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消",
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,
							int which) {
						// callback is null until startDownload runs, so cancelling before then
						// only dismisses the dialog.
						if (callback != null) {
							callback.cancel();
						}
						progressDialog.dismiss();
					}
				});
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setCancelable(false);
		progressDialog.show();
	}

	public void startDownload() {
		callback = new DownloadCallback(dpCallback);
		RequestParams params = new RequestParams(url);
		params.setAutoResume(true);
		params.setSaveFilePath(filePath);
		params.setCancelFast(true);
		params.setAutoResume(true);
		// The Cancelable returned by get is stored on callback so the cancel button's
		// callback.cancel can reach the running request.
		Callback.Cancelable cancelable = x.http().get(params, callback);
		callback.setCancelable(cancelable);
	}

}
