/*
 * Stand-in for the Getui push SDK's entry point, playing the push server. The client id is a
 * random 32-hex-digit string made once and kept for the life of the process.
 * registerPushIntentService starts the given GTIntentService with action
 * GTIntentService.ACTION_CLIENT_ID and the id in extra GTIntentService.EXTRA_CLIENT_ID. A push
 * message is sent by starting that service with GTIntentService.ACTION_MESSAGE_DATA and the bytes
 * in extra GTIntentService.EXTRA_PAYLOAD.
 */
package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.UUID;

public class PushManager {
    private static final PushManager INSTANCE = new PushManager();

    private final String clientId = UUID.randomUUID().toString().replace("-", "");

    public static PushManager getInstance() {
        return INSTANCE;
    }

    /** The push service has no connection to keep in the stand-in, so it is not started. */
    public void initialize(Context context, Class<?> pushService) {
        Log.d("PushManager", "initialize " + pushService.getName());
    }

    public void registerPushIntentService(Context context, Class<?> intentService) {
        Intent intent = new Intent(context, intentService);
        intent.setAction(GTIntentService.ACTION_CLIENT_ID);
        intent.putExtra(GTIntentService.EXTRA_CLIENT_ID, clientId);
        try {
            context.startService(intent);
        } catch (IllegalStateException e) {
            // Android 8+ refuses to start services from a process that is in the background.
            Log.w("PushManager", "could not start " + intentService.getName(), e);
        }
    }

    /** The client id handed to the registered service. */
    public String getClientId() {
        return clientId;
    }
}
