/*
 * Stand-in for xUtils3's @HttpRequest: the URL (host + path) of a request class, the builder
 * that completes it and the fields whose values make its sign.
 */
package com.app.xutils.http.annotation;

import com.app.xutils.http.app.DefaultParamsBuilder;
import com.app.xutils.http.app.ParamsBuilder;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface HttpRequest {
    String host() default "";

    String path();

    Class<? extends ParamsBuilder> builder() default DefaultParamsBuilder.class;

    String[] signs() default "";
}
