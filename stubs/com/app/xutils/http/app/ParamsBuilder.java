/*
 * Stand-in for xUtils3's ParamsBuilder: completes a request before it is sent.
 */
package com.app.xutils.http.app;

import com.app.xutils.http.RequestParams;
import com.app.xutils.http.annotation.HttpRequest;

public interface ParamsBuilder {
    String buildUri(RequestParams params, HttpRequest httpRequest);

    void buildSign(RequestParams params, String[] signs);
}
