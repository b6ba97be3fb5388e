/*
 * Stand-in for xUtils3's Selector: the rows of one model class that match every condition.
 */
package com.app.xutils.db;

import com.app.xutils.ex.DbException;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects ANDed conditions and queries one model's table. Because selector creates the table
 * first, findAll gives an empty list for a new table, where xUtils3 returns null for a table that
 * does not exist.
 */
public class Selector<T> {
    private final SqliteDbManager db;
    private final Class<T> entityType;
    private final StringBuilder where = new StringBuilder();
    private final List<String> args = new ArrayList<String>();

    Selector(SqliteDbManager db, Class<T> entityType) {
        this.db = db;
        this.entityType = entityType;
    }

    /** op is one of =, !=, <, <=, >, >=, like; the column name is checked against the model. */
    public Selector<T> where(String columnName, String op, Object value) {
        if (!op.matches("=|!=|<>|<|<=|>|>=|(?i)like")) throw new IllegalArgumentException(op);
        where.append(where.length() == 0 ? "" : " AND ")
                .append('"').append(db.checkColumn(entityType, columnName)).append("\" ").append(op).append(" ?");
        args.add(SqliteDbManager.toSql(value));
        return this;
    }

    public Selector<T> and(String columnName, String op, Object value) {
        return where(columnName, op, value);
    }

    public T findFirst() throws DbException {
        List<T> all = db.query(entityType, where.toString(), args, " LIMIT 1");
        return all.isEmpty() ? null : all.get(0);
    }

    public List<T> findAll() throws DbException {
        return db.query(entityType, where.toString(), args, "");
    }
}
