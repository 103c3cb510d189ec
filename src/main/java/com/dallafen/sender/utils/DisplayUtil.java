/*
 * Reads pixel sizes from the given context's resources.
 */
package com.dallafen.sender.utils;

import android.content.Context;

/**
 * 屏幕尺寸工具，单位都是 px
 */
public class DisplayUtil {

    private DisplayUtil() {
    }

    /**
     * 状态栏高度，取不到时为 0
     */
    public static int getStatusBarHeight(Context context) {
        // getIdentifier returns 0 when the system has no such dimen, which leads to the 0 result
        // below instead of a failed resource lookup.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            return context.getResources().getDimensionPixelSize(resourceId);
        }
        return 0;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
