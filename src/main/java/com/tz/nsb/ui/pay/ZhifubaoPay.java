/*
 * Runs an Alipay payment for a prepared order string on a worker thread and reads the result
 * status on the main thread. After a "9000" status it posts a PayStateSyncReq so the server
 * records the payment. setOrderinfo and setParams need to be called before pay, because the worker
 * thread and the sync request read those fields.
 */
package com.tz.nsb.ui.pay;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.alipay.sdk.app.PayTask;
import com.tz.nsb.http.common.HttpBaseCallback;
import com.tz.nsb.http.common.HttpUtil;
import com.tz.nsb.http.error.HttpErrorUtil;
import com.tz.nsb.http.req.zhifubaopay.PayStateSyncReq;
import com.tz.nsb.http.resp.zhifubaopay.PayStateSyncResp;
import com.tz.nsb.utils.ToastUtils;

/**
 * 支付宝支付：后台线程调起支付，主线程处理结果，支付成功后同步支付状态
 */
public class ZhifubaoPay {
	private static final String PAY_WAY_ZHIFUBAO = "2";
	private Context mContext;
	private String orderinfo;
	private String orderSn;
	private String useWay;

	/**
	 * A Handler created without a Looper argument binds to the creating thread's Looper, so the
	 * instance needs to be created on the main thread for results to be handled there.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// 返回格式 resultStatus={9000};memo={...};result={...}
			String result = (String) msg.obj;
			String status = null;
			int start = result == null ? -1 : result.indexOf("resultStatus={");
			if (start != -1) {
				start += "resultStatus={".length();
				// For example, "resultStatus={9000};memo={};result={}" puts start at the first 9,
				// and the substring up to the next closing brace is "9000". A string without the
				// marker leaves status null and counts as not completed.
				status = result.substring(start, result.indexOf("}", start));
			}
			if ("9000".equals(status)) {
				ToastUtils.show(mContext, "支付成功");
				syncPayState();
			} else {
				ToastUtils.show(mContext, "支付未完成");
			}
		}
	};

	private ZhifubaoPay(Context context) {
		mContext = context;
	}

	/**
	 * Returns a new instance on every call; the name argument is not used.
	 */
	public static ZhifubaoPay getInstance(Context context, String name) {
		return new ZhifubaoPay(context);
	}

	public void setOrderinfo(String orderinfo) {
		this.orderinfo = orderinfo;
	}

	/**
	 * Keeps only orderSn and useWay, the two fields that syncPayState sends.
	 */
	public void setParams(String orderSn, String useWay, String orderSNType, double totalPay) {
		this.orderSn = orderSn;
		this.useWay = useWay;
	}

	public void pay(View v) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// PayTask.pay blocks until the Alipay flow ends, hence the worker thread; the cast
				// requires mContext to be an Activity.
				String result = new PayTask((Activity) mContext).pay(orderinfo, true);
				mHandler.obtainMessage(0, result).sendToTarget();
			}
		}).start();
	}

	private void syncPayState() {
		PayStateSyncReq req = new PayStateSyncReq();
		req.setOrderSn(orderSn);
		req.setUseWay(useWay);
		req.setPayWay(PAY_WAY_ZHIFUBAO);
		HttpUtil.postByUser(req, new HttpBaseCallback<PayStateSyncResp>() {
			@Override
			public void onSuccess(PayStateSyncResp result) {
				// The response only goes through the shared error handling; nothing else changes
				// on success.
				HttpErrorUtil.processHttpError(mContext, result);
			}

			@Override
			public void onFinished() {
			}
		});
	}
}
