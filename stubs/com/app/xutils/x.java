/*
 * Stand-in for xUtils3's entry point x (published here under com.app.xutils): the HTTP and
 * image managers and the app's databases. Ext.init hands it the application at start.
 */
package com.app.xutils;

import android.app.Application;

import com.app.xutils.db.SqliteDbManager;
import com.app.xutils.http.HttpManager;
import com.app.xutils.image.ImageManager;

import java.util.HashMap;
import java.util.Map;

public final class x {
    private static Application app;
    private static HttpManager http;
    private static ImageManager image;
    private static final Map<String, DbManager> DATABASES = new HashMap<String, DbManager>();

    private x() {
    }

    public static synchronized HttpManager http() {
        if (http == null) http = new HttpManager();
        return http;
    }

    public static synchronized ImageManager image() {
        if (image == null) image = new ImageManager();
        return image;
    }

    public static synchronized DbManager getDb(DbManager.DaoConfig daoConfig) {
        DbManager db = DATABASES.get(daoConfig.getDbName());
        if (db == null) {
            db = new SqliteDbManager(app, daoConfig);
            DATABASES.put(daoConfig.getDbName(), db);
        }
        return db;
    }

    public static class Ext {
        /** A new application (a new process, or a new test) starts with new managers. */
        public static synchronized void init(Application application) {
            app = application;
            http = null;
            image = null;
            DATABASES.clear();
        }
    }
}
