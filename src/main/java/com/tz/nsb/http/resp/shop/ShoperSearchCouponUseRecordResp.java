/*
 * Response for a coupon's use records: a list of CouponUseRecord entries under data, each pairing
 * a ticket number with a use date.
 */
package com.tz.nsb.http.resp.shop;

import com.app.xutils.http.annotation.HttpResponse;
import com.tz.nsb.http.common.JsonResponseParser;
import com.tz.nsb.http.resp.BaseResponse;

import java.util.List;

/**
 * 优惠券使用记录
 */
@HttpResponse(parser = JsonResponseParser.class)
public class ShoperSearchCouponUseRecordResp extends BaseResponse {
	private List<CouponUseRecord> data;
	public List<CouponUseRecord> getData() {
		return data;
	}
	public void setData(List<CouponUseRecord> data) {
		this.data = data;
	}
	public static class CouponUseRecord {
		private String ticketno;
		/**
		 * usedt is a plain String; nothing here parses it as a date or handles time zones.
		 */
		private String usedt;
		public String getTicketno() {
			return ticketno;
		}
		public void setTicketno(String ticketno) {
			this.ticketno = ticketno;
		}
		public String getUsedt() {
			return usedt;
		}
		public void setUsedt(String usedt) {
			this.usedt = usedt;
		}
	}
}
