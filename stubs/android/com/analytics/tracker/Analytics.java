/*
 * Stand-in for a page-tracking analytics SDK: records each screen's resume and pause by logging it.
 */
package com.analytics.tracker;

import android.content.Context;
import android.util.Log;

public class Analytics {

    public static void onResume(Context context) {
        Log.d("Analytics", "onResume " + context.getClass().getSimpleName());
    }

    public static void onPause(Context context) {
        Log.d("Analytics", "onPause " + context.getClass().getSimpleName());
    }
}
