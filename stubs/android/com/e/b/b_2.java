/*
 * Stand-in for an analytics SDK the app calls under obfuscated names: a(Context, a_2) sets it up
 * with a scenario type, a(Context, String) records an event. Nothing is sent; calls are logged.
 */
package com.e.b;

import android.content.Context;
import android.util.Log;

public class b_2 {

    /** Scenario type given at setup. */
    public enum a_2 {
        E_UM_NORMAL
    }

    public static void a(Context context, a_2 type) {
        Log.d("b_2", "init " + type);
    }

    public static void a(Context context, String eventId) {
        Log.d("b_2", "onEvent " + eventId);
    }
}
