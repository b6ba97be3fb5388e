/*
 * Stand-in for xUtils3's database: each model class (@Table) is a table of its @Column fields
 * in an Android SQLite database of the app; values are passed as parameters.
 */
package com.app.xutils.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.app.xutils.DbManager;
import com.app.xutils.db.annotation.Column;
import com.app.xutils.db.annotation.Table;
import com.app.xutils.ex.DbException;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SqliteDbManager implements DbManager {
    private final SQLiteDatabase database;
    private final Set<Class<?>> created = new HashSet<Class<?>>();

    public SqliteDbManager(Context context, DaoConfig config) {
        database = context.openOrCreateDatabase(config.getDbName(), Context.MODE_PRIVATE, null);
    }

    private static String table(Class<?> type) {
        return type.getAnnotation(Table.class).name();
    }

    private static Map<String, Field> columns(Class<?> type) {
        Map<String, Field> columns = new LinkedHashMap<String, Field>();
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                Column column = field.getAnnotation(Column.class);
                if (column != null) {
                    field.setAccessible(true);
                    columns.put(column.name(), field);
                }
            }
        }
        return columns;
    }

    private static Field id(Class<?> type) {
        for (Field field : columns(type).values()) {
            if (field.getAnnotation(Column.class).isId()) return field;
        }
        throw new IllegalArgumentException(type + " has no id column");
    }

    String checkColumn(Class<?> type, String name) {
        if (!columns(type).containsKey(name)) throw new IllegalArgumentException("no column " + name);
        return name;
    }

    static String toSql(Object value) {
        if (value == null) return null;
        if (value instanceof Date) return String.valueOf(((Date) value).getTime());
        if (value instanceof Boolean) return (Boolean) value ? "1" : "0";
        return value.toString();
    }

    private synchronized void createTable(Class<?> type) {
        if (!created.add(type)) return;
        // Columns get no declared SQLite type, only the id's key clause, so the strings from toSql
        // are stored as text in them; xUtils3 declares each column's type.
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"").append(table(type)).append("\" (");
        boolean first = true;
        for (Map.Entry<String, Field> column : columns(type).entrySet()) {
            sql.append(first ? "" : ", ").append('"').append(column.getKey()).append('"');
            Column annotation = column.getValue().getAnnotation(Column.class);
            if (annotation.isId()) sql.append(annotation.autoGen() ? " INTEGER PRIMARY KEY AUTOINCREMENT" : " PRIMARY KEY");
            first = false;
        }
        database.execSQL(sql.append(')').toString());
    }

    private ContentValues values(Object entity, Set<String> only) throws IllegalAccessException {
        ContentValues values = new ContentValues();
        for (Map.Entry<String, Field> column : columns(entity.getClass()).entrySet()) {
            Column annotation = column.getValue().getAnnotation(Column.class);
            if (annotation.isId() && annotation.autoGen()) continue;
            if (only != null && !only.contains(column.getKey())) continue;
            values.put(column.getKey(), toSql(column.getValue().get(entity)));
        }
        return values;
    }

    @Override
    public void save(Object entity) throws DbException {
        createTable(entity.getClass());
        try {
            long rowId = database.insertOrThrow(table(entity.getClass()), null, values(entity, null));
            Field id = id(entity.getClass());
            if (id.getAnnotation(Column.class).autoGen()) {
                if (id.getType() == int.class || id.getType() == Integer.class) id.set(entity, (int) rowId);
                else id.set(entity, rowId);
            }
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    @Override
    public void update(Object entity, String... columnNames) throws DbException {
        createTable(entity.getClass());
        try {
            Set<String> only = null;
            if (columnNames != null && columnNames.length > 0) {
                only = new HashSet<String>();
                for (String name : columnNames) only.add(checkColumn(entity.getClass(), name));
            }
            Field id = id(entity.getClass());
            database.update(table(entity.getClass()), values(entity, only),
                    "\"" + id.getAnnotation(Column.class).name() + "\" = ?", new String[]{toSql(id.get(entity))});
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    @Override
    public <T> Selector<T> selector(Class<T> entityType) throws DbException {
        createTable(entityType);
        return new Selector<T>(this, entityType);
    }

    @Override
    public void deleteById(Class<?> entityType, Object idValue) throws DbException {
        createTable(entityType);
        database.delete(table(entityType), "\"" + id(entityType).getAnnotation(Column.class).name() + "\" = ?",
                new String[]{toSql(idValue)});
    }

    <T> List<T> query(Class<T> type, String where, List<String> args, String limit) throws DbException {
        List<T> result = new ArrayList<T>();
        String sql = "SELECT * FROM \"" + table(type) + "\"" + (where.isEmpty() ? "" : " WHERE " + where) + limit;
        try (Cursor cursor = database.rawQuery(sql, args.toArray(new String[0]))) {
            Map<String, Field> columns = columns(type);
            while (cursor.moveToNext()) {
                T entity = type.newInstance();
                for (Map.Entry<String, Field> column : columns.entrySet()) {
                    int index = cursor.getColumnIndex(column.getKey());
                    if (index < 0 || cursor.isNull(index)) continue;
                    Class<?> fieldType = column.getValue().getType();
                    Object value;
                    if (fieldType == int.class || fieldType == Integer.class) value = cursor.getInt(index);
                    else if (fieldType == long.class || fieldType == Long.class) value = cursor.getLong(index);
                    else if (fieldType == double.class || fieldType == Double.class) value = cursor.getDouble(index);
                    else if (fieldType == float.class || fieldType == Float.class) value = cursor.getFloat(index);
                    else if (fieldType == boolean.class || fieldType == Boolean.class) value = cursor.getInt(index) != 0;
                    else if (fieldType == Date.class) value = new Date(cursor.getLong(index));
                    else value = cursor.getString(index);
                    column.getValue().set(entity, value);
                }
                result.add(entity);
            }
        } catch (Exception e) {
            throw new DbException(e);
        }
        return result;
    }
}
