/*
 * Keeps the app's background work alive as one half of a pair with RemoteService. When started, it
 * binds to RemoteService with BIND_IMPORTANT, moves itself to the foreground and returns
 * START_STICKY. Its connection listens for RemoteService dropping, then starts and rebinds it.
 * RemoteService does the same toward this class, so each one restarts the other.
 */
package com.dallafen.sender.service;

import android.app.Notification;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import com.dallafen.sender.SenderApplication;

public class LocalService extends Service{
    public static final String TAG = "dalang";
    private MyBinder binder;
    private MyServiceConnection conn;
    public static final int NOTICE_ID = 100;
    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // One binder per instance is returned from every onBind.
        if (binder == null) {
            binder = new MyBinder();
        }
        conn = new MyServiceConnection();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // 绑定远程服务
        Intent intent2 = new Intent(this, RemoteService.class);
        bindService(intent2, conn, Context.BIND_IMPORTANT);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            if (SenderApplication.notifierUtils != null) {
                Notification notification = SenderApplication.notifierUtils.daemonNotification();
                // A start through startForegroundService (API 26+) must be followed by
                // startForeground. Id 2 is the notice's own id, so it stays one notice.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    startForeground(2, notification);
                }
            }
        } else {
            // Below API 18 a bare Notification under NOTICE_ID is used. Above it, only API 26 and
            // up post the notifier's notice, and only while the notifier is set.
            startForeground(NOTICE_ID,new Notification());
        }
        // The system recreates the service after killing it and calls onStartCommand again,
        // possibly with a null intent; the intent is never read here, so that is harmless.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the binding to RemoteService before this instance goes away.
        unbindService(conn);
    }

    class MyServiceConnection implements ServiceConnection {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Log.i(TAG,"建立连接成功！");
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.i(TAG,"RemoteService服务被干掉了~~~~断开连接！");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // From API 26 a background app cannot start a service with plain startService, so
                // the foreground variant is used.
                startForegroundService(new Intent(LocalService.this, RemoteService.class));
            } else {
                // 启动远程服务
                startService(new Intent(LocalService.this, RemoteService.class));
            }
            // 绑定远程服务
            Intent intent2 = new Intent(LocalService.this, RemoteService.class);
            bindService(intent2, conn, Context.BIND_IMPORTANT);
        }
    }

    // 通过binder实现调用者client与Service之间的通信
    class MyBinder extends Binder {
        /**
         * Lets a client in the same process cast the binder and reach this service directly.
         */
        public LocalService getService() {
            return LocalService.this;
        }
    }
}
