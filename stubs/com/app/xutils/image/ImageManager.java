/*
 * Stand-in for xUtils3's image manager (x.image()): loads the picture at a URL (redirected by
 * the nsb.server setting, as requests are) or a local file path on a background thread and
 * shows it in the view. Pictures are kept in memory only; there is no file cache.
 */
package com.app.xutils.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.app.xutils.common.Callback;
import com.app.xutils.http.HttpManager;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class ImageManager {
    private final Map<String, Bitmap> memory = new HashMap<String, Bitmap>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public void bind(ImageView view, String url) {
        bind(view, url, null, null);
    }

    public void bind(ImageView view, String url, ImageOptions options) {
        bind(view, url, options, null);
    }

    public void bind(ImageView view, String url, Callback.CommonCallback<Drawable> callback) {
        bind(view, url, null, callback);
    }

    public void bind(final ImageView view, String url, ImageOptions options,
                     final Callback.CommonCallback<Drawable> callback) {
        load(url, options, new Callback.CommonCallback<Drawable>() {
            @Override
            public void onSuccess(Drawable result) {
                view.setImageDrawable(result);
                if (callback != null) callback.onSuccess(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (callback != null) callback.onError(ex, isOnCallback);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                if (callback != null) callback.onCancelled(cex);
            }

            @Override
            public void onFinished() {
                if (callback != null) callback.onFinished();
            }
        });
    }

    public Callback.Cancelable loadDrawable(String url, ImageOptions options, Callback.CommonCallback<Drawable> callback) {
        return load(url, options, callback);
    }

    public void clearMemCache() {
        synchronized (memory) {
            memory.clear();
        }
    }

    public void clearCacheFiles() {
    }

    private Callback.Cancelable load(final String url, final ImageOptions options,
                                     final Callback.CommonCallback<Drawable> callback) {
        final boolean[] cancelled = {false};
        HttpManager.EXECUTOR.execute(() -> {
            Bitmap bitmap = null;
            Throwable error = null;
            try {
                if (url == null || url.isEmpty()) throw new IllegalArgumentException("no picture url");
                boolean circular = options != null && options.isCircular();
                String key = circular + url;
                synchronized (memory) {
                    bitmap = memory.get(key);
                }
                if (bitmap == null) {
                    byte[] bytes = read(url);
                    bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                    if (bitmap == null) throw new IllegalArgumentException("not a picture: " + url);
                    if (circular) bitmap = circle(bitmap);
                    synchronized (memory) {
                        memory.put(key, bitmap);
                    }
                }
            } catch (Throwable ex) {
                error = ex;
            }
            final Bitmap result = bitmap;
            final Throwable failure = error;
            mainHandler.post(() -> {
                if (callback == null) return;
                if (cancelled[0]) {
                    callback.onCancelled(new Callback.CancelledException("cancelled"));
                } else if (failure != null) {
                    callback.onError(failure, false);
                } else {
                    callback.onSuccess(new BitmapDrawable(null, result));
                }
                callback.onFinished();
            });
        });
        return new Callback.Cancelable() {
            @Override
            public void cancel() {
                cancelled[0] = true;
            }

            @Override
            public boolean isCancelled() {
                return cancelled[0];
            }
        };
    }

    private static byte[] read(String url) throws Exception {
        InputStream in = url.startsWith("/") ? new FileInputStream(url)
                : url.startsWith("file://") ? new FileInputStream(url.substring(7))
                : new URL(HttpManager.redirect(url)).openStream();
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) bytes.write(buffer, 0, n);
            return bytes.toByteArray();
        } finally {
            in.close();
        }
    }

    private static Bitmap circle(Bitmap source) {
        int size = Math.min(source.getWidth(), source.getHeight());
        Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        new Canvas(output).drawCircle(size / 2f, size / 2f, size / 2f, paint);
        return output;
    }
}
