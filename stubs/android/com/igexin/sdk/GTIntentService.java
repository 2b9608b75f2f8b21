/*
 * Stand-in for the Getui push SDK: the service the push server talks to. It turns each intent it
 * is started with into one callback:
 *   action "com.igexin.sdk.CLIENT_ID",    String extra "client_id" -> onReceiveClientId(this, id)
 *   action "com.igexin.sdk.MESSAGE_DATA", byte[] extra "payload"   -> onReceiveMessageData(this,
 *                                                                     new GTTransmitMessage(payload))
 * Other intents are ignored. PushManager.registerPushIntentService sends the first kind; a push
 * message is an intent of the second kind started on the registered service class.
 */
package com.igexin.sdk;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTTransmitMessage;

public abstract class GTIntentService extends Service {
    public static final String ACTION_CLIENT_ID = "com.igexin.sdk.CLIENT_ID";
    public static final String EXTRA_CLIENT_ID = "client_id";
    public static final String ACTION_MESSAGE_DATA = "com.igexin.sdk.MESSAGE_DATA";
    public static final String EXTRA_PAYLOAD = "payload";

    public abstract void onReceiveServicePid(Context context, int pid);

    public abstract void onReceiveClientId(Context context, String clientid);

    public abstract void onReceiveMessageData(Context context, GTTransmitMessage msg);

    public abstract void onReceiveOnlineState(Context context, boolean online);

    public abstract void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage);

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            if (ACTION_CLIENT_ID.equals(intent.getAction())) {
                onReceiveClientId(this, intent.getStringExtra(EXTRA_CLIENT_ID));
            } else if (ACTION_MESSAGE_DATA.equals(intent.getAction())) {
                onReceiveMessageData(this, new GTTransmitMessage(intent.getByteArrayExtra(EXTRA_PAYLOAD)));
            }
        }
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
