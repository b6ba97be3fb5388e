/*
 * Declares OrderDataItem and two nested static classes, none of which has fields or methods.
 */
package com.tz.nsb.http.resp.orderplatform;

/**
 * 订货平台订单
 */
public class OrderDataItem {
	public static class OrderOpInfo {
	}
	public static class DetailListItem {
	}
}
