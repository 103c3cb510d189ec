/*
 * Posts the app's notifications for incoming push messages and the persistent background notice,
 * and plays the alert sound and vibration. init must be called first. It fills the context, the
 * notification, audio and vibrator services, and the ringtone loaded from the bundled orderlds
 * sound, and every other method reads these fields. onNewMsg hands each message to
 * sendNotification. On Android 8.0 and later that method posts through channel "1", and on earlier
 * versions through the support-library builder; both paths use notification id 1.
 * daemonNotification uses channel "2" and id 2. vibrateAndPlayTone shares the same ringtone with
 * the notification path.
 */
package com.dallafen.sender.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Vibrator;
import android.support.v7.app.NotificationCompat;

import com.dallafen.sender.MainActivity;
import com.dallafen.sender.R;
import com.dallafen.sender.service.PushMessage;
import com.dallafen.sender.ui.home.TakeOrderActivity;
import com.dallafen.sender.ui.order.OrderDetailActivity;

/**
 * 消息提示类
 */
public class NotifierUtils {
    private NotificationManager notificationManager;
    private Context appContext;

    /**
     * Wall-clock millis of the last vibrateAndPlayTone call that got past the one-second throttle.
     * It starts at 0, so the first call always passes.
     */
    protected long lastNotifyTime;
    protected AudioManager audioManager;
    protected Vibrator vibrator;
    /**
     * Shared by sendNotification, vibrateAndPlayTone and getRingtone. vibrateAndPlayTone replaces
     * it with the default notification sound only when it is null.
     */
    Ringtone ringtone = null;

     /**
      * Must run once before any other method, since each of them dereferences the fields set here.
      * The context passed in is kept for the life of this object.
      */
     public void init(Context context) {
        appContext = context;
        notificationManager = (NotificationManager)
                context.getSystemService(Context.NOTIFICATION_SERVICE);
         audioManager = (AudioManager) appContext.getSystemService(Context.AUDIO_SERVICE);
         vibrator = (Vibrator) appContext.getSystemService(Context.VIBRATOR_SERVICE);
         // The android.resource form addresses the raw sound inside this app's own package by
         // package name and resource id.
         ringtone = RingtoneManager.getRingtone(appContext, Uri.parse("android.resource://" + appContext.getPackageName() + "/" +R.raw.orderlds));

    }

    /**
     * Synchronized on this instance, so concurrent pushes build and post their notifications one
     * at a time and do not interleave the ringtone checks.
     */
    public synchronized void onNewMsg(PushMessage pushMessage) {
                //发送通知栏消息
                sendNotification(pushMessage, false);
    }

    /**
     * Returns the same instance that type "3" messages play, so a caller can query or stop that
     * sound.
     */
    public Ringtone getRingtone() {
        return ringtone;
    }

