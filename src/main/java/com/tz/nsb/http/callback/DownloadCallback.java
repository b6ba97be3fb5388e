/*
 * Adapts an xUtils file download to the DownloadCallback2 listener. Progress is turned into a
 * percentage from 0 to 100, and success, error, cancel and finish are passed straight through. The
 * Cancelable from starting the request must be given to setCancelable, or cancel does nothing.
 */
package com.tz.nsb.http.callback;

import com.app.xutils.common.Callback;

import java.io.File;

/**
 * 文件下载回调：把xUtils的下载进度换算成百分比，并转给DownloadCallback2
 */
public class DownloadCallback implements Callback.ProgressCallback<File> {

    private final DownloadCallback2 listener;
    /**
     * Stays null until setCancelable is called, and cancel checks for that.
     */
    private Callback.Cancelable cancelable;

    public DownloadCallback(DownloadCallback2 listener) {
        this.listener = listener;
    }

    public void setCancelable(Callback.Cancelable cancelable) {
        this.cancelable = cancelable;
    }

    /**
     * 取消下载
     */
    public void cancel() {
        if (cancelable != null) {
            cancelable.cancel();
        }
    }

    @Override
    public void onWaiting() {
    }

    @Override
    public void onStarted() {
    }

    @Override
    public void onLoading(long total, long current, boolean isDownloading) {
        // Skips reports when the size is unknown (total 0 or less), which also avoids dividing by
        // zero. Multiplying before dividing keeps precision: 512 of 2048 bytes gives 512*100/2048
        // = 25.
        if (total > 0) {
            listener.callbackProgress((int) (current * 100 / total));
        }
    }

    @Override
    public void onSuccess(File result) {
        listener.callbackFileSuccess(result);
    }

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
        // The exception is not passed on, so the listener learns only that the download failed.
        listener.callbackFileError();
    }

    @Override
    public void onCancelled(CancelledException cex) {
        listener.callbackFileCancelled();
    }

    @Override
    public void onFinished() {
        listener.callbackFileFinished();
    }

    /**
     * Receiver for the converted events; the progress value is a whole percentage.
     */
    public interface DownloadCallback2 {
        void callbackProgress(int value);

        void callbackFileSuccess(File file);

        void callbackFileFinished();

        void callbackFileError();

        void callbackFileCancelled();
    }
}
