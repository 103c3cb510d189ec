/*
 * Receives messages from the push SDK and turns order pushes into an on-screen dialog.
 * onReceiveMessageData decodes the payload bytes as JSON into a PushMessage. It acts only when the
 * shared SenderApplication reports the user as both logged in and working. It then hands the
 * message to the app's notifier and, for notify type "3", updates the application-wide dialog
 * count and opens DialogActivity with the pushed order. The other callbacks only log or do
 * nothing.
 */
package com.dallafen.sender.service;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.UiSettings;
import com.google.gson.Gson;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.dallafen.sender.SenderApplication;
import com.dallafen.sender.ui.home.DialogActivity;
import com.dallafen.sender.utils.LogUtils;

public class GTService extends GTIntentService {
    private BaiduMap mBaiduMap;
    private UiSettings uiSettings;
    private Dialog dialog;
    private boolean isMap;
    private Context mContext;
    private int count;

    public GTService() {
    }

    @Override
    public void onReceiveServicePid(Context context, int pid) {
    }

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage gtTransmitMessage) {
        mContext = context;
        Log.e("GTIntentService", "CONTENT=" + new String(gtTransmitMessage.getPayload()));
        // new String(bytes) uses the platform default charset, which on Android is UTF-8.
        String content = new String(gtTransmitMessage.getPayload());
        Gson gson = new Gson();
        // Gson matches JSON keys to PushMessage field names, so a nested data object is built as
        // an OrderModel.
        PushMessage pushMessage = gson.fromJson(content, PushMessage.class);
        if (SenderApplication.getInstance().isLogin()) {
            if (SenderApplication.getInstance().isWork()) {
                if (content != null) {
                    if (SenderApplication.notifierUtils != null) {
                        SenderApplication.notifierUtils.onNewMsg(pushMessage);
                    }

                    if (pushMessage.getNotifyType().equals("3")) {
                        LogUtils.e("是否显示" + SenderApplication.getInstance().isShow());
                        if (SenderApplication.getInstance().isShow()) {
                            // The count lives in SenderApplication, so it persists between pushes.
                            // With a dialog already showing and a stored count of 2, it becomes 3;
                            // with none showing it restarts at 1.
                            count = SenderApplication.getInstance().getCount();
                            count++;
                            SenderApplication.getInstance().setCount(count);
                        } else {
                            count = 1;
                            SenderApplication.getInstance().setCount(count);
                        }
                        Intent intent = new Intent();
                        intent.setClass(getApplicationContext(), DialogActivity.class);
                        // Needed because the activity is started from a service context, which has
                        // no task of its own.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // DialogActivity reads the pushed order under the key "model".
                        intent.putExtra("model", pushMessage.getData());
                        getApplicationContext().startActivity(intent);

                    }
                }
            }
        }
    }

    @Override
    public void onReceiveClientId(Context context, String clientid) {
        // The client id is only logged here.
        Log.e("GTIntentService", "onReceiveClientId -> " + "clientid = " + clientid);
    }


    @Override
    public void onReceiveOnlineState(Context context, boolean online) {

    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage gtCmdMessage) {
        Log.e("GTIntentService", "cmdMessage=" + gtCmdMessage.toString());
    }


    @Override
    public void onNotificationMessageArrived(Context context, GTNotificationMessage gtNotificationMessage) {

    }

    @Override
    public void onNotificationMessageClicked(Context context, GTNotificationMessage gtNotificationMessage) {

    }

}