    /**
     * 发送通知栏提示
     */
    protected void sendNotification(PushMessage pushMessage, boolean isForeground) {
        // From Android 8.0 a notification must name a channel, so the builder is bound to id "1",
        // which is created just below.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.O){
            Notification.Builder builder = new Notification.Builder(appContext,"1");
            // High importance lets the notice pop up on screen. Creating a channel that already
            // exists does not throw, so doing it for every message is allowed.
            NotificationChannel channel = new NotificationChannel("1", "channel1", NotificationManager.IMPORTANCE_HIGH);
            // Notify type "3" plays the bundled order sound, and the isPlaying check keeps a burst
            // of such messages from restarting it. getNotifyType must not return null, or equals
            // throws.
            if(pushMessage.getNotifyType().equals("3")){
                if (!ringtone.isPlaying()) {
                    ringtone.play();
                }
            }
           notificationManager.createNotificationChannel(channel);
           builder.setContentTitle(pushMessage.getTitle());
           builder.setContentText(pushMessage.getContent());
           builder.setSmallIcon(R.mipmap.icon_logo);
           builder.setLargeIcon(BitmapFactory.decodeResource(appContext.getResources(), R.mipmap.icon_logo));
           builder.setTicker(pushMessage.getContent());
           builder.setOngoing(false);
           builder.setAutoCancel(true);
           if(pushMessage.getNotifyType().equals("3")){
               Intent intent = new Intent(appContext, TakeOrderActivity.class);
               // Both intents use request code 100 with FLAG_ONE_SHOT. The target activities
               // differ, so the two PendingIntents stay distinct, and each can be sent only once.
               // The order detail one also takes FLAG_UPDATE_CURRENT, so it carries the newest
               // order id.
               builder.setContentIntent(PendingIntent.getActivity(appContext, 100, intent,
                       PendingIntent.FLAG_ONE_SHOT));
           }else{
               Intent intent = new Intent(appContext, OrderDetailActivity.class);
               // For any type other than "3", getData must be non-null; its order id travels to
               // the detail screen as the "order_id" extra.
               intent.putExtra("order_id",pushMessage.getData().getOrderid());
               builder.setContentIntent(PendingIntent.getActivity(appContext, 100, intent,
                       PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT));
           }
           // With the fixed id 1, each new message replaces the previous one in the shade, so only
           // the latest is shown.
           notificationManager.notify(1,builder.build());
        }else{
            // Below Android 8.0 no channel is needed. The support builder sets the same title,
            // text, icons, sound check and tap targets as the branch above.
            NotificationCompat.Builder builder = new NotificationCompat.Builder(appContext);
            builder.setContentTitle(pushMessage.getTitle());
            builder.setContentText(pushMessage.getContent());
            builder.setSmallIcon(R.mipmap.icon_logo);
            builder.setLargeIcon(BitmapFactory.decodeResource(appContext.getResources(), R.mipmap.icon_logo));
            builder.setDefaults(NotificationCompat.FLAG_ONGOING_EVENT);
            if(pushMessage.getNotifyType().equals("3")){
                if (!ringtone.isPlaying()) {
                    ringtone.play();
                }
            }
            builder.setTicker(pushMessage.getContent());
            builder.setOngoing(false);
            builder.setAutoCancel(true);
            if(pushMessage.getNotifyType().equals("3")){
                Intent intent = new Intent(appContext, TakeOrderActivity.class);
                builder.setContentIntent(PendingIntent.getActivity(appContext, 100, intent,
                        PendingIntent.FLAG_ONE_SHOT));
            }else{
                Intent intent = new Intent(appContext, OrderDetailActivity.class);
                intent.putExtra("order_id",pushMessage.getData().getOrderid());
                builder.setContentIntent(PendingIntent.getActivity(appContext, 100, intent,
                        PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT));
            }
            notificationManager.notify(1,builder.build());
        }
    }

    /**
     * 函数作用 后台守护通知. Returns the notice it posts, for the keep-alive services' startForeground.
     */
    public Notification daemonNotification(){
        // Same version split as sendNotification, but with its own channel "2", so this notice
        // stays apart from the message channel.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.O){
            LogUtils.d("执行了吗");
            Notification.Builder builder = new Notification.Builder(appContext,"2");
            NotificationChannel channel = new NotificationChannel("2", "channel2", NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(channel);
            builder.setContentTitle("翼火配送");
            builder.setContentText("后台运行中...");
            builder.setTicker("后台运行中...");
            builder.setSmallIcon(R.mipmap.icon_logo);
            // Ongoing and not auto-cancelled, so the user cannot swipe it away and a tap does not
            // remove it.
            builder.setOngoing(true);
            builder.setAutoCancel(false);
            builder.setLargeIcon(BitmapFactory.decodeResource(appContext.getResources(), R.mipmap.icon_logo));
            Intent intent = new Intent(appContext, MainActivity.class);
            // FLAG_ONE_SHOT lets this tap open MainActivity once; after that the PendingIntent can
            // no longer be sent.
            builder.setContentIntent(PendingIntent.getActivity(appContext, 100, intent,
                    PendingIntent.FLAG_ONE_SHOT));
            Notification notification = builder.build();
            // Id 2 differs from the id 1 used for messages, so new messages never replace this
            // notice. The same object that is posted is also returned.
            notificationManager.notify(2,notification);
            return notification;
        }
        else{
            NotificationCompat.Builder builder = new NotificationCompat.Builder(appContext);
            builder.setContentTitle("翼火配送");
            builder.setContentText("后台运行中...");
            builder.setSmallIcon(R.mipmap.icon_logo);
            builder.setOngoing(true);
            builder.setAutoCancel(false);
            builder.setLargeIcon(BitmapFactory.decodeResource(appContext.getResources(), R.mipmap.icon_logo));
            Intent intent = new Intent(appContext, MainActivity.class);
            builder.setContentIntent(PendingIntent.getActivity(appContext, 100, intent,PendingIntent.FLAG_ONE_SHOT));
            Notification notification = builder.build();
            notificationManager.notify(2,notification);
            return notification;
        }

    }

    /**
     * Gives haptic and sound feedback at most once per second. Only silent ringer mode suppresses
     * it; vibrate and normal modes reach both the vibration and the tone.
     */
    public void vibrateAndPlayTone(PushMessage pushMessage) {
        // Example: with the last accepted call at 10,000 ms, a call at 10,800 ms returns here (800
        // < 1000), and one at 11,000 ms proceeds.
        if (System.currentTimeMillis() - lastNotifyTime < 1000) {
            // received message within 1 second, just skip notify
            return;
        }
        try {
            // The time is stamped before the silent-mode check, so a call made in silent mode
            // still starts a new one-second window.
            lastNotifyTime = System.currentTimeMillis();

            // 判断是否处于静音模式
            if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_SILENT) {
                return;
            }

            // The pattern waits 0 ms, vibrates 180 ms, pauses 80 ms and vibrates 120 ms. Repeat
            // index -1 plays it once.
            long[] pattern = new long[] { 0, 180, 80, 120 };
            vibrator.vibrate(pattern, -1);
            // Falls back to the system default notification sound. If that cannot be loaded
            // either, the vibration has already run and the method ends without sound.
            if (ringtone == null) {
                ringtone = RingtoneManager.getRingtone(appContext, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
                if (ringtone == null) {

                    return;
                }
            }
            if (!ringtone.isPlaying()) {
                String vendor = Build.MANUFACTURER;
                ringtone.play();
                // On devices whose manufacturer name contains "samsung" in any case, a background
                // thread stops the tone after 3 s; elsewhere it plays to its own end.
                if (vendor != null && vendor.toLowerCase().contains("samsung")) {
                    Thread ctlThread = new Thread() {
                        public void run() {
                            try {
                                //三星手机上3秒后停止铃声
                                Thread.sleep(3000);
                                if (ringtone.isPlaying()) {
                                    ringtone.stop();
                                }
                            } catch (Exception e) {
                            }
                        }
                    };
                    ctlThread.start();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
