/*
 * Offers two page-template methods that do no work; getPageTemplete returns null for any pagecode.
 */
package com.tz.nsb.http.utils;

public class CMSUtil {

    public void setPageTemplete(){}

    public Object getPageTemplete(String pagecode){return null;}
}
