/*
 * Turns CMS query results into in-memory forms and removes cached CMS rows through BaseDao, keyed
 * by the CMS business type plus a code built from the page type. Template rows use
 * getCMSTemplateCode and data rows getCMSDataCode, so deleting one kind leaves the other in place.
 * Every method requires a non-null, non-empty pageType and otherwise returns null or does nothing.
 * The save methods only build and return values; none of them writes to BaseDao.
 */
package com.tz.nsb.db;

import com.tz.nsb.db.base.BaseDao;
import com.tz.nsb.db.constant.BizTypeConstant;
import com.tz.nsb.db.models.BizEntity;
import com.tz.nsb.http.resp.cms.Cell2ContentQueryItem;
import com.tz.nsb.http.resp.cms.CellContentQueryItem;
import com.tz.nsb.http.resp.cms.CellInfoQueryItem;
import com.tz.nsb.http.resp.cms.ElementContentItem;
import com.tz.nsb.utils.FastJsonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CMSDaoUtil {

    //-- 保存CMS首页列表（格式：按产品要求格式化后的结果）
    public static List<CellInfoQueryItem> saveCMSTemplate2(String pageType, List<Cell2ContentQueryItem> data) {
        // Returns null, not an empty list, when pageType is blank or data is null or empty;
        // pageType is only checked, never used in the copy. Each result item takes the cell code
        // as its code plus the source's title, margins, ratio, grid size, weight and element list,
        // in source order.
        List<CellInfoQueryItem> dataList = null;
        if (pageType != null && !"".equals(pageType)) {
            if(data != null && data.size()>0) {
                dataList = new ArrayList<>();
                for (Cell2ContentQueryItem ccqItem:data) {
                    CellInfoQueryItem item = new CellInfoQueryItem();
                    item.setCode(ccqItem.getCellCode());
                    item.setType(ccqItem.getType());
                    item.setTitleName(ccqItem.getTitleName());
                    item.setTitleImg(ccqItem.getTitleImg());
                    item.setTitleUrl(ccqItem.getTitleUrl());
                    item.setTitleMarginTop(ccqItem.getTitleMarginTop());
                    item.setTitleMarginBottom(ccqItem.getTitleMarginBottom());
                    item.setTitleMarginLeft(ccqItem.getTitleMarginLeft());
                    item.setTitleMarginRight(ccqItem.getTitleMarginRight());
                    item.setWhRatio(ccqItem.getWhRatio());
                    item.setRowNum(ccqItem.getRowNum());
                    item.setColumnNum(ccqItem.getColumnNum());
                    item.setWhMarginTop(ccqItem.getWhMarginTop());
                    item.setWhMarginBottom(ccqItem.getWhMarginBottom());
                    item.setWhMarginLeft(ccqItem.getWhMarginLeft());
                    item.setWhMarginRight(ccqItem.getWhMarginRight());
                    item.setWeight(ccqItem.getWeight());
                    item.setElementList(ccqItem.getElementList());
                    dataList.add(item);
                }
            }
        }
        return dataList;
    }

    //-- 删除CMS首页列表
    public static void delCMSTemplate(String pageType) {
        if (pageType != null && !"".equals(pageType)) {
            BaseDao.delBizEntity(BizTypeConstant.Biz_Type_CMS,BizTypeConstant.getCMSTemplateCode(pageType));
        }
    }

    //-- 获取目标CMS模板中绑定的多有元素列表数据Map<cellID,cellList>
    public static Map<String,List<ElementContentItem>> getCMSTemplateData(String pageType) {
        // The stored JSON is parsed by FastJsonUtil.jsonToMap into a raw Map and returned as the
        // typed map; a blank pageType or a missing row gives null.
        Map cmsObject = null;
        BizEntity bizEntity =null;
        if (pageType != null && !"".equals(pageType)) {
             bizEntity = BaseDao.getBizEntity(BizTypeConstant.Biz_Type_CMS,BizTypeConstant.getCMSDataCode(pageType));
            if(bizEntity!=null){
                cmsObject = FastJsonUtil.jsonToMap(bizEntity.getValue());
                return cmsObject;
            }
        }
        return cmsObject;
    }

    //-- 向缓存中添加目标CMS模板中绑定的多有元素列表数据Map<cellID,cellList>
    public static Map<String,List<ElementContentItem>> saveCMSTemplateData(String pageType, List<CellContentQueryItem> data) {
        Map<String,List<ElementContentItem>> map = null;
        if (pageType != null && !"".equals(pageType)) {
            if(data != null && data.size()>0) {
                // Keys are cell codes; if two items share a code, the later item's content list
                // replaces the earlier one. Null or empty data yields null rather than an empty
                // map.
                map = new HashMap<>();
                for (CellContentQueryItem cellItem:data) {
                    map.put(cellItem.getCellCode(),cellItem.getContentList());
                }
            }
        }
        return map;
    }

    //-- 向缓存中添加目标CMS模板中绑定的多有元素列表数据Map<cellID,cellList> 2
    public static Map<String,List<ElementContentItem>> saveCMSTemplateData2(String pageType, List<Cell2ContentQueryItem> data) {
        Map<String,List<ElementContentItem>> map = null;
        if (pageType != null && !"".equals(pageType)) {
            if(data != null && data.size()>0) {
                // Repackages each item's element content list under its cell code, then defers to
                // saveCMSTemplateData, so duplicate codes and empty input behave the same way
                // there.
                List<CellContentQueryItem> list = new ArrayList<>();
                for(Cell2ContentQueryItem c2cItem:data){
                    CellContentQueryItem item = new CellContentQueryItem();
                    item.setCellCode(c2cItem.getCellCode());
                    item.setContentList(c2cItem.getElementContentList());
                    list.add(item);
                }
                map = saveCMSTemplateData(pageType,list);
            }
        }
        return map;
    }

    //-- 删除缓存中制定CMS模板绑定的数据
    public static void delCMSTemplateData(String pageType) {
        if (pageType != null && !"".equals(pageType)) {
            BaseDao.delBizEntity(BizTypeConstant.Biz_Type_CMS,BizTypeConstant.getCMSDataCode(pageType));
        }
    }
}
