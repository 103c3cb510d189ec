/*
 * Mirror of LocalService. On each start it binds to LocalService with BIND_IMPORTANT, puts itself
 * in the foreground and returns START_STICKY. When its connection sees LocalService drop, it
 * starts LocalService again and rebinds, so neither service stays down while the other runs.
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

public class RemoteService extends Service{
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
        if (binder == null) {
            binder = new MyBinder();
        }
        conn = new MyServiceConnection();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // 绑定本地服务
        Intent intent2 = new Intent(this, LocalService.class);
        // Binding happens in onStartCommand, so a sticky restart re-creates the link to
        // LocalService too.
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
            // Only used below API 18; NOTICE_ID matches LocalService's value.
            startForeground(NOTICE_ID,new Notification());
        }
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the binding made in onStartCommand, since conn is the same object that was bound.
        unbindService(conn);
    }

    class MyServiceConnection implements ServiceConnection {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The returned binder is not used; the link is kept only to watch for a disconnect.
            Log.i(TAG,"建立连接成功！");
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.i(TAG,"LocalService服务被干掉了~~~~断开连接！");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // The foreground start on API 26 and up relies on LocalService calling
                // startForeground, which its onStartCommand does when the notifier is set.
                startForegroundService(new Intent(RemoteService.this, LocalService.class));
            } else {
                // 启动本地服务
                startService(new Intent(RemoteService.this, LocalService.class));
            }

            // 绑定本地服务
            Intent intent2 = new Intent(RemoteService.this, LocalService.class);
            // Reuses the same conn, so later disconnects trigger this method again.
            bindService(intent2, conn, Context.BIND_IMPORTANT);
        }
    }

    // 通过binder实现调用者client与Service之间的通信
    class MyBinder extends Binder {
        public RemoteService getService() {
            return RemoteService.this;
        }
    }
}
