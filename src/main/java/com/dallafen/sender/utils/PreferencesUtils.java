/*
 * Reads and writes single values in one private preferences file, sender_preferences, which each
 * call opens through the context it is given.
 */
package com.dallafen.sender.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 存取工具，所有数据存在同一个文件中
 */
public class PreferencesUtils {
    public static final String PREFERENCE_NAME = "sender_preferences";

    private PreferencesUtils() {
    }

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    public static boolean putString(Context context, String key, String value) {
        // commit writes synchronously and reports whether the write reached storage, and these
        // methods return that result; a null value removes the key.
        return getPreferences(context).edit().putString(key, value).commit();
    }

    /**
     * @return 不存在时返回 null
     */
    public static String getString(Context context, String key) {
        return getPreferences(context).getString(key, null);
    }

    public static boolean putBoolean(Context context, String key, boolean value) {
        return getPreferences(context).edit().putBoolean(key, value).commit();
    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        // The caller's default is returned when the key is missing.
        return getPreferences(context).getBoolean(key, defaultValue);
    }
}
