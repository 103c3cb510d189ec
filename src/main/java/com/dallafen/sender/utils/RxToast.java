/*
 * Shows short toasts from any thread with the application context. show decides by the calling
 * thread. On the main thread the toast is built at once; from any other thread the work is posted
 * to one shared main-looper Handler.
 */
package com.dallafen.sender.utils;

import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.Toast;

/**
 * Toast 工具，使用 RxUtils.init 保存的应用 Context。
 * 在非主线程调用时转到主线程显示。
 */
public class RxToast {
    /**
     * Created when the class loads and bound to the main looper, so it works even when the loading
     * thread has no looper of its own.
     */
    private static final Handler mHandler = new Handler(Looper.getMainLooper());

    private RxToast() {
    }

    /**
     * 普通 Toast（系统默认位置）
     */
    public static void normal(String text) {
        show(text, false);
    }

    /**
     * 居中显示的 Toast
     */
    public static void center(String text) {
        show(text, true);
    }

    private static void show(final String text, final boolean center) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            // Runs synchronously, so a caller on the main thread has the toast queued before show
            // returns.
            makeAndShow(text, center);
        } else {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    makeAndShow(text, center);
                }
            });
        }
    }

    private static void makeAndShow(String text, boolean center) {
        Toast toast = Toast.makeText(RxUtils.getContext(), text, Toast.LENGTH_SHORT);
        if (center) {
            // Gravity.CENTER with zero offsets places the toast in the middle of the screen.
            toast.setGravity(Gravity.CENTER, 0, 0);
        }
        toast.show();
    }
}
