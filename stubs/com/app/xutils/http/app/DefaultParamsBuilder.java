/*
 * Stand-in for xUtils3's DefaultParamsBuilder: the URL is host/path, no sign is added.
 */
package com.app.xutils.http.app;

import com.app.xutils.http.RequestParams;
import com.app.xutils.http.annotation.HttpRequest;

public class DefaultParamsBuilder implements ParamsBuilder {
    @Override
    public String buildUri(RequestParams params, HttpRequest httpRequest) {
        String host = httpRequest.host();
        if (host.endsWith("/")) host = host.substring(0, host.length() - 1);
        String path = httpRequest.path();
        return path.startsWith("/") ? host + path : host + "/" + path;
    }

    @Override
    public void buildSign(RequestParams params, String[] signs) {
    }
}
