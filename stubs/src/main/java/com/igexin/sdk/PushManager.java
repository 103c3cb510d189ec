// Stand-in for Getui push SDK: PushManager; no push server here: keeps the client id (a UUID made once per install), alias and on/off switch in SharedPreferences.
package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

public class PushManager {
    private static final String PREFS_NAME = "getui_push";
    private static final String KEY_CLIENT_ID = "clientid";
    private static final String KEY_ALIAS = "alias";
    private static final String KEY_PUSH_ON = "push_on";

    private static PushManager sInstance;

    private Class<?> mPushServiceClass;
    private Class<? extends GTIntentService> mIntentServiceClass;

    private PushManager() {
    }

    public static synchronized PushManager getInstance() {
        if (sInstance == null) {
            sInstance = new PushManager();
        }
        return sInstance;
    }

    /**
     * Makes the client id if there is none yet and starts the app's push service.
     */
    public void initialize(Context context, Class<?> userServiceClass) {
        mPushServiceClass = userServiceClass;
        // The client id is made locally here, whereas Getui's SDK gets it from its server and
        // passes it to onReceiveClientId.
        getClientid(context);
        context.startService(new Intent(context, userServiceClass));
    }

    /**
     * Records the service that receives the messages (see GTIntentService).
     */
    public void registerPushIntentService(Context context, Class<? extends GTIntentService> intentServiceClass) {
        mIntentServiceClass = intentServiceClass;
    }

    /**
     * This install's client id: 32 hex digits made once and kept in SharedPreferences.
     */
    public String getClientid(Context context) {
        SharedPreferences prefs = prefs(context);
        String clientId = prefs.getString(KEY_CLIENT_ID, null);
        if (clientId == null) {
            clientId = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(KEY_CLIENT_ID, clientId).apply();
        }
        return clientId;
    }

    /**
     * Keeps the alias this client is bound to.
     */
    public boolean bindAlias(Context context, String alias) {
        // Always true and only stored locally, whereas Getui's SDK sends the binding to its server
        // and reports the outcome through onReceiveCommandResult.
        prefs(context).edit().putString(KEY_ALIAS, alias).apply();
        return true;
    }

    public void turnOnPush(Context context) {
        prefs(context).edit().putBoolean(KEY_PUSH_ON, true).apply();
    }

    public void turnOffPush(Context context) {
        prefs(context).edit().putBoolean(KEY_PUSH_ON, false).apply();
    }

    /**
     * Push is on until turnOffPush.
     */
    public boolean isPushTurnedOn(Context context) {
        return prefs(context).getBoolean(KEY_PUSH_ON, true);
    }

    private SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
