/*
 * Thin wrappers that forward a tag and message to android.util.Log at debug or verbose level.
 */
package com.belnotix.loan.util;

import android.util.Log;

public class LogUtil {
    public static void debug(String tag, String message) {
        Log.d(tag, message);
    }
    public static void verbose(String tag, String message){
        Log.v(tag, message);
    }
}
