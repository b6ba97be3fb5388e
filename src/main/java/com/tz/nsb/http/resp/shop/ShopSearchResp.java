/*
 * Response for a shop search: a page number plus a list of ShopItem entries, each giving a shop's
 * id, short and full names, logo, cover, tags, address, discount name and two counts. The list and
 * the page number are separate fields, so code paging through results reads getPageNum() alongside
 * getData(). Nothing here checks that the page number matches the list it came with.
 */
package com.tz.nsb.http.resp.shop;

import com.app.xutils.http.annotation.HttpResponse;
import com.tz.nsb.http.common.JsonResponseParser;
import com.tz.nsb.http.resp.BaseResponse;

import java.util.List;

/**
 * 店铺搜索
 */
@HttpResponse(parser = JsonResponseParser.class)
public class ShopSearchResp extends BaseResponse {
	/**
	 * pageNum is an int and reads 0 when never set.
	 */
	private int pageNum;
	private List<ShopItem> data;
	public int getPageNum() {
		return pageNum;
	}
	public void setPageNum(int pageNum) {
		this.pageNum = pageNum;
	}
	public List<ShopItem> getData() {
		return data;
	}
	public void setData(List<ShopItem> data) {
		this.data = data;
	}
	public static class ShopItem {
		/**
		 * id is a boxed Integer and may be null; unboxing a null into an int throws
		 * NullPointerException.
		 */
		private Integer id;
		private String shopname;
		private String shopfullname;
		private String logoPath;
		private String cover;
		/**
		 * tags is a single String; this class does no splitting into separate tags.
		 */
		private String tags;
		private String addr;
		private String discountname;
		/**
		 * cardnum and ticketnum are primitive ints that default to 0, so a shop with no count
		 * given shows 0 rather than nothing.
		 */
		private int cardnum;
		private int ticketnum;
		public Integer getId() {
			return id;
		}
		public void setId(Integer id) {
			this.id = id;
		}
		public String getShopname() {
			return shopname;
		}
		public void setShopname(String shopname) {
			this.shopname = shopname;
		}
		public String getShopfullname() {
			return shopfullname;
		}
		public void setShopfullname(String shopfullname) {
			this.shopfullname = shopfullname;
		}
		public String getLogoPath() {
			return logoPath;
		}
		public void setLogoPath(String logoPath) {
			this.logoPath = logoPath;
		}
		public String getCover() {
			return cover;
		}
		public void setCover(String cover) {
			this.cover = cover;
		}
		public String getTags() {
			return tags;
		}
		public void setTags(String tags) {
			this.tags = tags;
		}
		public String getAddr() {
			return addr;
		}
		public void setAddr(String addr) {
			this.addr = addr;
		}
		public String getDiscountname() {
			return discountname;
		}
		public void setDiscountname(String discountname) {
			this.discountname = discountname;
		}
		public int getCardnum() {
			return cardnum;
		}
		public void setCardnum(int cardnum) {
			this.cardnum = cardnum;
		}
		public int getTicketnum() {
			return ticketnum;
		}
		public void setTicketnum(int ticketnum) {
			this.ticketnum = ticketnum;
		}
	}
}
