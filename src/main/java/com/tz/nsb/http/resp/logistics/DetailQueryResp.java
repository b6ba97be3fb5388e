/*
 * Holds the freight sub-template query result as a list of LogisticsDetailQueryItem entries, each
 * tied to its parent template through logisticsid. Each entry carries the pricing for a set of
 * cities: a first price with its count, then a continued price with its count.
 */
package com.tz.nsb.http.resp.logistics;

import com.app.xutils.http.annotation.HttpResponse;
import com.tz.nsb.http.common.JsonResponseParser;
import com.tz.nsb.http.resp.BaseResponse;

import java.util.List;

/**
 * 查询运费子模板
 */
@HttpResponse(parser = JsonResponseParser.class)
public class DetailQueryResp extends BaseResponse {
	private List<LogisticsDetailQueryItem> data;
	public List<LogisticsDetailQueryItem> getData() {
		return data;
	}
	public void setData(List<LogisticsDetailQueryItem> data) {
		this.data = data;
	}
	public static class LogisticsDetailQueryItem {
		private int id;//子模板ID
		private int logisticsid;//运费模板ID
		private String type;//计价方式
		private String state;//状态 0上架 1下架
		/**
		 * A single string rather than a list, so any splitting of several city ids happens outside
		 * this class.
		 */
		private String cityids;//城市ID
		/**
		 * Primitive double, so an unset price reads 0.0 rather than null.
		 */
		private double firstprice;//首件(重)价格
		/**
		 * Boxed Float, unlike the double prices, so an absent count stays null instead of 0;
		 * unboxing a null into float throws NullPointerException.
		 */
		private Float firstcount;//首件数量(首重)
		private double secondprice;//续件(重)价格
		/**
		 * Boxed like firstcount; check for null before unboxing.
		 */
		private Float secondcount;//续件数量(续重)
		public int getId() {
			return id;
		}
		public void setId(int id) {
			this.id = id;
		}
		public int getLogisticsid() {
			return logisticsid;
		}
		public void setLogisticsid(int logisticsid) {
			this.logisticsid = logisticsid;
		}
		public String getType() {
			return type;
		}
		public void setType(String type) {
			this.type = type;
		}
		public String getState() {
			return state;
		}
		public void setState(String state) {
			this.state = state;
		}
		public String getCityids() {
			return cityids;
		}
		public void setCityids(String cityids) {
			this.cityids = cityids;
		}
		public double getFirstprice() {
			return firstprice;
		}
		public void setFirstprice(double firstprice) {
			this.firstprice = firstprice;
		}
		public Float getFirstcount() {
			return firstcount;
		}
		public void setFirstcount(Float firstcount) {
			this.firstcount = firstcount;
		}
		public double getSecondprice() {
			return secondprice;
		}
		public void setSecondprice(double secondprice) {
			this.secondprice = secondprice;
		}
		public Float getSecondcount() {
			return secondcount;
		}
		public void setSecondcount(Float secondcount) {
			this.secondcount = secondcount;
		}
	}
}
