/*
 * Stores string values in one BizEntity table, each row addressed by a type and a key, through a
 * DbManager opened from one shared config. saveBizEntity looks up the existing row first, then
 * inserts or updates its value and flag, so each type and key pair keeps one row. The flag time
 * written on every save is what the minute-based getBizEntity compares with now to expire rows.
 * Database errors are logged or printed and turn into null results or no-ops rather than being
 * thrown.
 */
package com.tz.nsb.db.base;

import com.app.xutils.DbManager;
import com.app.xutils.ex.DbException;
import com.app.xutils.x;
import com.tz.nsb.db.models.BizEntity;
import com.tz.nsb.utils.DateUtil;
import com.tz.nsb.utils.LogUtils;

import java.util.Date;
import java.util.List;

public class BaseDao {

    /**
     * Every method gets its DbManager from this one config, so all reads and writes go to the same
     * database.
     */
    private static DbManager.DaoConfig daoConfig = new DbManager.DaoConfig()
            .setDbName("nsb2")
            .setDbUpgradeListener(new DbManager.DbUpgradeListener() {
                @Override
                public void onUpgrade(DbManager db, int oldVersion, int newVersion) {
                }
            });

    public static void saveBizEntity(final String type, final String key, final String value, Date date) {
    }

    public static void saveBizEntity(final String type, final String key, final String value) {

        // A null or empty type, key or value makes the save a no-op, so an empty string is never
        // stored and the caller gets no sign of it.
        if (type == null || "".equals(type))
            return;
        if (key == null || "".equals(key))
            return;
        if (value == null || "".equals(value))
            return;
        DbManager db = x.getDb(daoConfig);
        // This lookup decides insert or update, keeping one row per type and key.
        BizEntity biz = getBizEntity(type, key);
        if (biz == null) {
            biz = new BizEntity();
            biz.setType(type);
            biz.setKey(key);
            biz.setValue(value);
            biz.setFlag(new Date());
            try {
                db.save(biz);
            } catch (DbException e) {
                LogUtils.I("NSB02", e.getMessage());
            }
        } else {
            biz.setValue(value);
            biz.setFlag(new Date());
            try {
                // Only the value and flag columns are written; type, key and id stay as read.
                db.update(biz, "value", "flag");
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
    }

    public static List<BizEntity> getBizEntityByType(final String type) {
        // Returns null, not an empty list, for a missing type and also when the query fails.
        if (type == null || "".equals(type))
            return null;
        DbManager db = x.getDb(daoConfig);
        List<BizEntity> res = null;
        try {
            res = db.selector(BizEntity.class).where("type", "=", type).findAll();
        } catch (DbException e) {
            e.printStackTrace();
        }
        return res;
    }

    public static BizEntity getBizEntity(final String type, final String key) {
        if (type == null || "".equals(type))
            return null;
        if (key == null || "".equals(key))
            return null;
        DbManager db = x.getDb(daoConfig);
        BizEntity bizEntity = null;
        try {
            // findFirst gives null when no row matches both type and key.
            bizEntity = db.selector(BizEntity.class).where("type", "=", type).and("key", "=", key).findFirst();
        } catch (DbException e) {
            e.printStackTrace();
        }
        return bizEntity;
    }

    /**
     * minute时效分钟
     */
    public static BizEntity getBizEntity(final String type, final String key, int minute) {
        if (type == null || "".equals(type))
            return null;
        if (key == null || "".equals(key))
            return null;

        BizEntity bizEntity = getBizEntity(type, key);
        if (bizEntity == null)
            return null;
        // Example: with minute 30, a row flagged 45 minutes ago gives 45 > 30, so it is deleted
        // and null returned; at exactly 30 minutes it is still returned.
        long nowDate = DateUtil.nowDiffMin(bizEntity.getFlag());//间隔分钟
        if (nowDate > minute) {//超时
            delBizEntity(type, key);
            bizEntity = null;
        }
        return bizEntity;
    }

    public static void delBizEntity(final String type, final String key) {

        if (type == null || "".equals(type))
            return;
        if (key == null || "".equals(key))
            return;
        DbManager db = x.getDb(daoConfig);
        // The row is found by type and key, then deleted by its id; if none exists nothing
        // happens.
        BizEntity bizEntity = getBizEntity(type, key);
        if (bizEntity != null) {
            try {
                db.deleteById(BizEntity.class, bizEntity.getId());
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Writes every stored row to the log and returns nothing.
     */
    public static void getBizEntityALL() {
        DbManager db = x.getDb(daoConfig);
        try {
            List<BizEntity> bizEntityList = db.selector(BizEntity.class).findAll();
            if (bizEntityList != null && bizEntityList.size() >= 0) {
                for (BizEntity entity : bizEntityList) {
                    LogUtils.I("NSB02", entity.toString());
                }
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }
}
