/*
 * Stand-in for an event-statistics SDK: records an event by logging it; nothing is sent.
 */
package com.stats.event;

import android.content.Context;
import android.util.Log;

public class Analytics {

    public static void onEvent(Context context, String eventId) {
        Log.d("Analytics", "onEvent " + eventId);
    }
}
