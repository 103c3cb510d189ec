/*
 * Empty service that exists only for the push SDK to start; onBind returns null, so no client can
 * bind to it.
 */
package com.dallafen.sender.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 个推推送服务: the service handed to PushManager.initialize, which starts it. Messages arrive in
 * GTService.
 */
public class PushService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
