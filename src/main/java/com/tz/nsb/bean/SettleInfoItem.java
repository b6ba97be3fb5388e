/*
 * Serializable pairing of an address item with the list of settlement entries from the cart settle
 * response, so both travel together as one object; both fields start null and the setters store
 * the given references without copying.
 */
package com.tz.nsb.bean;

import com.tz.nsb.http.resp.orderplatform.AddrListItem;
import com.tz.nsb.http.resp.orderplatform.CartOfSettleResp;

import java.io.Serializable;
import java.util.List;

/**
 * @description 购物车结算信息封装
 *
 */
public class SettleInfoItem implements Serializable{
	AddrListItem addrInfo;
	List<CartOfSettleResp.SettleInfo> orderCalInfoList;
	public List<CartOfSettleResp.SettleInfo> getOrderCalInfoList() {
		return orderCalInfoList;
	}
	public void setOrderCalInfoList(List<CartOfSettleResp.SettleInfo> orderCalInfoList) {
		this.orderCalInfoList = orderCalInfoList;
	}
	public AddrListItem getAddrInfo() {
		return addrInfo;
	}
	public void setAddrInfo(AddrListItem addrInfo) {
		this.addrInfo = addrInfo;
	}
}
