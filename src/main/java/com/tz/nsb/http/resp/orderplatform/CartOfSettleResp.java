/*
 * Carries the ordering platform's checkout data: one delivery address in addrInfo, and a list of
 * SettleInfo with one entry per merchant. Each SettleInfo holds that merchant's order amount and
 * the goods being settled as QueryMyCartResp.GoodDetailItem lines.
 */
package com.tz.nsb.http.resp.orderplatform;

import com.app.xutils.http.annotation.HttpResponse;
import com.tz.nsb.http.common.JsonResponseParser;
import com.tz.nsb.http.resp.BaseResponse;

import java.io.Serializable;
import java.util.List;

/**
 * 订货平台购物车结算
 */
@HttpResponse(parser = JsonResponseParser.class)
public class CartOfSettleResp extends BaseResponse {
	/**
	 * A single address for the whole checkout, shared by every merchant entry in data; it stays
	 * null when not set.
	 */
	private AddrListItem addrInfo;//收货地址
	private List<SettleInfo> data;//各商户结算信息
	public AddrListItem getAddrInfo() {
		return addrInfo;
	}
	public void setAddrInfo(AddrListItem addrInfo) {
		this.addrInfo = addrInfo;
	}
	public List<SettleInfo> getData() {
		return data;
	}
	public void setData(List<SettleInfo> data) {
		this.data = data;
	}
	/**
	 * Serializable, and AddrListItem and GoodDetailItem are too, so a settlement entry and its
	 * goods can go through Java serialization together.
	 */
	public static class SettleInfo implements Serializable {
		private Integer opshopid;//平台商户ID
		private String shopname;//商户名称
		/**
		 * orderPrice is a double while the goods prices are BigDecimal. Comparing them needs a
		 * conversion such as BigDecimal.valueOf(orderPrice).
		 */
		private double orderPrice;//订单金额
		private List<QueryMyCartResp.GoodDetailItem> goodsList;//结算商品
		public Integer getOpshopid() {
			return opshopid;
		}
		public void setOpshopid(Integer opshopid) {
			this.opshopid = opshopid;
		}
		public String getShopname() {
			return shopname;
		}
		public void setShopname(String shopname) {
			this.shopname = shopname;
		}
		public double getOrderPrice() {
			return orderPrice;
		}
		public void setOrderPrice(double orderPrice) {
			this.orderPrice = orderPrice;
		}
		public List<QueryMyCartResp.GoodDetailItem> getGoodsList() {
			return goodsList;
		}
		public void setGoodsList(List<QueryMyCartResp.GoodDetailItem> goodsList) {
			this.goodsList = goodsList;
		}
	}
}
