/*
 * Stand-in for xUtils3's RequestParams (published here under com.app.xutils): a request's URL
 * and parameters. A subclass annotated @HttpRequest takes its URL from the annotation and sends
 * its own fields as parameters.
 */
package com.app.xutils.http;

import com.alibaba.fastjson.JSON;
import com.app.xutils.http.annotation.HttpRequest;
import com.app.xutils.http.app.ParamsBuilder;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds the URL, body pairs and options. build sends the request subclass's non-null instance
 * fields, as text or JSON, then the addBodyParameter pairs, which replace fields of the same name.
 */
public class RequestParams {
    private String uri;
    private final List<String[]> bodyParams = new ArrayList<String[]>();
    private long cacheMaxAge;
    private int connectTimeout = 15000;
    private boolean autoResume;
    private boolean cancelFast;
    private String saveFilePath;

    public RequestParams() {
    }

    public RequestParams(String uri) {
        this.uri = uri;
    }

    public void addBodyParameter(String name, String value) {
        bodyParams.add(new String[]{name, value});
    }

    public void setCacheMaxAge(long cacheMaxAge) {
        this.cacheMaxAge = cacheMaxAge;
    }

    public long getCacheMaxAge() {
        return cacheMaxAge;
    }

    public void setConnectTimeout(int connectTimeout) {
        this.connectTimeout = connectTimeout;
    }

    public int getConnectTimeout() {
        return connectTimeout;
    }

    /**
     * autoResume and cancelFast are stored but never read in this stub; xUtils3 uses them to
     * resume a download into the saved file and to cancel at once.
     */
    public void setAutoResume(boolean autoResume) {
        this.autoResume = autoResume;
    }

    public void setCancelFast(boolean cancelFast) {
        this.cancelFast = cancelFast;
    }

    public void setSaveFilePath(String saveFilePath) {
        this.saveFilePath = saveFilePath;
    }

    public String getSaveFilePath() {
        return saveFilePath;
    }

    public String getUri() {
        return uri;
    }

    /**
     * Makes the URL and the sign from @HttpRequest (once) and returns every parameter: the
     * request class's own fields, then those added by addBodyParameter.
     */
    Map<String, String> build() throws Exception {
        HttpRequest annotation = getClass().getAnnotation(HttpRequest.class);
        Map<String, String> all = new LinkedHashMap<String, String>();
        for (Class<?> c = getClass(); c != RequestParams.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic()) continue;
                field.setAccessible(true);
                Object value = field.get(this);
                if (value == null || all.containsKey(field.getName())) continue;
                boolean plain = value instanceof CharSequence || value instanceof Number
                        || value instanceof Boolean || value instanceof Character;
                all.put(field.getName(), plain ? value.toString() : JSON.toJSONString(value));
            }
        }
        if (annotation != null && uri == null) {
            ParamsBuilder builder = annotation.builder().newInstance();
            uri = builder.buildUri(this, annotation);
            builder.buildSign(this, annotation.signs());
        }
        for (String[] pair : bodyParams) {
            all.put(pair[0], pair[1]);
        }
        return all;
    }
}
