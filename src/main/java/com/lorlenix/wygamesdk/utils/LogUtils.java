/*
 * Writes info, debug and error messages under one tag. String.valueOf turns a null message into
 * "null".
 */
package com.lorlenix.wygamesdk.utils;

import android.util.Log;

public class LogUtils {
    private static final String TAG = "WYSDK_LOG";

    public static void info(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void debug(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void logError(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
