/*
 * Logging wrappers that write each message twice at the same level, under the "fast_send" and
 * "dalang" tags.
 */
package com.dallafen.sender.utils;

import android.util.Log;

/**
 * 日志工具类
 */
public final class LogUtils {
    private static final String TAG = "fast_send";
    private static final String TAG_DALANG = "dalang";

    /**
     * Private constructor; the class is used only through its static methods.
     */
    private LogUtils() {
    }

    public static void d(String msg) {
        Log.d(TAG, msg);
        Log.d(TAG_DALANG, msg);
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
        Log.i(TAG_DALANG, msg);
    }

    public static void w(String msg) {
        Log.w(TAG, msg);
        Log.w(TAG_DALANG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
        Log.e(TAG_DALANG, msg);
    }

}
