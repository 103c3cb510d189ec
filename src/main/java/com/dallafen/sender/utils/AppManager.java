/*
 * Lazily made singleton, guarded by a lock, that owns the list of open screens. Stack keeps the
 * order of insertion, and removal matches by object, so a screen class opened twice has two
 * separate entries.
 */
package com.dallafen.sender.utils;

import android.app.Activity;

import java.util.Stack;

/**
 * 打开中的 Activity 栈：BaseActivity 在 onCreate 中加入，在 onDestroy 中移除；
 * finishAllActivity 关闭全部页面（用于退出应用）。
 */
public class AppManager {
    private static AppManager instance;
    private final Stack<Activity> activityStack = new Stack<>();

    private AppManager() {
    }

    public static synchronized AppManager getInstance() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    public void removeActivity(Activity activity) {
        activityStack.remove(activity);
    }

    public void finishAllActivity() {
        // 复制一份再关闭，onDestroy 中的 removeActivity 不会影响遍历
        Activity[] activities = activityStack.toArray(new Activity[0]);
        // Cleared before any screen is finished, so each onDestroy's removeActivity finds an empty
        // stack; screens already finishing are skipped, so none gets a second finish call.
        activityStack.clear();
        for (Activity activity : activities) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
