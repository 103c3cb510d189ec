/*
 * Identifies the device maker from Build.MANUFACTURER, ignoring case, so "OPPO" and "oppo" both
 * match.
 */
package com.dallafen.sender.utils;

import android.os.Build;

/**
 * 手机厂商判断
 */
public class RomUtils {

    private RomUtils() {
    }

    public static boolean isOppo() {
        return "oppo".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean isVivo() {
        return "vivo".equalsIgnoreCase(Build.MANUFACTURER);
    }
}
