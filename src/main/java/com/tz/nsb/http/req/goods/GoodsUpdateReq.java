/*
 * Holds the parameters for updating an existing goods item at goods/goods/update/app on the
 * NSB_Goods_Base_URL host. It uses SignParamsBuilder with appName, version and platform as signs.
 * Next to the five common IBaseRequest values it holds the goods fields and two lists. The element
 * types of those lists are nested in GoodsSaveReq, so update and save share one shape for images
 * and standards.
 */
package com.tz.nsb.http.req.goods;

import com.app.xutils.http.RequestParams;
import com.app.xutils.http.annotation.HttpRequest;
import com.tz.nsb.http.common.SignParamsBuilder;
import com.tz.nsb.http.constant.HttpBaseUrls;
import com.tz.nsb.http.req.IBaseRequest;

import java.util.List;

//修改商品req
@HttpRequest(host = HttpBaseUrls.NSB_Goods_Base_URL, path="goods/goods/update/app", builder=SignParamsBuilder.class, signs={"appName","version","platform" })
public class GoodsUpdateReq extends RequestParams implements IBaseRequest{
	private String appName;
	private String platform;
	private String deviceNo;
	private String version;
	private String token;
	// A primitive int: left unset it is 0, which cannot be told apart from a real id of 0.
	private int goodsid;
	private String name;
	private String categoryCode;
	// Also a primitive int, so a template id that is never set is carried as 0.
	private int logistempid;//运费模板ID
	private String goodstype;
	// maxnum and startnum are boxed Integer, unlike the int ids, so they stay null until set and
	// can hold no value at all.
	private Integer maxnum;
	private Integer startnum;
	private String saleduration;
	private String remark;
	// A String, not a boolean; the inline note defines only the value "1", and this class accepts
	// any string.
	private String isbuy;//1:可购买
	private List<GoodsSaveReq.GoodsImage> galleryList;
	private List<GoodsSaveReq.GoodsStandard> standardList;
	public int getGoodsid() {
		return goodsid;
	}
	public void setGoodsid(int goodsid) {
		this.goodsid = goodsid;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getCategoryCode() {
		return categoryCode;
	}
	public void setCategoryCode(String categoryCode) {
		this.categoryCode = categoryCode;
	}
	public int getLogistempid() {
		return logistempid;
	}
	public void setLogistempid(int logistempid) {
		this.logistempid = logistempid;
	}
	public String getGoodstype() {
		return goodstype;
	}
	public void setGoodstype(String goodstype) {
		this.goodstype = goodstype;
	}
	public Integer getMaxnum() {
		return maxnum;
	}
	public void setMaxnum(Integer maxnum) {
		this.maxnum = maxnum;
	}
	public Integer getStartnum() {
		return startnum;
	}
	public void setStartnum(Integer startnum) {
		this.startnum = startnum;
	}
	public String getSaleduration() {
		return saleduration;
	}
	public void setSaleduration(String saleduration) {
		this.saleduration = saleduration;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public String getIsbuy() {
		return isbuy;
	}
	public void setIsbuy(String isbuy) {
		this.isbuy = isbuy;
	}
	public List<GoodsSaveReq.GoodsImage> getGalleryList() {
		return galleryList;
	}
	// Stores the caller's list reference without copying, so later changes to that list show
	// through getGalleryList; setStandardList behaves the same way.
	public void setGalleryList(List<GoodsSaveReq.GoodsImage> galleryList) {
		this.galleryList = galleryList;
	}
	public List<GoodsSaveReq.GoodsStandard> getStandardList() {
		return standardList;
	}
	public void setStandardList(List<GoodsSaveReq.GoodsStandard> standardList) {
		this.standardList = standardList;
	}
	// The overridden accessors below implement IBaseRequest, so code holding only that interface
	// can read and write the common values.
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
