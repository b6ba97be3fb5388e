/*
 * Mutable holder for one goods line of a platform order: ids, image path, name, number, quantity,
 * unit price, deposit price and unit, each set and read through plain accessors with no checks.
 * Primitive doubles read 0.0 and the Integer ids read null until set.
 */
package com.tz.nsb.bean;

/**
 * @description 添加商品
 *
 */
public class PlatformOrderGood{
	private Integer goodsaleid;
	private Integer id;
	private String indeximg;
	private String goodsname;
	private String goodsno;
	private double goodsnum;
	private double price;
	private double depositprice;
	private String	goodsunit;

	public String getGoodsunit() {
		return goodsunit;
	}

	public void setGoodsunit(String goodsunit) {
		this.goodsunit = goodsunit;
	}

	public double getDepositprice() {
		return depositprice;
	}

	public void setDepositprice(double depositprice) {
		this.depositprice = depositprice;
	}
	
	public String getGoodsname() {
		return goodsname;
	}
	public void setGoodsname(String goodsname) {
		this.goodsname = goodsname;
	}
	public String getGoodsno() {
		return goodsno;
	}
	public void setGoodsno(String goodsno) {
		this.goodsno = goodsno;
	}
	/**
	 * Reads indeximg, the same field getIndeximg returns, so the two getter names and the two
	 * setter names are aliases for one value; a later call through either setter overwrites the
	 * other.
	 */
	public String getGoodspathimg() {
		return indeximg;
	}
	public void setGoodspathimg(String goodspathimg) {
		this.indeximg = goodspathimg;
	}
	public double getGoodsnum() {
		return goodsnum;
	}
	public void setGoodsnum(double goodsnum) {
		this.goodsnum = goodsnum;
	}
	public Integer getId() {
		return id;
	}
	public void setId(Integer id) {
		this.id = id;
	}
	public double getPrice() {
		return price;
	}
	public void setPrice(double price) {
		this.price = price;
	}
	public String getIndeximg() {
		return indeximg;
	}
	public void setIndeximg(String indeximg) {
		this.indeximg = indeximg;
	}
	public Integer getGoodsaleid() {
		return goodsaleid;
	}
	public void setGoodsaleid(Integer goodsaleid) {
		this.goodsaleid = goodsaleid;
	}
}
