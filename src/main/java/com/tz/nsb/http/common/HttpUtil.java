/*
 * Sends requests through the xutils HTTP client after BaseRequestUtil fills their common fields.
 * Plain variants add app, device, platform and version data; ByUser variants also add the stored
 * access token, but only when one exists. ToCache variants set a cache max age given in minutes
 * before sending. The Sync variants block and return the parsed response or null. A null
 * RequestParams makes every method do nothing, and the Sync ones then return null.
 */
package com.tz.nsb.http.common;

import com.app.xutils.http.RequestParams;
import com.app.xutils.x;

public class HttpUtil {

    /**
     * 注意请求需要判空
     */
    public static void post(RequestParams requestParams, HttpBaseCallback httpBaseCallback) {
        // Null params are dropped silently, so the callback is never called for them.
        if (requestParams != null) {
            BaseRequestUtil.processBaseReuest(requestParams);
            x.http().post(requestParams, httpBaseCallback);
        }
    }

    public static void get(RequestParams requestParams, HttpBaseCallback httpBaseCallback) {
        if (requestParams != null) {
            BaseRequestUtil.processBaseReuest(requestParams);
            x.http().get(requestParams, httpBaseCallback);
        }
    }


    /**
     * When no login token is stored, this sends the request with none of the common fields set.
     */
    public static void postByUser(RequestParams requestParams, HttpBaseCallback httpBaseCallback) {
        if (requestParams != null) {
            BaseRequestUtil.processUserBaseReuest(requestParams);
            x.http().post(requestParams, httpBaseCallback);
        }
    }

    public static void getByUser(RequestParams requestParams, HttpBaseCallback httpBaseCallback) {
        if (requestParams != null) {
            BaseRequestUtil.processUserBaseReuest(requestParams);
            x.http().get(requestParams, httpBaseCallback);
        }
    }

    /**
     * minute时效分钟
     */
    public static void postToCache(int minute, RequestParams requestParams, HttpCacheCallback httpCacheCallback) {
        if (requestParams != null) {
            BaseRequestUtil.processBaseReuest(requestParams);
            // Zero or negative minutes become one. Example: minute 5 gives 5 * 60000 = 300000 ms
            // of cache age; minute 0 or -3 gives 60000.
            if (minute <= 0)
                minute = 1;
            requestParams.setCacheMaxAge(minute * 60000);
            x.http().post(requestParams, httpCacheCallback);
        }
    }

    public static void getToCache(int minute, RequestParams requestParams, HttpCacheCallback httpCacheCallback) {

        if (requestParams != null) {
            BaseRequestUtil.processBaseReuest(requestParams);
            if (minute <= 0)
                minute = 1;
            requestParams.setCacheMaxAge(minute * 60000);
            x.http().get(requestParams, httpCacheCallback);
        }
    }

    public static void postByUserToCache(int minute, RequestParams requestParams, HttpCacheCallback httpCacheCallback) {
        if (requestParams != null) {
            BaseRequestUtil.processUserBaseReuest(requestParams);
            if (minute <= 0)
                minute = 1;
            requestParams.setCacheMaxAge(minute * 60000);
            x.http().post(requestParams, httpCacheCallback);
        }
    }

    public static void getByUserToCache(int minute, RequestParams requestParams, HttpCacheCallback httpCacheCallback) {
        if (requestParams != null) {
            BaseRequestUtil.processUserBaseReuest(requestParams);
            if (minute <= 0)
                minute = 1;
            requestParams.setCacheMaxAge(minute * 60000);
            x.http().get(requestParams, httpCacheCallback);
        }
    }

    /**
     * Blocks the calling thread until the response is parsed; any Throwable, from the request or
     * from parsing, is printed and yields null.
     */
    public static <T> T postSyncByUserToCache(int minute, RequestParams requestParams, Class<T> responseClass) {
        T responseObject = null;
        if (requestParams != null) {
            BaseRequestUtil.processUserBaseReuest(requestParams);
            if (minute <= 0)
                minute = 1;
            requestParams.setCacheMaxAge(minute * 60000);
            try {
                responseObject = x.http().postSync(requestParams, responseClass);
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
        return responseObject;
    }

    public static <T> T postSyncByUser(RequestParams requestParams, Class<T> responseClass) {
        T responseObject = null;
        if (requestParams != null) {
            BaseRequestUtil.processUserBaseReuest(requestParams);
            // Only this variant sets a connect timeout, 5000 ms; the others keep the client's
            // default.
            requestParams.setConnectTimeout(5000);
            try {
                responseObject = x.http().postSync(requestParams, responseClass);
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
        return responseObject;
    }
}
