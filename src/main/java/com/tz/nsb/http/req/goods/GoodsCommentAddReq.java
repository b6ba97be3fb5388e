/*
 * Holds the parameters for submitting a goods review, sent to goods/comment/add/app on the goods
 * host, with SignParamsBuilder as builder and appName, version and platform listed in signs.
 * Besides the five common fields it holds the goods id, order number, text, score and a gallery
 * list of image entries.
 */
package com.tz.nsb.http.req.goods;

import com.app.xutils.http.RequestParams;
import com.app.xutils.http.annotation.HttpRequest;
import com.tz.nsb.http.common.SignParamsBuilder;
import com.tz.nsb.http.constant.HttpBaseUrls;
import com.tz.nsb.http.req.IBaseRequest;

import java.util.List;

//商品评价req
@HttpRequest(host = HttpBaseUrls.NSB_Goods_Base_URL, path="goods/comment/add/app", builder=SignParamsBuilder.class, signs={"appName","version","platform" })
public class GoodsCommentAddReq extends RequestParams implements IBaseRequest{
	private String appName;
	private String platform;
	private String deviceNo;
	private String version;
	private String token;
	// A boxed Integer, so it stays null when unset, unlike GoodsDeleteReq's int goodsId, which
	// defaults to 0.
	private Integer goodsId;
	private String orderSN;
	private String content;
	// The score is held as a String, not a number, so any numeric conversion has to happen outside
	// this class.
	private String score;
	// This list reuses GoodsSaveReq.GoodsImage, so review images have the same three fields as
	// product images: imgpath, imgremark and path.
	private List<GoodsSaveReq.GoodsImage> galleryList;
	public Integer getGoodsId() {
		return goodsId;
	}
	public void setGoodsId(Integer goodsId) {
		this.goodsId = goodsId;
	}
	public String getOrderSN() {
		return orderSN;
	}
	public void setOrderSN(String orderSN) {
		this.orderSN = orderSN;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getScore() {
		return score;
	}
	public void setScore(String score) {
		this.score = score;
	}
	public List<GoodsSaveReq.GoodsImage> getGalleryList() {
		return galleryList;
	}
	// The setter stores the caller's list reference as is, without copying it, so later changes to
	// that list show up here.
	public void setGalleryList(List<GoodsSaveReq.GoodsImage> galleryList) {
		this.galleryList = galleryList;
	}
	@Override
	public String getAppName() {
		return appName;
	}
	@Override
	public void setAppName(String appName) {
		this.appName = appName;
	}
	@Override
	public String getPlatform() {
		return platform;
	}
	@Override
	public void setPlatform(String platform) {
		this.platform = platform;
	}
	@Override
	public String getDeviceNo() {
		return deviceNo;
	}
	@Override
	public void setDeviceNo(String deviceNo) {
		this.deviceNo = deviceNo;
	}
	@Override
	public String getVersion() {
		return version;
	}
	@Override
	public void setVersion(String version) {
		this.version = version;
	}
	@Override
	public String getToken() {
		return token;
	}
	@Override
	public void setToken(String token) {
		this.token = token;
	}
}
