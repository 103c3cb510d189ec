/*
 * Runs a TimerTask on a Timer's background thread, first after mDelay ms and then every mPeriod
 * ms, from start until stop cancels the Timer.
 */
package com.dallafen.sender.utils;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 定时任务：start 后延迟 delay 毫秒首次执行，之后每 period 毫秒执行一次，stop 后不再执行。
 * 任务在 Timer 的后台线程中运行。
 */
public class TimeTaskUtil {
    private long mDelay;
    private long mPeriod;
    private TimerTask mTask;
    private Timer mTimer;

    public TimeTaskUtil(long delay, long period, TimerTask task) {
        this.mDelay = delay;
        this.mPeriod = period;
        this.mTask = task;
    }

    public void start() {
        // While a Timer exists a second start is ignored, so one instance never schedules the task
        // on two Timers at once.
        if (mTimer == null) {
            mTimer = new Timer();
            mTimer.schedule(mTask, mDelay, mPeriod);
        }
    }

    public void stop() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }
}
