/*
 * Stand-in for xUtils3's HTTP manager (x.http()): sends a RequestParams over HttpURLConnection
 * on a background thread and answers its callback on the main thread, the answer turned into
 * the callback's result type through that type's @HttpResponse parser. The system property
 * nsb.server (e.g. http://127.0.0.1:8080) replaces scheme, host and port of every URL.
 */
package com.app.xutils.http;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.app.xutils.common.Callback;
import com.app.xutils.http.annotation.HttpResponse;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Sends each get or post from a pool of four daemon threads and posts every callback to the main
 * thread. A CacheCallback with a positive cache age may be answered first from the in-memory
 * CACHE. Rewriting URLs through redirect belongs to this stub only, not to xUtils3.
 */
public class HttpManager {
    public static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(4, r -> {
        Thread thread = new Thread(r, "xutils-stand-in");
        thread.setDaemon(true);
        return thread;
    });
    /**
     * Cached answers live only in this process's memory and are never removed, while xUtils3 keeps
     * its HTTP cache on disk.
     */
    private static final Map<String, Object[]> CACHE = new HashMap<String, Object[]>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /** The URL with scheme, host and port replaced by the nsb.server setting, if there is one. */
    public static String redirect(String url) {
        String server = System.getProperty("nsb.server");
        if (server == null || server.isEmpty() || url == null) return url;
        int scheme = url.indexOf("://");
        if (scheme < 0) return url;
        int path = url.indexOf('/', scheme + 3);
        return (server.endsWith("/") ? server.substring(0, server.length() - 1) : server)
                + (path < 0 ? "" : url.substring(path));
    }

    public <T> Callback.Cancelable get(RequestParams params, Callback.CommonCallback<T> callback) {
        return send("GET", params, callback);
    }

    public <T> Callback.Cancelable post(RequestParams params, Callback.CommonCallback<T> callback) {
        return send("POST", params, callback);
    }

    @SuppressWarnings("unchecked")
    public <T> T postSync(RequestParams params, Class<T> resultType) throws Throwable {
        return (T) parse(resultType, (String) request("POST", params, params.build(), null, null));
    }

    private <T> Callback.Cancelable send(final String method, final RequestParams params,
                                         final Callback.CommonCallback<T> callback) {
        final Task task = new Task();
        EXECUTOR.execute(() -> {
            final Type type = resultType(callback.getClass());
            Map<String, String> values;
            try {
                values = params.build();
            } catch (Throwable ex) {
                deliver(task, callback, null, ex);
                return;
            }
            final Map<String, String> sent = values;
            final String key = method + " " + redirect(params.getUri()) + " " + values;
            Object[] cached;
            synchronized (CACHE) {
                cached = CACHE.get(key);
            }
            if (callback instanceof Callback.CacheCallback && params.getCacheMaxAge() > 0 && cached != null
                    && System.currentTimeMillis() - (Long) cached[0] <= params.getCacheMaxAge()) {
                final Object result;
                try {
                    result = parse(type, (String) cached[1]);
                } catch (Throwable ex) {
                    deliver(task, callback, null, ex);
                    return;
                }
                mainHandler.post(() -> {
                    @SuppressWarnings("unchecked")
                    boolean trusted = ((Callback.CacheCallback<Object>) callback).onCache(result);
                    if (trusted) {
                        callback.onFinished();
                    } else {
                        EXECUTOR.execute(() -> load(task, method, params, sent, key, type, callback));
                    }
                });
            } else {
                load(task, method, params, sent, key, type, callback);
            }
        });
        return task;
    }

    private <T> void load(Task task, String method, RequestParams params, Map<String, String> values,
                          String key, Type type, Callback.CommonCallback<T> callback) {
        try {
            Object result;
            if (type == File.class && params.getSaveFilePath() != null) {
                result = request(method, params, values, task, callback);
            } else {
                String text = (String) request(method, params, values, task, null);
                result = parse(type, text);
                if (params.getCacheMaxAge() > 0) {
                    synchronized (CACHE) {
                        CACHE.put(key, new Object[]{System.currentTimeMillis(), text});
                    }
                }
            }
            deliver(task, callback, result, null);
        } catch (Throwable ex) {
            deliver(task, callback, null, ex);
        }
    }

