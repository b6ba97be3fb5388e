/*
 * Holds freight costs per product and spec as CostList entries in resultList, each pairing a goods
 * id and a standard id with a cost.
 */
package com.tz.nsb.http.resp.order;

import com.app.xutils.http.annotation.HttpResponse;
import com.tz.nsb.http.common.JsonResponseParser;
import com.tz.nsb.http.resp.BaseResponse;

import java.math.BigDecimal;
import java.util.List;

/**
 * 订单物流费用
 */
@HttpResponse(parser = JsonResponseParser.class)
public class OrderDispathCostResp extends BaseResponse {
	/**
	 * Named resultList rather than data; null until setResultList runs.
	 */
	private List<CostList> resultList;
	public List<CostList> getResultList() {
		return resultList;
	}
	public void setResultList(List<CostList> resultList) {
		this.resultList = resultList;
	}
	public static class CostList {
		/**
		 * BigDecimal here while OrderDetailItem uses Integer for goodsId, so matching the two
		 * needs a conversion such as intValue or compareTo.
		 */
		private BigDecimal goodsId;//商品ID
		private int standardId;//规格ID
		/**
		 * Primitive double; an unset cost reads 0.0.
		 */
		private double costs;//物流费用
		public BigDecimal getGoodsId() {
			return goodsId;
		}
		public void setGoodsId(BigDecimal goodsId) {
			this.goodsId = goodsId;
		}
		public int getStandardId() {
			return standardId;
		}
		public void setStandardId(int standardId) {
			this.standardId = standardId;
		}
		public double getCosts() {
			return costs;
		}
		public void setCosts(double costs) {
			this.costs = costs;
		}
	}
}
