// Stand-in for Getui push SDK: GTIntentService, a Service that hands a transmission payload from its start Intent (String extra "payload") to onReceiveMessageData while push is on.
package com.igexin.sdk;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;

import java.nio.charset.StandardCharsets;

public abstract class GTIntentService extends Service {
    private static final String EXTRA_PAYLOAD = "payload";

    public GTIntentService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * A start Intent with the String extra "payload" is one transmission message: its UTF-8 bytes
     * go to onReceiveMessageData, on the main thread, unless push is turned off. The service stops
     * itself once the message is handled.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            String payload = intent.getStringExtra(EXTRA_PAYLOAD);
            if (payload != null && PushManager.getInstance().isPushTurnedOn(this)) {
                onReceiveMessageData(this, new GTTransmitMessage(payload.getBytes(StandardCharsets.UTF_8)));
            }
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    /**
     * Of these callbacks the stub calls only onReceiveMessageData, whereas Getui's SDK also
     * reports the service pid, client id, online state, command results and notifications.
     */
    public abstract void onReceiveServicePid(Context context, int pid);

    public abstract void onReceiveMessageData(Context context, GTTransmitMessage msg);

    public abstract void onReceiveClientId(Context context, String clientid);

    public abstract void onReceiveOnlineState(Context context, boolean online);

    public abstract void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage);

    public abstract void onNotificationMessageArrived(Context context, GTNotificationMessage msg);

    public abstract void onNotificationMessageClicked(Context context, GTNotificationMessage msg);
}
