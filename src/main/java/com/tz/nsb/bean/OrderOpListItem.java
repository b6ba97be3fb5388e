/*
 * Pairs one order's OrderDataItem.OrderOpInfo with its list of OrderDataItem.DetailListItem
 * entries. Both start as null and are set independently through their setters.
 */
package com.tz.nsb.bean;

import com.tz.nsb.http.resp.orderplatform.OrderDataItem;

import java.util.List;

/**
 * 单订单业务逻辑
 */
public class OrderOpListItem{
	OrderDataItem.OrderOpInfo orderInfo;
	List<OrderDataItem.DetailListItem> detailList;
	
	public OrderDataItem.OrderOpInfo getOrderInfo() {
		return orderInfo;
	}
	public void setOrderInfo(OrderDataItem.OrderOpInfo orderInfo) {
		this.orderInfo = orderInfo;
	}
	public List<OrderDataItem.DetailListItem> getDetailList() {
		return detailList;
	}
	public void setDetailList(List<OrderDataItem.DetailListItem> detailList) {
		this.detailList = detailList;
	}

}