    @SuppressWarnings("unchecked")
    private <T> void deliver(final Task task, final Callback.CommonCallback<T> callback, final Object result,
                             final Throwable error) {
        mainHandler.post(() -> {
            try {
                // Cancellation is checked only here and in the download loop, so a request already
                // sent still runs to its end before onCancelled arrives; xUtils3 also stops the
                // running request.
                if (task.cancelled) {
                    callback.onCancelled(new Callback.CancelledException("cancelled by user"));
                } else if (error != null) {
                    callback.onError(error, false);
                } else {
                    try {
                        callback.onSuccess((T) result);
                    } catch (RuntimeException ex) {
                        callback.onError(ex, true);
                    }
                }
            } finally {
                callback.onFinished();
            }
        });
    }

    /** The answer as text, or, with a save path and a progress callback, the file it was saved to. */
    private Object request(String method, RequestParams params, Map<String, String> values, Task task,
                           Callback.CommonCallback<?> progress) throws IOException {
        StringBuilder form = new StringBuilder();
        for (Map.Entry<String, String> entry : values.entrySet()) {
            if (form.length() > 0) form.append('&');
            form.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
        }
        String url = redirect(params.getUri());
        if ("GET".equals(method) && form.length() > 0) {
            url += (url.contains("?") ? "&" : "?") + form;
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(params.getConnectTimeout());
        connection.setReadTimeout(params.getConnectTimeout() * 2);
        connection.setRequestMethod(method);
        if ("POST".equals(method)) {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
            OutputStream out = connection.getOutputStream();
            out.write(form.toString().getBytes("UTF-8"));
            out.close();
        }
        int code = connection.getResponseCode();
        // Failures arrive as a plain IOException with the code only in its message, not as
        // xUtils3's HttpException, which carries the status code.
        if (code >= 300) {
            throw new IOException("HTTP " + code + " " + url);
        }
        InputStream in = connection.getInputStream();
        try {
            if (progress != null) {
                File file = new File(params.getSaveFilePath());
                if (file.getParentFile() != null) file.getParentFile().mkdirs();
                long total = connection.getContentLength();
                long current = 0;
                OutputStream out = new FileOutputStream(file);
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0 && !task.cancelled; ) {
                    out.write(buffer, 0, n);
                    current += n;
                    // A ProgressCallback gets only onLoading, once per chunk read; xUtils3 also
                    // calls onWaiting and onStarted before loading.
                    if (progress instanceof Callback.ProgressCallback) {
                        final long done = current;
                        mainHandler.post(() -> ((Callback.ProgressCallback<?>) progress).onLoading(total, done, true));
                    }
                }
                out.close();
                return file;
            }
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) bytes.write(buffer, 0, n);
            return bytes.toString("UTF-8");
        } finally {
            in.close();
        }
    }

    /** The T of the CommonCallback<T> that the callback's class extends or implements. */
    static Type resultType(Class<?> callbackClass) {
        for (Class<?> c = callbackClass; c != null && c != Object.class; c = c.getSuperclass()) {
            Type[] interfaces = c.getGenericInterfaces();
            Type[] candidates = new Type[interfaces.length + 1];
            candidates[0] = c.getGenericSuperclass();
            System.arraycopy(interfaces, 0, candidates, 1, interfaces.length);
            for (Type candidate : candidates) {
                if (candidate instanceof ParameterizedType
                        && Callback.CommonCallback.class.isAssignableFrom((Class<?>) ((ParameterizedType) candidate).getRawType())) {
                    Type argument = ((ParameterizedType) candidate).getActualTypeArguments()[0];
                    if (argument instanceof Class || argument instanceof ParameterizedType) return argument;
                }
            }
        }
        return String.class;
    }

    static Object parse(Type type, String text) throws Throwable {
        Class<?> raw = (Class<?>) (type instanceof ParameterizedType ? ((ParameterizedType) type).getRawType() : type);
        if (raw == String.class || raw == Object.class) return text;
        HttpResponse annotation = raw.getAnnotation(HttpResponse.class);
        if (annotation != null) return annotation.parser().newInstance().parse(type, raw, text);
        return JSON.parseObject(text, type);
    }

    private static class Task implements Callback.Cancelable {
        volatile boolean cancelled;

        @Override
        public void cancel() {
            cancelled = true;
        }

        @Override
        public boolean isCancelled() {
            return cancelled;
        }
    }
}
