/*
 * Stand-in for xUtils3's ResponseParser: turns the text of an answer into the result type.
 */
package com.app.xutils.http.app;

import java.lang.reflect.Type;

public interface ResponseParser {
    Object parse(Type resultType, Class<?> resultClass, String result) throws Throwable;
}
