/*
 * Forwards push-SDK callbacks into the app as local broadcasts: a client-id arrival and a payload
 * arrival each build a fresh intent with a numeric kind marker, while the other three callbacks do
 * nothing.
 */
package com.belnotix.loan.getui;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTTransmitMessage;

/**
 * Receives Getui push callbacks and rebroadcasts them with action "com.belnotix.loan.GeTui" to this
 * app's own receivers only. Receivers tell the two kinds apart by the "flag" extra.
 */
public class QuickLoanIntentService extends GTIntentService {
    @Override
    public void onReceiveServicePid(Context context, int pid) {
    }

    @Override
    public void onReceiveClientId(Context context, String clientid) {
        Log.d("GTIntentService", "onReceiveClientId -> " + "clientid = " + clientid);
        Intent intent = new Intent();
        intent.setAction("com.belnotix.loan.GeTui");
        intent.setPackage(getPackageName());
        // Kind 1 means the extra "client_id" holds the newly assigned push client id.
        intent.putExtra("flag", 1);
        intent.putExtra("client_id", clientid);
        sendBroadcast(intent);
    }

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
        // The payload bytes are decoded with the platform default charset into one string.
        String data = new String(msg.getPayload());
        Intent intent = new Intent();
        intent.setAction("com.belnotix.loan.GeTui");
        intent.setPackage(getPackageName());
        // Kind 2 means the extra "getuiInfo" holds the decoded payload text.
        intent.putExtra("flag", 2);
        intent.putExtra("getuiInfo", data);
        sendBroadcast(intent);
    }

    @Override
    public void onReceiveOnlineState(Context context, boolean online) {
    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage) {
    }

}
