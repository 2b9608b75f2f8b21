package com.belnotix.loan.getui;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The push service TApplication hands to PushManager.initialize. The push connection is kept by
 * PushManager, so this service only has to exist; it cannot be bound.
 */
public class QuickLoanPushSerivce extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
