/*
 * Holds the ordering platform's cart, where data is a flat list of CartGoodItem lines. The nested
 * GoodDetailItem is not used by this class's own fields. CartOfSettleResp.SettleInfo uses it for
 * the goods being settled, and it implements Serializable while CartGoodItem does not. The two
 * types carry similar goods data under different names: shopcarid versus id, goodsaleid versus
 * goodssaleid, and depositprice versus depositPrice. Only GoodDetailItem has maxnum. Prices are
 * BigDecimal, so line totals use multiply, e.g. 2.50 times 3 gives 7.50.
 */
package com.tz.nsb.http.resp.orderplatform;

import com.app.xutils.http.annotation.HttpResponse;
import com.tz.nsb.http.common.JsonResponseParser;
import com.tz.nsb.http.resp.BaseResponse;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

/**
 * 订货平台购物车
 */
@HttpResponse(parser = JsonResponseParser.class)
public class QueryMyCartResp extends BaseResponse {
	/**
	 * Stays null until set, so null-check it before iterating.
	 */
	private List<CartGoodItem> data;
	public List<CartGoodItem> getData() {
		return data;
	}
	public void setData(List<CartGoodItem> data) {
		this.data = data;
	}
	/**
	 * A settlement line. Its field goodsaleid has a single s, unlike goodssaleid elsewhere, so
	 * code that maps between the two types must rename it.
	 */
	public static class GoodDetailItem implements Serializable {
		private Integer shopcarid;//购物车项ID
		private Integer goodsaleid;//商品销售ID
		private String goodsname;//商品名称
		private String indeximg;//商品图片
		/**
		 * The BigDecimal price and deposit stay null when not set, unlike double fields, which
		 * default to 0.0.
		 */
		private BigDecimal price;//价格
		private BigDecimal depositprice;//定金
		private String goodunit;//单位编码
		private int cargoodsnum;//购买数量
		/**
		 * A value of -1 means unlimited stock, so a plain cargoodsnum <= stocknum check would
		 * reject every purchase of unlimited goods. Test for -1 first.
		 */
		private int stocknum;//库存 -1不限
		/**
		 * A value of 0 means no limit, so maxnum caps the quantity only when it is above 0. For
		 * example, maxnum 5 with stocknum -1 caps the quantity at 5.
		 */
		private int maxnum;//限购数量 0不限
		/**
		 * The on-shelf state is a String with no codes defined in this class.
		 */
		private String onlinestate;//上架状态
		public Integer getShopcarid() {
			return shopcarid;
		}
		public void setShopcarid(Integer shopcarid) {
			this.shopcarid = shopcarid;
		}
		public Integer getGoodsaleid() {
			return goodsaleid;
		}
		public void setGoodsaleid(Integer goodsaleid) {
			this.goodsaleid = goodsaleid;
		}
		public String getGoodsname() {
			return goodsname;
		}
		public void setGoodsname(String goodsname) {
			this.goodsname = goodsname;
		}
		public String getIndeximg() {
			return indeximg;
		}
		public void setIndeximg(String indeximg) {
			this.indeximg = indeximg;
		}
		public BigDecimal getPrice() {
			return price;
		}
		public void setPrice(BigDecimal price) {
			this.price = price;
		}
		public BigDecimal getDepositprice() {
			return depositprice;
		}
		public void setDepositprice(BigDecimal depositprice) {
			this.depositprice = depositprice;
		}
		public String getGoodunit() {
			return goodunit;
		}
		public void setGoodunit(String goodunit) {
			this.goodunit = goodunit;
		}
		public int getCargoodsnum() {
			return cargoodsnum;
		}
		public void setCargoodsnum(int cargoodsnum) {
			this.cargoodsnum = cargoodsnum;
		}
		public int getStocknum() {
			return stocknum;
		}
		public void setStocknum(int stocknum) {
			this.stocknum = stocknum;
		}
		public int getMaxnum() {
			return maxnum;
		}
		public void setMaxnum(int maxnum) {
			this.maxnum = maxnum;
		}
		public String getOnlinestate() {
			return onlinestate;
		}
		public void setOnlinestate(String onlinestate) {
			this.onlinestate = onlinestate;
		}
	}
	/**
	 * A cart line as listed by the cart query. Its id is the cart entry id that GoodDetailItem
	 * calls shopcarid.
	 */
	public static class CartGoodItem {
		private Integer id;//购物车项ID
		private Integer goodssaleid;//商品销售ID
		private String goodsname;//商品名称
		private String indeximg;//商品图片
		private BigDecimal price;//价格
		/**
		 * Spelled depositPrice in camel case, unlike depositprice in GoodDetailItem, so the
		 * accessors differ: getDepositPrice versus getDepositprice.
		 */
		private BigDecimal depositPrice;//定金
		private String goodunit;//单位编码
		private int cargoodsnum;//购买数量
		/**
		 * Uses the same -1 unlimited convention as GoodDetailItem.stocknum. This type has no
		 * maxnum, so only stock can cap the quantity.
		 */
		private int stocknum;//库存 -1不限
		private String onlinestate;//上架状态
		public Integer getId() {
			return id;
		}
		public void setId(Integer id) {
			this.id = id;
		}
		public Integer getGoodssaleid() {
			return goodssaleid;
		}
		public void setGoodssaleid(Integer goodssaleid) {
			this.goodssaleid = goodssaleid;
		}
		public String getGoodsname() {
			return goodsname;
		}
		public void setGoodsname(String goodsname) {
			this.goodsname = goodsname;
		}
		public String getIndeximg() {
			return indeximg;
		}
		public void setIndeximg(String indeximg) {
			this.indeximg = indeximg;
		}
		public BigDecimal getPrice() {
			return price;
		}
		public void setPrice(BigDecimal price) {
			this.price = price;
		}
		public BigDecimal getDepositPrice() {
			return depositPrice;
		}
		public void setDepositPrice(BigDecimal depositPrice) {
			this.depositPrice = depositPrice;
		}
		public String getGoodunit() {
			return goodunit;
		}
		public void setGoodunit(String goodunit) {
			this.goodunit = goodunit;
		}
		public int getCargoodsnum() {
			return cargoodsnum;
		}
		public void setCargoodsnum(int cargoodsnum) {
			this.cargoodsnum = cargoodsnum;
		}
		public int getStocknum() {
			return stocknum;
		}
		public void setStocknum(int stocknum) {
			this.stocknum = stocknum;
		}
		public String getOnlinestate() {
			return onlinestate;
		}
		public void setOnlinestate(String onlinestate) {
			this.onlinestate = onlinestate;
		}
	}
}
