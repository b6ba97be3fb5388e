/*
 * Builds a goods category tree from chained asynchronous requests that start as soon as an
 * instance is constructed. The first query is sent without a code and returns the first-level
 * categories. Each of their codes is then queried for its children, and each child in turn for its
 * own children. Second- and third-level lists land in one map keyed by the parent's code, and
 * callers read them through getSecondClassList or its name variant. Because every step waits on a
 * network reply, the getters return empty lists or null until the responses have arrived.
 */
package com.tz.nsb.app;

import android.content.Context;

import com.tz.nsb.http.common.HttpBaseCallback;
import com.tz.nsb.http.common.HttpUtil;
import com.tz.nsb.http.error.HttpErrorUtil;
import com.tz.nsb.http.req.goods.MarketGoodsClassQueryReq;
import com.tz.nsb.http.resp.goods.GoodsClassQueryResp.ClassItem;
import com.tz.nsb.http.resp.goods.MarketGoodsClassQueryResp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/***
 * 
 * <p>
 * Title:LoadGoodsTypeData.java
 * </p>
 * <p>
 * Description: 商品类目相关算法
 * </p>
 * 
 */

public class LoadGoodsTypeData {
	private Context context;
	private List<ClassItem> mFristClassList = new ArrayList<ClassItem>();
	private List<String> mFirstClassNameList = new ArrayList<String>();
	/**
	 * Holds both second-level lists (keyed by first-level code) and third-level lists (keyed by
	 * second-level code); a parent whose reply was empty gets no entry.
	 */
	private Map<String, List<ClassItem>> mSecondClassList = new HashMap<String, List<ClassItem>>();

	public LoadGoodsTypeData(Context context) {
		this.context = context;
		loadAllTypeData();
	}

	/**
	 * 接口获取全部类目数据
	 */
	private void loadAllTypeData() {
		MarketGoodsClassQueryReq req = new MarketGoodsClassQueryReq();
		HttpUtil.post(req, new HttpBaseCallback<MarketGoodsClassQueryResp>() {

			@Override
			public void onSuccess(MarketGoodsClassQueryResp result) {
				if (HttpErrorUtil.processHttpError(context, result)) {
					addResultToClassList(result.getData().getCategoryList());
				}
			}

			@Override
			public void onFinished() {
			}
		});
	}

	/**
	 * 保存一级类目数据，并获取二级类目信息
	 */
	private void addResultToClassList(List<ClassItem> data) {
		if (data == null || data.isEmpty()) {
			return;
		}
		// Replaces the list reference with the response list instead of adding to the initial
		// empty list.
		setFristClassList(data);
		for (ClassItem item : data) {
			getSecondClass(item.getCode());
		}
		// Runs right after the child requests are sent, not after they reply, since it only needs
		// the first-level names already in hand.
		initFirstClassNameList();
	}

	/**
	 * 初始化一级类目名字
	 */
	private void initFirstClassNameList() {
		if (mFristClassList == null || mFristClassList.isEmpty()) {
			return;
		}
		for (ClassItem item : mFristClassList) {
			mFirstClassNameList.add(item.getName());
		}
	}

	/**
	 * 
	 * 接口获取二级类目数据
	 */
	private void getSecondClass(final String code) {
		MarketGoodsClassQueryReq req = new MarketGoodsClassQueryReq();
		req.setCode(code);
		// The final code parameter is captured by the callback, so the reply is filed under the
		// category that asked for it.
		HttpUtil.post(req, new HttpBaseCallback<MarketGoodsClassQueryResp>() {

			@Override
			public void onSuccess(MarketGoodsClassQueryResp result) {
				if (HttpErrorUtil.processHttpError(context, result)) {
					getChildClass(code, result.getData().getCategoryList());
				}
			}

			@Override
			public void onFinished() {
			}

		});
	}

	/**
	 * 
	 * 接口获取二级类目数据--二级类目成功后进行的操作
	 */
	protected void getChildClass(final String code, List<ClassItem> data) {
		// The children are stored under the first-level code. A further request is sent for each
		// child, and each result is stored under that child's own code.
		addResultToSecondClassList(code, data);
		for (final ClassItem item : data) {
			MarketGoodsClassQueryReq req = new MarketGoodsClassQueryReq();
			req.setCode(item.getCode());
			HttpUtil.post(req, new HttpBaseCallback<MarketGoodsClassQueryResp>() {

				@Override
				public void onSuccess(MarketGoodsClassQueryResp result) {
					if (HttpErrorUtil.processHttpError(context, result)) {
						addResultToSecondClassList(item.getCode(), result.getData()
								.getCategoryList());
					}
				}

				@Override
				public void onFinished() {
				}
			});
		}
	}

	/**
	 * 保存二级类目信息
	 */
	protected void addResultToSecondClassList(String code,
			List<ClassItem> categoryList) {
		if (categoryList == null || categoryList.isEmpty()) {
			return;
		}
		// A later reply for the same code replaces the earlier list.
		mSecondClassList.put(code, categoryList);
	}

	public List<String> getFirstClassNameList() {
		return mFirstClassNameList;
	}

	public List<ClassItem> getFristClassList() {
		return mFristClassList;
	}

	public void setFristClassList(List<ClassItem> mFristClassList) {
		this.mFristClassList = mFristClassList;
	}

	public List<ClassItem> getSecondClassList(String code) {
		return mSecondClassList.get(code);
	}

	public List<String> getSecondClassNameList(String code) {
		List<ClassItem> data = mSecondClassList.get(code);
		// Returns null instead of an empty list when the code has no stored children; otherwise it
		// returns a fresh list of names in response order.
		if (data == null || data.isEmpty()) {
			return null;
		}
		List<String> secondClassList = new ArrayList<String>();
		for (ClassItem item : data) {
			secondClassList.add(item.getName());
		}
		return secondClassList;
	}

}
