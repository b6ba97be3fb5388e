/*
 * Two process-wide mutable flags, both false until some code sets them.
 */
package com.tz.nsb.config;

public class CacheConstants {
	//首页的cms和广告，App启动后第一次访问后，只在特定条件下才更新
	public static boolean Index_CMS_Cache_Update = false;
	public static boolean Index_AD_Cache_Update = false;
}
