/*
 * A SurfaceHolder callback that, when the surface is created, locks its canvas once, fills it with
 * a fixed solid colour and posts it. Resize and destroy events do nothing, and the constructor
 * keeps neither argument.
 */
package com.tz.nsb.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * 登录等界面的背景：应用没有背景视频，在SurfaceView上画一块纯色作为占位
 */
public class VideoSurfaceView implements SurfaceHolder.Callback {
    public VideoSurfaceView(Context context, SurfaceView surfaceView) {
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        Canvas canvas = holder.lockCanvas();
        // lockCanvas returns null when the surface cannot be drawn, so drawing and unlocking
        // happen only when a canvas was obtained.
        if (canvas != null) {
            canvas.drawColor(Color.rgb(46, 125, 50));
            holder.unlockCanvasAndPost(canvas);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }
}
