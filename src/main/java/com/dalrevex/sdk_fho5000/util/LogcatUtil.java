/*
 * Sends SDK messages to logcat under one tag; each method drops its message while the static debug
 * flag is false.
 */
package com.dalrevex.sdk_fho5000.util;

import android.util.Log;

/**
 * The SDK's log: messages go to logcat while debug is on.
 */
public class LogcatUtil {
    private static final String TAG = "sdk_fho5000";

    public static boolean debug = true;

    /**
     * String.valueOf lets any object be logged, and a null prints as "null".
     */
    public static void d(Object msg) {
        if (debug) {
            Log.d(TAG, String.valueOf(msg));
        }
    }

    public static void d(Exception e) {
        if (debug) {
            Log.d(TAG, Log.getStackTraceString(e));
        }
    }

    public static void i(String msg) {
        if (debug) {
            Log.i(TAG, msg);
        }
    }

    public static void e(String msg) {
        if (debug) {
            Log.e(TAG, msg);
        }
    }
}
