/*
 * Helpers built on the application context from RxUtils. IMG_FILE_PATH is computed when the class
 * first loads, so RxUtils.init must have run before any FileUtils member is used.
 */
package com.dallafen.sender.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;

import java.io.File;

/**
 * 文件与已安装应用相关的工具，使用 RxUtils.init 保存的应用 Context
 */
public class FileUtils {
    /**
     * 拍照图片的保存目录（应用私有的外部图片目录，不可用时用缓存目录）
     */
    public static final String IMG_FILE_PATH = getImgDir().getAbsolutePath();

    private static final String BAIDU_MAP_PACKAGE = "com.baidu.BaiduMap";
    private static final String AMAP_PACKAGE = "com.autonavi.minimap";

    private FileUtils() {
    }

    private static File getImgDir() {
        Context context = RxUtils.getContext();
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            // getExternalFilesDir returns null when shared storage is unavailable; the cache
            // subfolder is only named here, not created.
            dir = new File(context.getCacheDir(), "images");
        }
        return dir;
    }

    /**
     * 已安装的导航地图
     *
     * @return 0 都没有，1 只有百度地图，2 只有高德地图，3 都有
     */
    public static int isMapInstall() {
        int result = 0;
        // Each app adds its own bit, Baidu 1 and AMap 2, so with both installed the result is 1 +
        // 2 = 3.
        if (isInstalled(BAIDU_MAP_PACKAGE)) {
            result += 1;
        }
        if (isInstalled(AMAP_PACKAGE)) {
            result += 2;
        }
        return result;
    }

    private static boolean isInstalled(String packageName) {
        try {
            // getPackageInfo throws NameNotFoundException for a package that is not installed,
            // which gives the false case.
            RxUtils.getContext().getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
