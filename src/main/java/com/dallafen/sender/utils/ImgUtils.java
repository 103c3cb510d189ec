/*
 * Turns a bitmap into text that can be uploaded in a form.
 */
package com.dallafen.sender.utils;

import android.graphics.Bitmap;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

/**
 * 图片工具
 */
public class ImgUtils {
    private static final int JPEG_QUALITY = 80;

    private ImgUtils() {
    }

    /**
     * 把图片压成 JPEG 后转成 Base64 字符串（不换行），用于表单上传。
     *
     * @return bitmap 为 null 时返回空字符串
     */
    public static String Bitmap2StrByBase64(Bitmap bitmap) {
        if (bitmap == null) {
            return "";
        }
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        // JPEG at quality 80 drops any transparency and trades some detail for size; the whole
        // encoded image is held in memory.
        bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, bos);
        return Base64.encodeToString(bos.toByteArray(), Base64.NO_WRAP);
    }
}
