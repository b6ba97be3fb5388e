/*
 * Keeps region id-to-name lookups in a static cityMap and unit code-to-name lookups in a static
 * unitMap, fed from server responses or the base_region table, and stores the whole region and
 * unit responses as JSON through BaseDao. getRegion parses the stored region JSON once and keeps
 * it in the static Region field until saveRegion or delUser clears it. Map entries are only added
 * or overwritten, never removed.
 */
package com.tz.nsb.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.tz.nsb.db.base.BaseDao;
import com.tz.nsb.db.constant.BizTypeConstant;
import com.tz.nsb.db.models.BizEntity;
import com.tz.nsb.http.resp.base.ProvinceRegionResp;
import com.tz.nsb.http.resp.base.RegionAllResp;
import com.tz.nsb.http.resp.base.RegionResp;
import com.tz.nsb.http.resp.base.UnitQueryResp;
import com.tz.nsb.utils.JsonUtil;
import com.tz.nsb.utils.LogUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class RegionDaoUtil {
	//省市区缓存
	private static RegionAllResp Region = null;
	 //单位缓存
	private static UnitQueryResp Unit = null;

	private static HashMap<String, String> cityMap = new HashMap<String, String>();
	private static HashMap<String, String> unitMap = new HashMap<String, String>();

	public static void saveRegion(RegionAllResp bean) {
		if(bean != null) {
			// Dropping the in-memory copy makes the next getRegion parse the newly saved JSON
			// instead of returning the old object.
			if(Region != null) {
				Region = null;
			}
			BaseDao.saveBizEntity(BizTypeConstant.Biz_Type_Busi, BizTypeConstant.Key_RegionInfoRegion, JsonUtil.objectToJson(bean));
			initCityMap(bean);
		}
	}

	public static void saveRegionEx(SQLiteDatabase db) {
		//从数据库中获取数据存入缓存 cityMap中
		if(db != null){
			try{
				String sql = "select * from base_region" ;
				Cursor cursor = db.rawQuery(sql, null);
				LogUtils.I("TAG","cursor"+cursor);
				if (cursor!=null){
					// Each row's region_id becomes a string key for its region_name, overwriting
					// any existing entry. The cursor and the passed-in database are both closed
					// afterwards, so the caller cannot use db again.
					while (cursor.moveToNext()) {
						int regionId = cursor.getInt(cursor.getColumnIndex("region_id"));
						String regeionName = cursor.getString(cursor.getColumnIndex("region_name"));
						cityMap.put(regionId+"", regeionName);
					}
					cursor.close();
					db.close();
				}
			}catch (Exception e){
				LogUtils.E("TAG",e.toString());
			}

		}
	}

	public static RegionAllResp getRegion(){
		RegionAllResp result = null;
		if(Region != null) {
			result = Region;
		} else {
			BizEntity bizEntity = BaseDao.getBizEntity(BizTypeConstant.Biz_Type_Busi, BizTypeConstant.Key_RegionInfoRegion);
			//Json处理
			if(bizEntity == null) {
				result = null;
			} else {
				Region =  JsonUtil.jsonToBean(bizEntity.getValue(), RegionAllResp.class);
				result = Region;
			}
		}
		return result;
	}

	// 退出登录时清除用户登录信息和省市区缓存
	public static void delUser() {
		BaseDao.delBizEntity(BizTypeConstant.Biz_Type_User, BizTypeConstant.Key_UserLoginInfo);
		// cityMap is left as is, so ids still resolve to names after logout.
		Region = null;
	}

	//初始化全国省市缓存列表
	public static void initCityMap(RegionAllResp region){
		if(region != null && region.getData() != null) {
			for(int i=0; i<region.getData().size(); i++) {
				RegionAllResp.RegionQueryRespItem province = (RegionAllResp.RegionQueryRespItem) region.getData().get(i);
				cityMap.put(province.getId()+"",province.getName());//获取省
				// A province must have a non-null child list, since it is iterated without a
				// check; a city's null child list just means no districts. Ids from all three
				// levels share one key space, so equal ids overwrite each other.
				for(int m =0; m<province.getChild().size(); m++) {
					RegionAllResp.RegionQueryRespItem city = (RegionAllResp.RegionQueryRespItem) province.getChild().get(m);
					cityMap.put(city.getId()+"", city.getName());//获取市
					if(city.getChild() != null) { //获取区
						for(int n = 0; n<city.getChild().size(); n++) {
							cityMap.put(((RegionAllResp.RegionQueryRespItem) city.getChild().get(n)).getId()+"",((RegionAllResp.RegionQueryRespItem) city.getChild().get(n)).getName());
						}
					}
		

				}
			}
		}
	}

	public static void initCityMapByProvince(List<ProvinceRegionResp.ProvinceInfoItem> dataList) {
		if(dataList != null && !dataList.isEmpty()) {
			for(ProvinceRegionResp.ProvinceInfoItem data:dataList) {
				cityMap.put("" +data.getId(),data.getName());
			}
		}
	}

	public static void initCityMapByCity(List<RegionResp.RegionInfoItem> dataList) {
		if(dataList != null && !dataList.isEmpty()) {
			for(RegionResp.RegionInfoItem data:dataList) {
				cityMap.put("" +data.getId(),data.getName());
			}
		}
	}

	//根据ID返回城市名称名称
	public static String getNameById(int id) {
		String nameById = cityMap.get(id+"")==null?"":cityMap.get(id+"");
		return nameById;
	}

	public static String getNameById(String id) {
		String nameById = cityMap.get(id)==null?"":cityMap.get(id);
		return nameById;
	}

	public static String getIdByName(String name) {
		String id = null;
		Iterator<Map.Entry<String, String>> it = cityMap.entrySet().iterator();  //通过键值对的形式
		while (it.hasNext()) {
			Map.Entry<String, String> entry = it.next();
			// Returns the key of the first entry, in HashMap order, whose name equals the input or
			// is contained in it, so an input holding both a province and a city name can match
			// either; null means no match.
			if (name.equals(entry.getValue()) || name.contains(entry.getValue())) {
				id =  entry.getKey();
				break;
			}

		}
		return id;
	}



	public static String getCityName(String cityId) { //1,2,3
		String city = "";
		String cid = cityId;
		String citynames = "";
		// Every id before a comma gets its name plus a comma, and the tail after the last comma is
		// looked up inside the try. For "1,2,3" this gives name1,name2,name3; for "1,2," the empty
		// tail fails Integer.valueOf, the error is printed and the trailing comma stays. Unknown
		// ids give empty names.
		while (cid.indexOf(",") != -1) {
			city = cid.substring(0, cid.indexOf(","));
			if (cid.indexOf(",") == cid.length() - 1) {
				citynames += getNameById(Integer.valueOf(city)) + ",";
			} else {
				if (cid.indexOf(",") == (cid.length() - 2)) {
					citynames += getNameById(Integer.valueOf(city)) + ",";
				} else {
					if ((cid.indexOf(",") + 1) == cid.length()) {
						citynames += getNameById(Integer.valueOf(city));
					} else {
						if ((cid.indexOf(",") + 2) == cid.length()) {
							citynames += getNameById(Integer.valueOf(city));

						} else {
							citynames += getNameById(Integer.valueOf(city)) + ",";
						}
					}
				}
			}
			cid = cid.substring(cid.indexOf(",") + 1, cid.length());
			LogUtils.I("NSB02","getCityName city id = " + city);
		}
		try {
			citynames += getNameById(Integer.valueOf(cid));
		} catch (Exception e) {
			e.printStackTrace();
		}

		return citynames;
	}

	public static void saveUnit(UnitQueryResp bean) {
		if(bean != null) {
			if(Unit != null) {
				Unit = null;
			}

			BaseDao.saveBizEntity(BizTypeConstant.Biz_Type_Busi, BizTypeConstant.Key_UnitInfoUnit, JsonUtil.objectToJson(bean));
			initUintMap(bean);
		}

	}

	private static void initUintMap(UnitQueryResp bean) {
		if(bean != null){
			List<UnitQueryResp.UnitQueryRespItem> dataList = bean.getData();
			// bean.getData() must not be null; codes become string keys, and a later duplicate
			// code overwrites the earlier name.
			for(int i=0;i<dataList.size();i++){
				UnitQueryResp.UnitQueryRespItem one = dataList.get(i);
				unitMap.put(one.getCode()+"",one.getName());
			}

		}
	}

}
