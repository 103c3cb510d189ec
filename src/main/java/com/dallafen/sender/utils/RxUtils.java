/*
 * Keeps the application Context in a static field for helpers that receive none, and runs a
 * countdown on a code button: countDown disables the button at once and returns an unstarted timer
 * whose ticks rewrite the button text until onFinish enables it again.
 */
package com.dallafen.sender.utils;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * 通用工具：保存应用 Context，验证码倒计时
 */
public class RxUtils {
    private static Context mContext;

    private RxUtils() {
    }

    /**
     * 在 Application.onCreate 中调用，保存应用 Context，供 RxToast 等不带 Context 的工具使用
     */
    public static void init(Context context) {
        // The application Context is stored instead of the one passed in, so this static field
        // does not keep an Activity alive; until init runs, getContext returns null.
        mContext = context.getApplicationContext();
    }

    public static Context getContext() {
        return mContext;
    }

    /**
     * 验证码按钮倒计时。按钮立即变为不可点击，每次计时显示剩余秒数，结束后恢复可点击并显示 finishText。
     * 返回的计时器未启动，调用者需调用 start()，并在页面销毁时 cancel()。
     *
     * @param tv           显示倒计时的 TextView
     * @param waitTime     总时长，单位ms
     * @param intervalTime 间隔，单位ms
     * @param finishText   结束后显示的文字
     */
    public static CountDownTimer countDown(final TextView tv, long waitTime, long intervalTime, final String finishText) {
        tv.setEnabled(false);
        return new CountDownTimer(waitTime, intervalTime) {
            @Override
            public void onTick(long millisUntilFinished) {
                tv.setEnabled(false);
                // Integer division truncates, so 59500 ms left with finishText "重新获取" shows
                // "59s重新获取".
                tv.setText(millisUntilFinished / 1000 + "s" + finishText);
            }

            @Override
            public void onFinish() {
                tv.setEnabled(true);
                tv.setText(finishText);
            }
        };
    }
}
