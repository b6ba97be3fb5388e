/*
 * Stand-in for xUtils3's DbManager (x.getDb): stores annotated models in an Android SQLite
 * database, with only the operations the app calls.
 */
package com.app.xutils;

import com.app.xutils.db.Selector;
import com.app.xutils.ex.DbException;

/**
 * Declares the database calls the app uses. DaoConfig stores an upgrade listener that this stub
 * never calls, whereas xUtils3 calls onUpgrade when the database version changes.
 */
public interface DbManager {
    void save(Object entity) throws DbException;

    void update(Object entity, String... columnNames) throws DbException;

    <T> Selector<T> selector(Class<T> entityType) throws DbException;

    void deleteById(Class<?> entityType, Object idValue) throws DbException;

    interface DbUpgradeListener {
        void onUpgrade(DbManager db, int oldVersion, int newVersion);
    }

    class DaoConfig {
        private String dbName = "xUtils.db";
        private DbUpgradeListener dbUpgradeListener;

        public DaoConfig setDbName(String dbName) {
            this.dbName = dbName;
            return this;
        }

        public String getDbName() {
            return dbName;
        }

        public DaoConfig setDbUpgradeListener(DbUpgradeListener dbUpgradeListener) {
            this.dbUpgradeListener = dbUpgradeListener;
            return this;
        }
    }
}
