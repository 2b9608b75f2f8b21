/*
 * Stand-in for the Umeng analytics SDK: setScenarioType(Context, EScenarioType) sets it up with a
 * scenario type, onEvent(Context, String) records an event, onResume and onPause record each
 * screen's resume and pause. Nothing is sent; calls are logged.
 */
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {

    /** Scenario type given at setup. */
    public enum EScenarioType {
        E_UM_NORMAL
    }

    public static void setScenarioType(Context context, EScenarioType type) {
        Log.d("MobclickAgent", "init " + type);
    }

    public static void onEvent(Context context, String eventId) {
        Log.d("MobclickAgent", "onEvent " + eventId);
    }

    public static void onResume(Context context) {
        Log.d("MobclickAgent", "onResume " + context.getClass().getSimpleName());
    }

    public static void onPause(Context context) {
        Log.d("MobclickAgent", "onPause " + context.getClass().getSimpleName());
    }
}
