/*
 * Sets up the app process and keeps the state that its screens share. attachBaseContext installs
 * MultiDex first. onCreate then records the instance and the application context in static fields
 * and initialises the swipe-back, utility, notifier, map, push and crash-report libraries. Screens
 * reach this object through getInstance to read and write in-memory flags such as isWork,
 * isUpdate, isShow and count, which return to their defaults when the process restarts. The login
 * flag is the exception, since it is kept in preferences.
 */
package com.dallafen.sender;

import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;

import cn.bingoogolapple.swipebacklayout.BGASwipeBackHelper;

import com.baidu.mapapi.SDKInitializer;
import com.igexin.sdk.PushManager;
import com.dallafen.sender.service.GTService;
import com.dallafen.sender.utils.NotifierUtils;
import com.dallafen.sender.utils.PreferencesUtils;
import com.dallafen.sender.utils.RxUtils;
import com.tencent.bugly.crashreport.CrashReport;

public class SenderApplication extends Application {
    /**
     * Held only in memory. MainActivity reads it to choose the clock-in icon and toggles it in
     * onWorkSuccess.
     */
    private boolean isWork;
    private boolean isUpdate;
    public static NotifierUtils notifierUtils;
    public static Context mContext;
    private static SenderApplication mApplication;

    private boolean isShow;
    private int count;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public boolean isShow() {
        return isShow;
    }

    public void setShow(boolean show) {
        isShow = show;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Stored before the library setup, so getInstance returns this instance from here on.
        mApplication = this;
        BGASwipeBackHelper.init(this, null);
        mContext = getApplicationContext();
        RxUtils.init(mContext);

        notifierUtils = new NotifierUtils();
        notifierUtils.init(mContext);
        SDKInitializer.initialize(getApplicationContext());

        // Registers GTService as the class that receives push intents.
        PushManager.getInstance().registerPushIntentService(mContext, GTService.class); //注册GTService

        //bugly提供的未捕获异常处理
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
    }

    public static Context getmContext() {
        return mContext;
    }


    /**
     * Returns the instance recorded in onCreate, and constructs a new one only when none is
     * recorded.
     */
    public static SenderApplication getInstance() {
        if (mApplication == null) {
            mApplication = new SenderApplication();
        }
        return mApplication;
    }

    public boolean isWork() {
        return isWork;
    }

    public void setWork(boolean work) {
        isWork = work;
    }

    public boolean isUpdate() {
        return isUpdate;
    }

    public void setUpdate(boolean update) {
        isUpdate = update;
    }

    private boolean isLogin;

    /**
     * Reads "isLogin" from preferences on every call, defaulting to false, and overwrites the
     * cached field with it.
     */
    public boolean isLogin() {
        isLogin = PreferencesUtils.getBoolean(mContext, "isLogin", false);
        return isLogin;
    }

    /**
     * Writes the preference and then the cached field, so later isLogin calls match the value set
     * here.
     */
    public void setIsLogin(boolean isLogin) {
        PreferencesUtils.putBoolean(mContext, "isLogin", isLogin);
        this.isLogin = isLogin;
    }

    @Override
    protected void attachBaseContext(Context base) {
        // Runs before onCreate, so secondary dex classes are loaded before any library
        // initialisation.
        super.attachBaseContext(base);
        //初始化MultiDex
        MultiDex.install(this);
    }

}
