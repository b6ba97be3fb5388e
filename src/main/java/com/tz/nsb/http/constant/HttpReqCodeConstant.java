/*
 * Declares an empty public class with no fields or methods.
 */
package com.tz.nsb.http.constant;

public class HttpReqCodeConstant {
}
