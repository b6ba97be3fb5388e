/*
 * Reads, writes and removes string values in one private SharedPreferences file that every caller
 * shares, fetched through the given context on each call.
 */
package com.tz.nsb.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences存取（键名见PreferencesConstants）
 */
public class PreferencesUtils {

    private static final String PREFERENCE_NAME = "nsb_preferences";

    private PreferencesUtils() {
    }

    private static SharedPreferences get(Context context) {
        return context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * commit writes synchronously and returns whether the change was written to storage; that
     * result is passed back to the caller.
     */
    public static boolean putString(Context context, String key, String value) {
        return get(context).edit().putString(key, value).commit();
    }

    /**
     * 没有该键时为null
     */
    public static String getString(Context context, String key) {
        return getString(context, key, null);
    }

    public static String getString(Context context, String key, String defaultValue) {
        return get(context).getString(key, defaultValue);
    }

    /**
     * Like putString, this commits synchronously and returns the commit result.
     */
    public static boolean removeKey(Context context, String key) {
        return get(context).edit().remove(key).commit();
    }
}
