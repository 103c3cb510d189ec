/*
 * Reads the installed versionName and compares dotted version strings: compareVersion splits both
 * on dots and compares them segment by segment, taking each segment's leading digits through
 * parse.
 */
package com.dallafen.sender.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

/**
 * 版本号工具
 */
public class VersionUtils {

    private VersionUtils() {
    }

    /**
     * 当前安装的版本名（versionName），取不到时返回空字符串
     */
    public static String getVersion(Context context) {
        try {
            String version = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionName;
            // A null versionName and a missing package both give "", which compareVersion treats
            // as not newer.
            return version == null ? "" : version;
        } catch (PackageManager.NameNotFoundException e) {
            LogUtils.e(e.getMessage());
            return "";
        }
    }

    /**
     * 按 "." 分段逐段比较，例如 1.2.10 比 1.2.9 新，缺少的段按 0 计。
     *
     * @return version1 比 version2 新时返回 true；任一为空时返回 false
     */
    public static boolean compareVersion(String version1, String version2) {
        if (TextUtils.isEmpty(version1) || TextUtils.isEmpty(version2)) {
            return false;
        }
        String[] parts1 = version1.trim().split("\\.");
        String[] parts2 = version2.trim().split("\\.");
        int length = Math.max(parts1.length, parts2.length);
        // Example: "1.2.10" against "1.2.9" gives [1, 2, 10] and [1, 2, 9]; the first two segments
        // tie and 10 > 9 returns true. "1.2" against "1.2.0" pads the missing segment with 0, ends
        // equal and returns false.
        for (int i = 0; i < length; i++) {
            long v1 = i < parts1.length ? parse(parts1[i]) : 0;
            long v2 = i < parts2.length ? parse(parts2[i]) : 0;
            if (v1 != v2) {
                return v1 > v2;
            }
        }
        return false;
    }

    /**
     * 取一段开头的数字，例如 "3-beta" 取 3，没有数字时为 0
     */
    private static long parse(String part) {
        int end = 0;
        // At most 18 digits are taken, which always fits in a long, so Long.parseLong cannot
        // overflow; a longer run is cut to its first 18 digits.
        while (end < part.length() && end < 18 && Character.isDigit(part.charAt(end))) {
            end++;
        }
        return end == 0 ? 0 : Long.parseLong(part.substring(0, end));
    }
}
